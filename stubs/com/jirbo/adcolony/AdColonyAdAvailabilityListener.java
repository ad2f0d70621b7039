// Stand-in for AdColony's AdColonyAdAvailabilityListener (an ad service, not rebuilt).
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener
{
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
