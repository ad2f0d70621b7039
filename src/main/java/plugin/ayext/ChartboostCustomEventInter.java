/*
 * Adapts Chartboost interstitials at the "Default" location to the Google Ads mediation
 * custom-event interface. requestInterstitialAd stores the mediation listener and makes this
 * instance the static _ins. It then either reports an already cached ad at once or starts a cache
 * whose outcome comes back through the static did* methods, which ChartboostAd's delegate calls.
 * Each static method forwards to the listener of _ins and does nothing when no request is active.
 */
package plugin.ayext;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class ChartboostCustomEventInter implements CustomEventInterstitial {
    /**
     * Holds the most recent requesting instance, so a newer request takes over the relayed
     * callbacks from an older one.
     */
    private static ChartboostCustomEventInter _ins;

    private Activity activity;
    private CustomEventInterstitialListener listener;

    public static void didCacheInterstitial(String location){
        if(_ins!=null) {
            LuaLoader.log("interstitial cached " + location);
            _ins.listener.onReceivedAd();
        }
    }
    public static void didFailToLoadInterstitial(String location){
        if(_ins!=null) {
            LuaLoader.log("interstitial failed to load " + location);
            _ins.listener.onFailedToReceiveAd();
        }
    }

    public static void didClickInterstitial(String location){
        if(_ins!=null) {
            LuaLoader.log("interstitial clicked" + location);
            // A click is reported to mediation as leaving the application.
            _ins.listener.onLeaveApplication();
        }
    }
    public static void didDisplayInterstitial(String location){
        if(_ins!=null) {
            LuaLoader.log("interstitial shown " + location);
            _ins.listener.onPresentScreen();
        }
    }
    public static void didCloseInterstitial(String location){
        if(_ins!=null) {
            LuaLoader.log("interstitial closed " + location);
            _ins.listener.onDismissScreen();
        }
    }


    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener,Activity activity,
                                      String label, String serverParameter, MediationAdRequest mediationAdRequest,
                                      Object customEventExtra) {
        this.activity = activity;
        this.listener = listener;
        LuaLoader.log(" ChartboostCustomEventInter Received an interstitial ad request for ");
        // Registered before caching starts, so the cache callbacks find this listener.
        _ins=this;
        if (Chartboost.hasInterstitial("Default")) {
            // Interstitial ad already cached.
            LuaLoader.log("Interstitial already cached");
            // On a cache hit the answer is given synchronously, without waiting for a
            // didCacheInterstitial relay.
            listener.onReceivedAd();
        } else {
            // No cached interstitial.
            LuaLoader.log("ChartboostCustomEventInter Caching interstitial ad");
            // The result comes back through didCacheInterstitial or didFailToLoadInterstitial.
            Chartboost.cacheInterstitial("Default");
        }
    }

    @Override
    public void showInterstitial() {
        // Show an interstitial ad on the view.
        LuaLoader.log("ChartboostCustomEventInter Showing previously loaded interstitial ad");
        // Display and close are relayed later as onPresentScreen and onDismissScreen.
        Chartboost.showInterstitial("Default");
    }

    @Override
    public void destroy() {
        LuaLoader.log("ChartboostCustomEventInter destroy");
        // Cleared only if this instance is still current, so destroying an older instance leaves a
        // newer request's relays working.
        if(_ins==this) {
            _ins = null;
        }
    }
}
