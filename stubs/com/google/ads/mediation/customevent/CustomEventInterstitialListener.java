// Stand-in for Google Mobile Ads' CustomEventInterstitialListener (an ad service, not rebuilt): AdMob's
// side of a mediated interstitial.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener
{
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
