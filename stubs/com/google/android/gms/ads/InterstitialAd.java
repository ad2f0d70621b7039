// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): loads at once, and once
// shown the user closes it a few seconds later. Shown before it has loaded, it does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private final Handler fHandler = new Handler(Looper.getMainLooper());
	private AdListener fAdListener;
	private boolean fLoaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		fAdListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				fLoaded = true;
				// Throws if no listener was set, which the real ad does not.
				fAdListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return fLoaded;
	}

	public void show()
	{
		if (!fLoaded)
		{
			return;
		}
		fLoaded = false;
		fHandler.post(new Runnable()
		{
			public void run()
			{
				fAdListener.onAdOpened();
			}
		});
		fHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				fAdListener.onAdClosed();
			}
		}, 5000);
	}

	public String getMediationAdapterClassName()
	{
		return null;
	}
}
