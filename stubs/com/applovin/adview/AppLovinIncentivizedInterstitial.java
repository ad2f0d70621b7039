// Stand-in for AppLovin's AppLovinIncentivizedInterstitial (an ad service, not rebuilt): a rewarded
// video that loads at once and plays 30 s, watched to the end.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial
{
	private final Handler fHandler = new Handler(Looper.getMainLooper());
	private AppLovinAd fAd;

	public static AppLovinIncentivizedInterstitial create(Context context)
	{
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(final AppLovinAdLoadListener listener)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				fAd = new AppLovinAd();
				listener.adReceived(fAd);
			}
		});
	}

	public boolean isAdReadyToDisplay()
	{
		return fAd != null;
	}

	public void show(Context context, final AppLovinAdRewardListener rewardListener,
		final AppLovinAdVideoPlaybackListener videoListener, final AppLovinAdDisplayListener displayListener,
		AppLovinAdClickListener clickListener)
	{
		final AppLovinAd ad = fAd;
		fAd = null;
		fHandler.post(new Runnable()
		{
			public void run()
			{
				displayListener.adDisplayed(ad);
				videoListener.videoPlaybackBegan(ad);
			}
		});
		fHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				videoListener.videoPlaybackEnded(ad, 100, true);
				// The reward is always verified here, with an empty map. AppLovin checks the
				// reward with its server and can call userRewardRejected, userOverQuota or
				// validationRequestFailed instead.
				rewardListener.userRewardVerified(ad, new HashMap<String, String>());
				displayListener.adHidden(ad);
			}
		}, 30000);
	}
}
