// Stand-in for Chartboost's SDK (an ad service, not rebuilt): caches and shows interstitials, more apps
// and rewarded videos at once, answering its delegate on the main thread; a rewarded video plays 30 s,
// and the back button closes what is showing.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class Chartboost
{
	private static final Handler fHandler = new Handler(Looper.getMainLooper());
	private static final HashSet<String> fCached = new HashSet<String>();
	private static ChartboostDelegate fDelegate;
	private static String fShowing;
	private static String fShowingLocation;
	private static Runnable fVideoEnd;

	/**
	 * Ignores its ids and starts nothing, unlike Chartboost, which starts its SDK with this app id
	 * and signature; caching and showing here work without this call.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
	}

	public static void setDelegate(ChartboostDelegate delegate)
	{
		fDelegate = delegate;
	}

	public static void onCreate(Activity activity)
	{
	}

	public static void onStart(Activity activity)
	{
	}

	public static void onResume(Activity activity)
	{
	}

	public static void onPause(Activity activity)
	{
	}

	public static void onStop(Activity activity)
	{
	}

	public static void onDestroy(Activity activity)
	{
	}

	/**
	 * Caches on the next main-looper turn with no download and never fails, unlike Chartboost,
	 * which fetches the ad over the network and can report a failed load to the delegate.
	 */
	public static void cacheInterstitial(final String location)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				if (fDelegate.shouldRequestInterstitial(location))
				{
					fCached.add("Interstitial" + location);
					fDelegate.didCacheInterstitial(location);
				}
			}
		});
	}

	public static void cacheMoreApps(final String location)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				if (fDelegate.shouldRequestMoreApps(location))
				{
					fDelegate.didCacheMoreApps(location);
				}
			}
		});
	}

	public static void cacheRewardedVideo(final String location)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				fCached.add("RewardedVideo" + location);
				fDelegate.didCacheRewardedVideo(location);
			}
		});
	}

	public static boolean hasInterstitial(String location)
	{
		return fCached.contains("Interstitial" + location);
	}

	public static boolean hasRewardedVideo(String location)
	{
		return fCached.contains("RewardedVideo" + location);
	}

	public static void showInterstitial(final String location)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				if (fDelegate.shouldDisplayInterstitial(location))
				{
					fCached.remove("Interstitial" + location);
					showing("Interstitial", location);
					fDelegate.didDisplayInterstitial(location);
				}
			}
		});
	}

	public static void showMoreApps(final String location)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				if (fDelegate.shouldDisplayMoreApps(location))
				{
					showing("MoreApps", location);
					fDelegate.didDisplayMoreApps(location);
				}
			}
		});
	}

	public static void showRewardedVideo(final String location)
	{
		fHandler.post(new Runnable()
		{
			public void run()
			{
				if (fDelegate.shouldDisplayRewardedVideo(location))
				{
					fCached.remove("RewardedVideo" + location);
					showing("RewardedVideo", location);
					fDelegate.didDisplayRewardedVideo(location);
					fVideoEnd = new Runnable()
					{
						public void run()
						{
							// The reward is always 1 here, while Chartboost passes the reward
							// amount set for the app.
							fDelegate.didCompleteRewardedVideo(location, 1);
							close();
						}
					};
					fHandler.postDelayed(fVideoEnd, 30000);
				}
			}
		});
	}

	// Closes what is showing, if anything.
	public static boolean onBackPressed()
	{
		if (fShowing == null)
		{
			return false;
		}
		fHandler.removeCallbacks(fVideoEnd);
		close();
		return true;
	}

	private static void showing(String kind, String location)
	{
		fShowing = kind;
		fShowingLocation = location;
	}

	private static void close()
	{
		String kind = fShowing;
		String location = fShowingLocation;
		fShowing = null;
		if (kind.equals("Interstitial"))
		{
			fDelegate.didCloseInterstitial(location);
			fDelegate.didDismissInterstitial(location);
		}
		else if (kind.equals("MoreApps"))
		{
			fDelegate.didCloseMoreApps(location);
			fDelegate.didDismissMoreApps(location);
		}
		else
		{
			fDelegate.didCloseRewardedVideo(location);
			fDelegate.didDismissRewardedVideo(location);
		}
	}
}
