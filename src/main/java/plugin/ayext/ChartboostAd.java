/*
 * Sets up the Chartboost SDK from an "appId|signature" string and exposes rewarded-video and
 * more-apps calls, all at the "Default" location. The constructor posts a UI-thread runnable that
 * starts the SDK, installs the inner delegate, runs the create and start lifecycle calls and
 * caches both ad types, setting finited last. Until finited is set, the rewarded-video calls and
 * the static lifecycle and back-button hooks do nothing or return false. The delegate turns SDK
 * callbacks into LuaLoader.dispatch_ad_event calls, tracks a shown rewarded video in _showing and
 * its completion in rewardedvideo_complete, and hands interstitial callbacks to
 * ChartboostCustomEventInter.
 */
package plugin.ayext;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

//-------------------------------------------------------------------------------------
//
// ad system
//-------------------------------------------------------------------------------------

public class ChartboostAd {
    private static ChartboostAd _ins=null;
    /**
     * Written at the end of the UI-thread init runnable; it gates the rewarded-video methods and
     * the static hooks.
     */
    private static boolean finited=false;
    /**
     * True from didDisplayRewardedVideo until didCloseRewardedVideo reports the hide.
     */
    private static boolean _showing=false;
    /**
     * Set by didCompleteRewardedVideo and cleared on each show and after each reported close;
     * being static, it is shared by all instances and the delegate.
     */
    public static boolean rewardedvideo_complete =false;

    private Handler fHandler;


