// Stand-in for AdColony's AdColonyV4VCListener (an ad service, not rebuilt).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener
{
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
