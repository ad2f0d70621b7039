// Stand-in for Facebook's AppEventsLogger (an attribution service, not rebuilt): writes each event it
// takes, names and values, to the Android log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";

	/**
	 * The context is ignored here.
	 */
	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters)
	{
		Log.d(TAG, "event " + eventName + " " + parameters);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters)
	{
		Log.d(TAG, "purchase " + purchaseAmount + " " + currency + " " + parameters);
	}
}
