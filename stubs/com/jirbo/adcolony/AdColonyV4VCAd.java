// Stand-in for AdColony's AdColonyV4VCAd (an ad service, not rebuilt): a rewarded video of a zone that
// plays 30 s, leaving the zone unavailable while it plays.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd
{
	private final String fZoneId;
	private AdColonyAdListener fListener;

	public AdColonyV4VCAd(String zoneId)
	{
		fZoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener)
	{
		fListener = listener;
		return this;
	}

	public void show()
	{
		AdColony.fHandler.post(new Runnable()
		{
			public void run()
			{
				fListener.onAdColonyAdStarted(AdColonyV4VCAd.this);
				AdColony.availabilityChange(false, fZoneId);
			}
		});
		AdColony.fHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				fShown = true;
				for (AdColonyV4VCListener listener : AdColony.fV4VCListeners)
				{
					// Every show earns a reward here, skipped or not.
					listener.onAdColonyV4VCReward(new AdColonyV4VCReward());
				}
				fListener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
				AdColony.availabilityChange(true, fZoneId);
			}
		}, 30000);
	}
}
