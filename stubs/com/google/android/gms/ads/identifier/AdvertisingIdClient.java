// Stand-in for Google Play services' AdvertisingIdClient (an ad service, not rebuilt): one advertising id
// kept for the device.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient
{
	public static Info getAdvertisingIdInfo(Context context)
		throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
	{
		SharedPreferences prefs = context.getSharedPreferences("adid", Context.MODE_PRIVATE);
		if (prefs.getString("id", null) == null)
		{
			prefs.edit().putString("id", UUID.randomUUID().toString()).commit();
		}
		return new Info(prefs.getString("id", null));
	}

	public static class Info
	{
		private final String fId;

		Info(String id)
		{
			fId = id;
		}

		public String getId()
		{
			return fId;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			// Fixed at false in this stub, unlike Google's, which returns the user's
			// limit-ad-tracking setting.
			return false;
		}
	}
}