    ChartboostAd(String id){
        // Splits on a literal '|', which is escaped because split takes a regex. "abc|xyz" gives
        // two parts, while "abc", "abc|" (split drops trailing empty parts) and "a|b|c" all fail
        // the length check below.
        String[] seg=id.split("\\|");

        // only the app id part is logged, never the signature
        Log.e("Corona", "chartboost appId : " + (seg.length > 0 ? seg[0] : ""));

        // Any part count other than two logs a warning and returns before the runnable is posted,
        // so finited and _ins are never set.
        if(seg==null||seg.length!=2){
            Log.e("Corona", "WARNING: chartboost ads.init() should have a id param(id|signature).");
            return;
        }

        fHandler = new Handler(Looper.getMainLooper());
        // Created here but installed on the UI thread inside the runnable.
        final ChartboostDelegate delegate = new MyChartboostDelegate();
        final String appId=seg[0];
        final String appSignature=seg[1];

        final CoronaActivity activity=CoronaEnvironment.getCoronaActivity();

        // The SDK calls run on the UI thread in a fixed order: start with the credentials, install
        // the delegate, call onCreate and onStart, then cache. Because the delegate is set before
        // caching, the didCache callbacks for the requests below reach it.
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            public void run() {
                LuaLoader.log("Chartboost:  run begin" + appId);

                Chartboost.startWithAppId(activity, appId, appSignature);

                LuaLoader.log("Chartboost:  run  1");
                Chartboost.setDelegate(delegate);

                LuaLoader.log("Chartboost:  run  2");
                Chartboost.onCreate(activity);

                LuaLoader.log("Chartboost:  run  3");

                Chartboost.onStart(activity);
                LuaLoader.log("Chartboost:  run  4");

                Chartboost.cacheMoreApps("Default"); // cache data used by more apps

                LuaLoader.log("ChartboostAd run  5");

                Chartboost.cacheRewardedVideo("Default"); // cache data used by rewarded video

                LuaLoader.log("ChartboostAd run end");

                // Set last, so a caller that sees finited true knows every SDK call above has
                // already run.
                finited=true;
            }
        });

        _ins = this;
    }
    static boolean is_inited(){
        return finited;
    }


    public void ad_moreapps_show(){
        // Outcomes arrive through the delegate's more-apps callbacks as the moreapps_show,
        // moreapps_hide and moreapps_clicked events.
        Chartboost.showMoreApps("Default");
    }

    public void ad_rewardedvideo_show(){
        if(!finited) return;
        // Cleared before the show, so only a completion of this video sets it.
        rewardedvideo_complete =false;
        LuaLoader.log("Chartboost:  ad_rewardedvideo_show called");
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            public void run() {
                LuaLoader.log("Chartboost:   ad_rewardedvideo_show   in run ");
                // The display is reported later through didDisplayRewardedVideo, which sets
                // _showing.
                Chartboost.showRewardedVideo("Default");

                LuaLoader.log("Chartboost:   ad_rewardedvideo_show   in after ");
            }
        });
    }

    public void ad_rewardedvideo_cache(){
        if(!finited) return;
        LuaLoader.log("Chartboost: ad_rewardedvideo_cache called");
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Requests caching only when no rewarded video is held for the location; success
                // arrives through didCacheRewardedVideo as rewardedvideo_loaded.
                if (!Chartboost.hasRewardedVideo("Default"))  Chartboost.cacheRewardedVideo("Default");
            }
        });
    }

    public boolean ad_rewardedvideo_loaded(){
        LuaLoader.log("Chartboost: ad_rewardedvideo_loaded called");
        // Stays false when not initialized, so the SDK is not queried before it has been started.
        boolean ret=false;
        if(!finited){
        }
        else{
            ret=Chartboost.hasRewardedVideo("Default");
        }

        return ret;
    }

    /**
     * Static so activity lifecycle code can forward a resume without an instance; skipped before
     * init or when there is no activity.
     */
    public static void resume(){
        if(!finited) return;
        CoronaActivity activity=CoronaEnvironment.getCoronaActivity();
        if(activity==null) return;
        Chartboost.onResume(activity);
    }
    /**
     * Mirror of resume for the pause lifecycle step, with the same guards.
     */
    public static void pause(){
        if(!finited) return;
        CoronaActivity activity=CoronaEnvironment.getCoronaActivity();
        if(activity==null) return;
        Chartboost.onPause(activity);
    }

    /**
     * Returns false before init without calling the SDK; otherwise it passes on the SDK's answer
     * to the back press.
     */
    public static boolean onActivitybackButtonPressed(){
        if(!finited)return false;
        LuaLoader.log("Chartboost: onActivitybackButtonPressed");
        if (Chartboost.onBackPressed())
            return true;
        else
            return false;

    }


    /**
     * Handles the SDK callbacks. The request and display checks always answer true, interstitial
     * events go to ChartboostCustomEventInter, and more-apps and rewarded-video events become ad
     * events.
     */
    private class MyChartboostDelegate extends ChartboostDelegate {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            LuaLoader.log("Chartboost: SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            LuaLoader.log("Chartboost: SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
            return true;
        }

        @Override
        /**
         * Called after an interstitial has been loaded and cached.
         */
        public void didCacheInterstitial(String location) {
            LuaLoader.log("Chartboost: DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
            // Each interstitial relay reaches the mediation listener of the most recent request
            // and is ignored when none is active.
            ChartboostCustomEventInter.didCacheInterstitial(location);
        }

        @Override
        /**
         * Called after an interstitial has failed to load.
         */
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            LuaLoader.log("Chartboost: DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
            ChartboostCustomEventInter.didFailToLoadInterstitial(location);
        }

        @Override
        /**
         * Called after an interstitial has been dismissed.
         **/
        public void didDismissInterstitial(String location) {
            LuaLoader.log("Chartboost: DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
        }

        @Override
        /**
         * Called when the user closes the interstitial.
         */
        public void didCloseInterstitial(String location) {
            LuaLoader.log("Chartboost: DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
            ChartboostCustomEventInter.didCloseInterstitial(location);
        }

        @Override
        /**
         * Called when the user clicks on the interstitial.
         */
        public void didClickInterstitial(String location) {
            LuaLoader.log("Chartboost: DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
            ChartboostCustomEventInter.didClickInterstitial(location);
        }

        /**
         * Called when an interstitial is displayed.
         */
        @Override
        public void didDisplayInterstitial(String location) {
            LuaLoader.log("Chartboost: DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
            ChartboostCustomEventInter.didDisplayInterstitial(location);
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            LuaLoader.log("Chartboost: SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheMoreApps(String location) {
            LuaLoader.log("Chartboost: DID CACHE MORE APPS: " + (location != null ? location : "null"));
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            LuaLoader.log("Chartboost: SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            LuaLoader.log("Chartboost: DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
            // A load failure uses the same moreapps_show name that didDisplayMoreApps sends, but
            // with the flag true instead of false.
            LuaLoader.dispatch_ad_event("moreapps_show", true);
        }

        @Override
        public void didDismissMoreApps(String location) {
            LuaLoader.log("Chartboost: DID DISMISS MORE APPS " + (location != null ? location : "null"));
            LuaLoader.dispatch_ad_event("moreapps_hide", false);
            // Caches again right after a dismissal, so data is ready for the next more-apps show.
            Chartboost.cacheMoreApps("Default"); // cache data used by more apps
        }

        @Override
        public void didCloseMoreApps(String location) {
            LuaLoader.log("Chartboost: DID CLOSE MORE APPS: " + (location != null ? location : "null"));
        }

        @Override
        public void didClickMoreApps(String location) {
            // Unlike the other events, this passes a third argument naming the network.
            LuaLoader.dispatch_ad_event("moreapps_clicked", false,"chartboost");
            LuaLoader.log("Chartboost: DID CLICK MORE APPS: " + (location != null ? location : "null"));
        }

        @Override
        public void didDisplayMoreApps(String location) {
            LuaLoader.log("Chartboost: DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
            LuaLoader.dispatch_ad_event("moreapps_show", false);

        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            LuaLoader.log("Chartboost: DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
        }

        @Override
        public void didPauseClickForConfirmation() {
            LuaLoader.log("Chartboost: DID PauseClickForConfirmation.");
        }


        /**
         * Called before a rewarded video is displayed; always allows it.
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            LuaLoader.log(String.format("Chartboost: SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));

            return true;
        }

        /**
         * Called after a rewarded video has been loaded and cached.
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            LuaLoader.log(String.format("Chartboost: DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
            // Sends the same rewardedvideo_loaded event name that the AppLovin manager sends from
            // adReceived.
            LuaLoader.dispatch_ad_event("rewardedvideo_loaded", false);
        }

        /**
         * Called after a rewarded video has failed to load.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            LuaLoader.log(String.format("Chartboost: DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
        }

        /**
         * Called after a rewarded video has been dismissed.
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            LuaLoader.log(String.format("Chartboost: DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
        }

        /**
         * Called when the rewarded video is closed; reports whether it was skipped.
         */
        @Override
        public void didCloseRewardedVideo(String location) {

            LuaLoader.log(String.format("Chartboost: DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));

            // Reports a hide only for a video that didDisplayRewardedVideo marked. The flag is
            // true when didCompleteRewardedVideo did not fire: a video closed early gives true,
            // one watched to the end gives false.
            if (_showing) {
                LuaLoader.dispatch_ad_event("rewardedvideo_hide", !rewardedvideo_complete);
                // Cleared here as well, so the next close starts from false even if no show call
                // resets it first.
                rewardedvideo_complete=false;
                LuaLoader.log("Chartboost:_showing=false;");
                _showing = false;
            }

        }

        /**
         * Called after a rewarded video has been clicked by a user.
         */

        @Override
        public void didClickRewardedVideo(String location) {
            LuaLoader.log(String.format("Chartboost: DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
        }
        /**
         * Called after a rewarded video has been viewed completely and the user is eligible for the reward.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            LuaLoader.log(String.format("Chartboost: DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
            // Completion is recorded only while LuaLoader._ins is non-null; the reward amount is
            // only logged.
            if(LuaLoader._ins!=null)  rewardedvideo_complete =true;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // String.format renders a null location as "null", so this log needs no guard.
            LuaLoader.log(String.format("Chartboost: DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));

            LuaLoader.dispatch_ad_event("rewardedvideo_show", false);
            LuaLoader.log("Chartboost:_showing=true;");
            // Set after rewardedvideo_show is dispatched; didCloseRewardedVideo reads and clears
            // it.
            _showing=true;
        }

        @Override
        public void didCacheInPlay(String location) {
            LuaLoader.log(String.format("Chartboost: didCacheInPlay %s", location));
        }
        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            LuaLoader.log(String.format("Chartboost: didFailToLoadInPlay %s", location));
        }
    }
}
