// Stand-in for Adjust (an attribution service, not rebuilt): writes each tracked event to the Android log.
package com.adjust.sdk;

import android.util.Log;

public class Adjust
{
	public static void trackEvent(AdjustEvent event)
	{
		// This only logs the event, while Adjust itself sends it to its servers.
		Log.d("Adjust", "event " + event.fEventToken
			+ (event.fRevenue == null ? "" : " revenue " + event.fRevenue + " " + event.fCurrency)
			+ " " + event.fCallbackParameters);
	}
}
