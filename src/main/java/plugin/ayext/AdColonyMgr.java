/*
 * Serves AdColony rewarded videos to the Lua side. The constructor parses the ids and configures
 * the SDK on the UI thread. Show requests build a rewarded ad on that thread, and SDK callbacks
 * update static flags and send events through LuaLoader. Init, availability and showing state are
 * static so the static lifecycle and back-button hooks can read them without an instance. Every
 * entry point except the constructor does nothing, or returns false, until the UI-thread
 * configuration has run and set the init flag.
 */
package plugin.ayext;

import android.os.Handler;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColonyMgr implements AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener {

	/**
	 * Instance recorded only after a successful id parse; the other static fields are shared by
	 * the instance callbacks and the static hooks.
	 */
	private static AdColonyMgr _ins = null;
	private static boolean finited = false;
	private static String _appid = "";
	private static String _zoneid = "";
	private static boolean _loaded = false;
	private static boolean _showing = false;

	private Handler fHandler;
	
	static boolean is_inited() {
		return finited;
	}

	/**
	 * Expects "appid|zoneid": e.g. "app1|zone1" gives app id "app1" and zone "zone1". Any other
	 * number of parts logs a warning and returns early, so init stays false and no instance is
	 * recorded.
	 */
	AdColonyMgr(String appid) {
		String[] tmpid_array = appid.split("\\|");
		if(tmpid_array == null || tmpid_array.length != 2) {
			LuaLoader.log("WARNING: AdColony ads.init() should have a id param(appid|zoneid).");		
			return;
		}	

		_appid = tmpid_array[0];
		_zoneid = tmpid_array[1];

		// The store tag goes into the configure string, e.g. "version:1.0,store:amazon" when
		// LuaLoader reports an Amazon build.
		String store = "google";
		if(LuaLoader.is_amazon)
			store = "amazon";

		fHandler = new Handler(Looper.getMainLooper());

		final String _store = store;
		{
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			// Configuration is queued to the UI thread, so the init flag turns true only after it
			// runs; calls made before then are ignored.
			CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable() {
			    @Override
			    public void run() {
			    	LuaLoader.log("AdColonyMgr run begin " + _appid + " " + _zoneid);
			        AdColony.configure( activity, "version:1.0," + "store:" + _store, _appid, _zoneid );
			        AdColony.addAdAvailabilityListener( AdColonyMgr.this );
					AdColony.addV4VCListener(AdColonyMgr.this);
					finited = true;
		  		}
			} );

		}
		
		_ins = this;  	
	}
 
	// Show v4vc ad
	public void ad_rewardedvideo_show(){
		if(!finited) return;

		LuaLoader.log("AdColony ad_rewardedvideo_show called");
		
		CoronaEnvironment.getCoronaActivity().runOnUiThread( new Runnable() {

			@Override
			public void run() {
				LuaLoader.log("AdColony ad_rewardedvideo_show   in run ");
				// A new rewarded ad is built for each show, with this object as listener so the
				// start and attempt-finished callbacks below fire for it.
				AdColonyV4VCAd v4vc_ad = new AdColonyV4VCAd(_zoneid).withListener(AdColonyMgr.this);
				v4vc_ad.show();
				LuaLoader.log("AdColony ad_rewardedvideo_show   in after ");
			}
		});
		
	}

	public void ad_rewardedvideo_cache() {
		if(!finited) return;

		LuaLoader.log("AdColony ad_rewardedvideo_cache called");
	}		

   	// query the ad cache
	public boolean ad_rewardedvideo_loaded() {
		LuaLoader.log( "AdColony ad_rewardedvideo_loaded called");
		if(!finited) return false;
		// Reflects the last availability callback, false until the SDK first reports a ready ad.
		return _loaded;
	}

	public static void resume() {
		LuaLoader.log( "AdColony resume called");
		if(!finited) return;
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(activity != null)
		{
			LuaLoader.log( "AdColony resume called  adcolony resume");
			AdColony.resume( activity );
		}
		else
		{
			LuaLoader.log( "AdColony resume called  activity null");
		}
	}

	public static void pause() {
		LuaLoader.log("AdColony pause called");
		if(!finited) return;
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if(activity != null)
		{
			
			AdColony.pause();
		}
	}

	/**
	 * Returns true only while an ad is on screen, i.e. between the start callback and the
	 * attempt-finished callback.
	 */
	public static boolean onActivitybackButtonPressed() {
		LuaLoader.log("AdColony onActivitybackButtonPressed called");
		if(!finited) return false;
		LuaLoader.log("AdColony onActivitybackButtonPressed called1");
		if(_showing) {
			LuaLoader.log("AdColony onActivitybackButtonPressed called2");
			return true;
		}

		return false;
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		LuaLoader.log("AdColony onAdColonyAdStarted");
		LuaLoader.dispatch_ad_event("rewardedvideo_show", false);
		LuaLoader.log("AdColony     _showing=true");
		_showing = true;
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		// The loaded flag mirrors availability, but the loaded event goes to Lua only when an ad
		// becomes available.
		LuaLoader.log(String.format("AdColony onAdColonyAdAvailabilityChange %b", available));
		if(available) {
			_loaded = available;
			LuaLoader.dispatch_ad_event("rewardedvideo_loaded", false);
		} else {
			_loaded = false;
		}
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		LuaLoader.log("AdColony onAdColonyAdAttemptFinished");		
		// Only an attempt that was shown and not canceled sends the hide event with false; any
		// other outcome passes true.
		LuaLoader.log("ad.shown() " + ad.shown());
		LuaLoader.log("ad.notShown() " + ad.notShown());
		LuaLoader.log("ad.skipped() " + ad.skipped());
		LuaLoader.log("ad.canceled() " + ad.canceled());
		LuaLoader.log("ad.noFill() " + ad.noFill());
		// ad attempt finished, check if ad was shown
		if (ad.shown() && !ad.canceled()) {
		   // ad was shown, reward user
			LuaLoader.dispatch_ad_event("rewardedvideo_hide", false);
		} else {
		   // ad was not shown
			LuaLoader.dispatch_ad_event("rewardedvideo_hide", true);
		}

		LuaLoader.log("AdColony _showing=false;");
		// Clearing the flag ends back-button capture for this ad.
		_showing = false;
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward)  {
	}
}
