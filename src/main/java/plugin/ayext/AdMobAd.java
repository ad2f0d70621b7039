/*
 * Manages one AdMob banner and one interstitial on top of the Corona activity, reporting results
 * to Lua through LuaLoader events. View and ad work is posted to the UI thread. The banner sits in
 * a lazily created overlay layout, relative for bottom alignment or absolute for a y offset, and
 * is attached only when its first ad loads. The interstitial is preloaded at construction and
 * reloaded after each close. A show request either displays a loaded ad or starts a new load with
 * a pending-show flag that the load callback honors, and test mode adds extra test devices to each
 * request.
 */
package plugin.ayext;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdMobAd {
  /**
   * Layout params and parent chosen in banner_show, used by the banner listener when it attaches
   * the view after the first load.
   */
  private ViewGroup.LayoutParams fBannerLayoutParams;
  private ViewGroup fBannerViewGroup;
  private RelativeLayout fRelativeLayout;
  private AbsoluteLayout fAbsoluteLayout;
  private InterstitialAd fInterstitialAd;
  private AdView fBannerView;
  private Handler fHandler;

    	private volatile boolean banner_should_show;
    	/**
    	 * Set when a show was asked for before an ad was loaded; the interstitial listener shows
    	 * on load only while it is true.
    	 */
    	private volatile boolean interstitial_should_show;
  /**
   * Seconds since the epoch when the current interstitial opened, or 0 when none is open; drives
   * the 60-second show window.
   */
  private volatile long interstitial_this_show_begin;
  private String fBannerId;
  private String fInterstitialId;
  private int testMode = 0;	//1:admob test 2:fbad test

  // Constructor
  AdMobAd(String appBannerId, String appInterstitialId, boolean admobtesting, boolean fbadtesting) {
          // AdMob testing wins when both test flags are true. The preload starts at once, so the
          // interstitial is fetched only if the Corona activity already exists.
          LuaLoader.log("AdMobAd:AdMobAd" + appBannerId + "  " + appInterstitialId);
          fBannerId = appBannerId;
          fInterstitialId = appInterstitialId;

          fHandler = new Handler(Looper.getMainLooper());
        	banner_should_show = false;
        	interstitial_should_show = false;

          if(admobtesting == true)
          	testMode = 1;
          else if(fbadtesting == true)
          	testMode = 2;

    	interstitial_load();
  }

  /**
   * yalign 1 pins the banner to the bottom of a relative layout; any other value places it at x 0
   * and yoffset pixels down in an absolute layout.
   */
  public void banner_show(final int yalign, final int yoffset) {
          // First, remove any existing banner.
          banner_hide();

          // Do not continue if we do not have a valid Corona activity.
          if (CoronaEnvironment.getCoronaActivity() == null) {
          LuaLoader.log("No corona activity");
          return;
          }

          // Validate advertisement ID.
          if ((fBannerId == null) || (fBannerId.length() <= 0)) {
          	LuaLoader.log("No app id");
          	return;
          }

          // banner_hide and this method both queue work with runOnUiThread from the same thread,
          // so the old banner is removed and destroyed before the new one is built.
          final String copyfBannerId = fBannerId;
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          int contentWidth = CoronaEnvironment.getCoronaActivity().getContentWidthInPixels();
          int horizontalMargin = activity.getHorizontalMarginInPixels();
          int bannerWidth = 0;
          // Width example: content 1080 with margin 20 gives 1120, with margin -40 gives 1040. A
          // margin of 0 gives the content width, and if no branch applies the width stays 0.
          if(horizontalMargin <= 0 && contentWidth + horizontalMargin > 0) {
              bannerWidth = contentWidth + horizontalMargin;
          } else if (horizontalMargin > 0) {
              bannerWidth = contentWidth + horizontalMargin * 2;
          }
          final AdSize adSize = AdSize.SMART_BANNER;

          final int copyBannerW = bannerWidth;

          CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdView lBannerView = new AdView(activity);
                    lBannerView.setAdSize(adSize);
                    lBannerView.setAdUnitId(copyfBannerId);

                    // Track the real banner height once it has been laid out.
                    lBannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View pV, int pLeft, int pTop, int pRight, int pBottom, int pOldLeft, int pOldTop, int pOldRight, int pOldBottom)
                        {
                            // Ratio example: a 150 px banner over 1920 px of content height gives
                            // about 0.078; a 0 height before layout is skipped.
                            float lAdHeight = fBannerView.getHeight();
                            if (lAdHeight != 0) {
                                LuaLoader.log("AdMobAd.this.fBannerView.onLayoutChange(...) fBannerView.height='" + lAdHeight + "'");
                                LuaLoader.fBannerHeightRatio = lAdHeight / activity.getContentHeightInPixels();
                                LuaLoader.log("LuaLoader.fBannerHeightRatio=" + LuaLoader.fBannerHeightRatio);
                            }
                        }
                    });

                    if (yalign == 1) {
                        RelativeLayout.LayoutParams lParamTmp = new RelativeLayout.LayoutParams(copyBannerW, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lParamTmp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        fBannerLayoutParams = lParamTmp;
                        fBannerViewGroup = getRelativeParent();
                    } else {
                        AbsoluteLayout.LayoutParams lParamTmp = new AbsoluteLayout.LayoutParams(copyBannerW, ViewGroup.LayoutParams.WRAP_CONTENT, 0, yoffset);
                        fBannerLayoutParams = lParamTmp;
                        fBannerViewGroup = getParent();
                    }

                    // The listener attaches the view to the chosen parent on the first successful
                    // load.
                    lBannerView.setAdListener(new AdmobBannerListener());
                    AdRequest.Builder reqBuilder = new AdRequest.Builder();
                    // The emulator is always a test device. Mode 1 adds this device's hashed id
                    // for AdMob, and mode 2 registers the hash stored under "FBAdPrefs" with the
                    // Facebook ad settings.
                    reqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                    if(testMode > 0)
                    {
                      if(testMode == 1)
                        reqBuilder.addTestDevice(getDeviceId());
                      else if(testMode == 2)
                      {
                      	Context context = CoronaEnvironment.getApplicationContext();
                      	if (context != null) {
                      		SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
                      		String  hashedDeviceId = prefs.getString("deviceIdHash", null);
                      		AdSettings.addTestDevice(hashedDeviceId);
                      	}
                      }
                    }

                    // Stored here but not yet added to any parent; the banner listener adds it on
                    // load.
                    fBannerView = lBannerView;
                    lBannerView.loadAd(reqBuilder.build());
                }
          });
  }

  public void interstitial_show() {
          // Do not continue if we do not have a valid Corona activity.
          if (CoronaEnvironment.getCoronaActivity() == null) {
          LuaLoader.log("No corona activity");
          return;
          }

          // Validate advertisement ID.
          if ((fInterstitialId == null) || (fInterstitialId.length() <= 0)) {
          	LuaLoader.log("No app id");
          	return;
          }

          final String copyfInterstitialId = fInterstitialId;

          CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
                          public void run() {
                              // Shows a ready ad directly; otherwise a fresh ad is created and
                              // loaded with a pending show.
                              if((fInterstitialAd != null) && fInterstitialAd.isLoaded())
                              {
                                	// A nonzero start time means an interstitial opened and has
                                	// not closed; if it opened 60 or more seconds ago this call
                                	// does nothing.
                                	if(interstitial_this_show_begin != 0 && System.currentTimeMillis()/1000 - interstitial_this_show_begin >= 60) {
                                		return;
                                	}
                                	fInterstitialAd.show();
                                	interstitial_should_show = false;
                                	LuaLoader.dispatch_ad_event("interstitial_show", false);
                              }
                              else{
	                                  fInterstitialAd = new InterstitialAd(CoronaEnvironment.getCoronaActivity());

	                                  fInterstitialAd.setAdUnitId(copyfInterstitialId);
	                                  // Create ad listener
	                                  fInterstitialAd.setAdListener(new AdmobInterstitialListener());
    								
	                                  // Request to load the advertisement.
	                                  AdRequest.Builder reqBuilder = new AdRequest.Builder();
                                		reqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	                                  if(testMode > 0)
	                                  {
	                                        if(testMode == 1)
	                                                reqBuilder.addTestDevice(getDeviceId());
	                                        else if(testMode == 2)
	                                        {
	                                                Context context = CoronaEnvironment.getApplicationContext();
	                                                if (context != null) {
	                                                        SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
	                                                        String  hashedDeviceId = prefs.getString("deviceIdHash", null);
	                                                        AdSettings.addTestDevice(hashedDeviceId);
	                                                }
	                                        }
	                                  }

									// Marks the show as pending so the listener shows this ad as
									// soon as it loads, unless interstitial_hide clears the flag
									// first.
									interstitial_should_show = true;
	                                fInterstitialAd.loadAd(reqBuilder.build());
                              }
                          }
                      }
          );
  }

  /**
   * Preloads a new interstitial without showing it, replacing the current ad object; used at
   * construction and after each close.
   */
  void interstitial_load() {
  LuaLoader.log("AdMobAd:interstitial_load" );
          // Do not continue if we do not have a valid Corona activity.
          if (CoronaEnvironment.getCoronaActivity() == null) {
          LuaLoader.log("No corona activity");
          return;
          }

          // Validate advertisement ID.
          if ((fInterstitialId == null) || (fInterstitialId.length() <= 0)) {
          	LuaLoader.log("No app id");
          	return;
          }

          final String copyfInterstitialId = fInterstitialId;

          CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
          		public void run() {
                  LuaLoader.log("AdMobAd:interstitial_load_run begin " );

                  fInterstitialAd = new InterstitialAd(CoronaEnvironment.getCoronaActivity());

                  fInterstitialAd.setAdUnitId(copyfInterstitialId);
                  // Create ad listener
                  fInterstitialAd.setAdListener(new AdmobInterstitialListener());

                                // Request to load the advertisement.
                                AdRequest.Builder reqBuilder = new AdRequest.Builder();
								reqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                                if(testMode > 0)
                                {
                                        if(testMode == 1)
                                                reqBuilder.addTestDevice(getDeviceId());
                                        else if(testMode == 2)
                                        {
                                                Context context = CoronaEnvironment.getApplicationContext();
                                                if (context != null) {
                                                        SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
                                                        String  hashedDeviceId = prefs.getString("deviceIdHash", null);
                                                        AdSettings.addTestDevice(hashedDeviceId);
                                                }
                                        }
                                }

	// Clears any pending show so a plain preload never appears on its own.
	interstitial_should_show = false;
                  fInterstitialAd.loadAd(reqBuilder.build());

          LuaLoader.log("AdMobAd:interstitial_load_runend " );
        }
    });

      LuaLoader.log("AdMobAd:interstitial_load_end" );
  }

  /**
   * Cancels only a pending show request; an interstitial already on screen is not affected.
   */
  public void interstitial_hide() {
  		//取消未完成的广告
 		interstitial_should_show = false;
  }

  /**
   * Removes the banner from both possible parents, since it may sit in either, then destroys it.
   * Calling the parent getters here creates the overlay layouts if they do not exist yet.
   */
  public void banner_hide() {
    	// Remove and release any existing banner.
    	if (CoronaEnvironment.getCoronaActivity() != null) {
    			  CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
    				                public void run() {
    				                    // Remove the banner from the parent views.
    				                    if (getParent() != null) {
    				                        getParent().removeView(fBannerView);
    				                    }
    				                    if (getRelativeParent() != null) {
    				                        getRelativeParent().removeView(fBannerView);
    				                    }
    				                    if (fBannerView != null) {
    				                        // Release the ad's native resources.
    				                        fBannerView.destroy();
    				                        fBannerView = null;
    				                    }
    			                    }
    		                    });
	    	}
  	}

  
