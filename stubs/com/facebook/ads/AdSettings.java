// Stand-in for Facebook Audience Network's AdSettings (an ad service, not rebuilt).
package com.facebook.ads;

import android.util.Log;

public class AdSettings
{
	public static void addTestDevice(String deviceIdHash)
	{
		// This stub only logs the hash, while Audience Network's registers it as a test device.
		Log.d("AdSettings", "test device " + deviceIdHash);
	}
}
