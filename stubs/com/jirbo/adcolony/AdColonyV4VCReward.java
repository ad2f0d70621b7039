// Stand-in for AdColony's AdColonyV4VCReward (an ad service, not rebuilt): a reward earned.
package com.jirbo.adcolony;

public class AdColonyV4VCReward
{
}