/**
 * Created and added to the overlay view on first use, then reused for every later banner; the
 * relative layout below follows the same rule.
 */
protected AbsoluteLayout getParent() {
      if (fAbsoluteLayout == null) {
          fAbsoluteLayout = new AbsoluteLayout(CoronaEnvironment.getCoronaActivity());
          CoronaEnvironment.getCoronaActivity().getOverlayView().addView(fAbsoluteLayout);
      }

      return fAbsoluteLayout;
  }
  
  /**
   * Current pixel height of the overlay view holding both banner layouts.
   */
  protected int getParentHeight() {
  	return CoronaEnvironment.getCoronaActivity().getOverlayView().getHeight();
  }
  
  protected RelativeLayout getRelativeParent() {
      if( fRelativeLayout == null )
      {
          fRelativeLayout = new RelativeLayout(CoronaEnvironment.getCoronaActivity());
          CoronaEnvironment.getCoronaActivity().getOverlayView().addView(fRelativeLayout);
      }

      return fRelativeLayout;
  }

  	// Returns the device ID used for AdMob test ads.
	public static String getDeviceId() {
		String lDeviceIdHashed = "";
		Context context = CoronaEnvironment.getApplicationContext();
		String lDeviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			try {
				// MD5 of ANDROID_ID as hex, two digits per byte, then uppercased: byte 0x0A
				// becomes "a", is padded to "0a" and ends as "0A". If MD5 is unavailable the empty
				// string is returned.
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] digest = md5.digest(lDeviceId.getBytes());
				StringBuffer hex = new StringBuffer();
				for (int i = 0; i < digest.length; i++) {
					String s = Integer.toHexString(digest[i] & 0xFF);
					while (s.length() < 2)s = "0" + s;
					hex.append(s);
				}
				lDeviceIdHashed = hex.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		return lDeviceIdHashed.toUpperCase();
	}

	public void destroy()
	{
		// Posted to the main looper; destroy, resume and pause act only on the current banner and
		// do nothing when there is none.
		fHandler.post(new Runnable() {
			@Override
			public void run() {
			if(fBannerView != null)
				fBannerView.destroy();
			}
		});
	}
	
	public void resume()
	{
		fHandler.post(new Runnable() {
			@Override
			public void run() {
			if(fBannerView != null)
				fBannerView.resume();
			}
		});
	}
	
	public void pause()
	{
		fHandler.post(new Runnable() {
			@Override
			public void run() {
			if(fBannerView != null)
				fBannerView.pause();
			}
		});
	}

  private abstract class AdmobListener extends AdListener {
  	/**
  	 * Maps the four known AdMob error codes to text; any other code yields the empty string.
  	 */
  	protected String translateErrorCode(int errorCode) {
  			String errorMessage = "";
  				switch (errorCode) {
					case AdRequest.ERROR_CODE_NO_FILL:
						errorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
						break;
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						errorMessage = "Something happened internally in the AdmobSDK; for instance, an invalid response was received from the ad server.";
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						errorMessage = "The ad request was invalid; for instance, the ad unit ID was incorrect.";
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						errorMessage = "The ad request was unsuccessful due to network connectivity.";
						break;
				}
  			 return errorMessage;
  	}
  }

  /**
   * One listener is made per InterstitialAd, but all share the enclosing flags, so the
   * pending-show state read here is the current one.
   */
  private class AdmobInterstitialListener extends AdmobListener {
  		// the ad this listener is set on, made just before it
  		private final InterstitialAd fAd = fInterstitialAd;

  		@Override
  		public void onAdLoaded() {
			super.onAdLoaded();
			LuaLoader.dispatch_ad_event("interstitial_loaded", false);

			if(interstitial_should_show == true)
			{			
				// Shows only if no interstitial is open, or one opened under 60 seconds ago. An
				// open time 30 s back still shows; 60 s back does not.
				if(interstitial_this_show_begin == 0 || System.currentTimeMillis()/1000 - interstitial_this_show_begin < 60) {
					fAd.show();
					LuaLoader.dispatch_ad_event("interstitial_show", false);
					interstitial_should_show = false;
				}
			}						
		}
				
  		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			super.onAdFailedToLoad(errorCode);
			LuaLoader.log("Admob Interstitial: onAdFailedToLoad :" + translateErrorCode(errorCode));
			// A failed load is reported as the loaded event with true.
			LuaLoader.dispatch_ad_event("interstitial_loaded", true);
		}

		@Override
		public void onAdClosed()
		{
			super.onAdClosed();
			// 上次显示的有效时间
			interstitial_this_show_begin = 0;
			// Resetting the start time keeps the next show from being blocked, and the queued
			// reload readies an ad for it.
			LuaLoader.dispatch_ad_event("interstitial_hide", false);
			// 在主线程中运行run方法 
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {						
				@Override
				public void run() {										
					interstitial_load();
				} 
			});
		}

		@Override
		public void onAdLeftApplication()
		{
			// The click event carries the mediation adapter class name of the ad that was clicked.
			LuaLoader.dispatch_ad_event("interstitial_clicked", false, fAd.getMediationAdapterClassName());
			super.onAdLeftApplication();
		}

		@Override
		public void onAdOpened()
		{
			// 将每次显示时间保存下来
			interstitial_this_show_begin = System.currentTimeMillis() / 1000;
			super.onAdOpened();
		}
  }

  private class AdmobBannerListener extends AdmobListener {
  	/**
  	 * True until the first successful load. Later refreshes of the same view neither add it again
  	 * nor resend banner_show, and failures after that send nothing.
  	 */
  	private boolean fFirstTime = true;
    @Override
	public void onAdFailedToLoad(int errorCode)
	{
		super.onAdFailedToLoad(errorCode);
		if(fFirstTime)
			LuaLoader.dispatch_ad_event("banner_show", true);
	}
		
	@Override
	public void onAdLoaded()
	{
		if(fFirstTime)
		{
			// Attaching happens here, not in banner_show, so the banner appears only once it has
			// an ad.
			fBannerViewGroup.addView(fBannerView, fBannerLayoutParams);

			fFirstTime = false;
			final AdSize adSize = AdSize.SMART_BANNER;
			float lBannerHeight = adSize.getHeightInPixels(CoronaEnvironment.getCoronaActivity());
			float lAdHeight = fBannerView.getHeight();


			LuaLoader.log("onAdLoaded lAdHeight=" + lAdHeight + "LuaLoader.fBannerHeightRatio=" + LuaLoader.fBannerHeightRatio);

			// Set here only if the layout listener has not set it yet. Before layout the view
			// height is 0, so the SMART_BANNER height for this activity is used instead.
			if (LuaLoader.fBannerHeightRatio == 0) {
				if (lAdHeight == 0) {
					LuaLoader.fBannerHeightRatio = lBannerHeight / CoronaEnvironment.getCoronaActivity().getContentHeightInPixels();
				} else {
					LuaLoader.fBannerHeightRatio = lAdHeight / CoronaEnvironment.getCoronaActivity().getContentHeightInPixels();
				}
				LuaLoader.log("onAdLoaded LuaLoader.fBannerHeightRatio=" + LuaLoader.fBannerHeightRatio);
			}

			LuaLoader.dispatch_ad_event("banner_show", false);
			LuaLoader.log("AdSize.SMART_BANNER.getHeightInPixels" + lBannerHeight);
		}
		super.onAdLoaded();
	}

	@Override
	public void onAdLeftApplication()
	{
		// The click event carries the banner's mediation adapter class name.
		LuaLoader.dispatch_ad_event("banner_clicked", false, fBannerView.getMediationAdapterClassName());
		super.onAdLeftApplication();
	}

	@Override
	public void onAdOpened()
	{
		super.onAdOpened();
	}
  }
}
