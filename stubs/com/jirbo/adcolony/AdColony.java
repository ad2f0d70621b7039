// Stand-in for AdColony's SDK (an ad service, not rebuilt): each configured zone becomes available at
// once, and the zone's listeners hear of it on the main thread.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AdColony
{
	static final Handler fHandler = new Handler(Looper.getMainLooper());
	static final ArrayList<AdColonyV4VCListener> fV4VCListeners = new ArrayList<AdColonyV4VCListener>();
	private static final ArrayList<AdColonyAdAvailabilityListener> fAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

	/**
	 * The options and app id are ignored, and every zone turns available at once, unlike AdColony.
	 */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
	{
		for (final String zoneId : zoneIds)
		{
			fHandler.post(new Runnable()
			{
				public void run()
				{
					availabilityChange(true, zoneId);
				}
			});
		}
	}

	static void availabilityChange(boolean available, String zoneId)
	{
		for (AdColonyAdAvailabilityListener listener : fAvailabilityListeners)
		{
			listener.onAdColonyAdAvailabilityChange(available, zoneId);
		}
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener)
	{
		fAvailabilityListeners.add(listener);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener)
	{
		fV4VCListeners.add(listener);
	}

	public static void pause()
	{
	}

	public static void resume(Activity activity)
	{
	}
}
