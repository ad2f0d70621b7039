/*
 * Drives an AppLovin incentivized interstitial (rewarded video) for the plugin. The constructor
 * initializes the SDK and starts a preload on the UI thread, and the same object is registered as
 * the load, reward, display, playback and click listener. Show, cache and ready-check calls do
 * nothing until the static finited flag is set. The listener callbacks report load, show and hide
 * through LuaLoader.dispatch_ad_event, and the hide event's flag comes from the static _complete,
 * which playback-end and click callbacks set.
 */
package plugin.ayext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.Timer;

public class AppLovinMgr  implements AppLovinAdLoadListener,
		AppLovinAdRewardListener,
		AppLovinAdDisplayListener,
		AppLovinAdVideoPlaybackListener,
AppLovinAdClickListener{

	/**
	 * Static handle that the UI-thread runnables use both as the ad owner and as every listener;
	 * each successful construction replaces it.
	 */
	private static AppLovinMgr _ins=null;
	/**
	 * Becomes true only at the end of the UI-thread init runnable. It is volatile because it is
	 * written there and read by callers on other threads; until then show, cache and loaded return
	 * without touching the SDK.
	 */
	private static volatile boolean finited=false;
	private static boolean _showing=false;
	/**
	 * Cleared before each show and set by a full playback or a click; adHidden passes its
	 * negation, so a skipped video yields a hide event flagged true.
	 */
	private static boolean _complete=false;
	private Timer timer = new Timer();
	private Handler fHandler;
    AppLovinIncentivizedInterstitial _myIncent;

	AppLovinMgr(String id){

		// A null or empty id only logs a warning and leaves the SDK, _ins and finited untouched,
		// so is_inited stays false.
		if (id == null || id.isEmpty())
		{
			LuaLoader.log("WARNING: AppLovin ads.init() should have a id param(appid|zoneid).");
			return;
		}
		fHandler = new Handler(Looper.getMainLooper());
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		final Context context = CoronaEnvironment.getApplicationContext();
		_ins = this;
		// SDK setup and ad creation are posted to the UI thread, so the constructor returns before
		// any of this has run.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				AppLovinSdk.initializeSdk(context);

				_ins._myIncent = AppLovinIncentivizedInterstitial.create( activity );
				_ins._myIncent.preload( _ins );
				// Set after create and preload, so a caller never sees finited true while
				// _myIncent is still null.
				finited=true;
			}
		});
	}
	static boolean is_inited(){
		return finited;
	}

    public void ad_rewardedvideo_show(){
		if(!finited) return;
		// Reset before the show, so completion is counted afresh for this showing.
		_complete=false;
		LuaLoader.log("AppLovin: ad_rewardedvideo_show called");
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				LuaLoader.log("AppLovin ad_rewardedvideo_show   in run ");
				// _ins is passed as all four listeners, which routes the reward, playback, display
				// and click callbacks below to this class.
				_ins._myIncent.show( activity, _ins, _ins, _ins, _ins );
				LuaLoader.log("AppLovin ad_rewardedvideo_show   in after ");
			}
		});
	}
	
	public void ad_rewardedvideo_cache(){
		if(!finited) return;
		LuaLoader.log("AppLovin ad_rewardedvideo_cache called");
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
                // Preloads only when no ad is ready, so a ready ad is not replaced.
                if( !_ins._myIncent.isAdReadyToDisplay() ) {
                    _ins._myIncent.preload( _ins );
                }
			}
		});
	}
	public boolean ad_rewardedvideo_loaded(){
		LuaLoader.log("AppLovin ad_rewardedvideo_loaded called");
		if(!finited){
			return false;
		}
		else{
            // Queried on the calling thread, unlike show and cache, which are posted to the UI
            // thread.
            boolean ret=_myIncent.isAdReadyToDisplay();
			LuaLoader.log("AppLovin ad_rewardedvideo_loaded  return " + (ret?"true":"false"));

			return ret;
		}
	}

	public void resume(){
		LuaLoader.log("AppLovin resume called");
	}
	public void pause(){
		LuaLoader.log("AppLovin pause called");
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		LuaLoader.log("AppLovin adReceived");
		LuaLoader.dispatch_ad_event("rewardedvideo_loaded", false);
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		LuaLoader.log("AppLovin failedToReceiveAd "+errorCode);
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		LuaLoader.log("AppLovin adDisplayed");
		LuaLoader.dispatch_ad_event("rewardedvideo_show", false);
		LuaLoader.log("AppLovin  _showing=true;");
		// Marks a display in progress, so adHidden reports at most one hide per display.
		_showing = true;
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		LuaLoader.log("AppLovin adHidden");
		// A hide without a preceding adDisplayed dispatches nothing and skips the preload.
		if (_showing) {
			// Starts loading the next ad at once, so adReceived will later dispatch
			// rewardedvideo_loaded again.
			_myIncent.preload(this);
			// Example: a video watched to the end sets _complete, so the flag is false; a video
			// closed early leaves _complete false, so the flag is true.
			LuaLoader.dispatch_ad_event("rewardedvideo_hide", !_complete);
			LuaLoader.log("AppLovin  _showing=false;");
			_showing = false;
		}
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
		LuaLoader.log("AppLovin userDeclinedToViewAd");
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map map) {
		LuaLoader.log("AppLovin userOverQuota");
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
		LuaLoader.log("AppLovin userRewardRejected");
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
		LuaLoader.log("AppLovin userRewardVerified");
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
		LuaLoader.log("AppLovin validationRequestFailed");
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		LuaLoader.log("AppLovin Video Started");
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
		LuaLoader.log("AppLovin Video Ended");
		// Only fullyWatched counts and percentViewed is ignored, so 95 percent viewed with
		// fullyWatched false still reports an incomplete view.
		if(fullyWatched){
			_complete=true;
		}
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		LuaLoader.log("AppLovin Ad Click");
		// A click also counts as completion for the later hide event.
		_complete=true;
	}



}
