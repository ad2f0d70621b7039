// Stand-in for AppLovin's SDK (an ad service, not rebuilt).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
	/**
	 * This does nothing here, while AppLovin's initializeSdk starts the SDK.
	 */
	public static void initializeSdk(Context context)
	{
	}
}
