// Stand-in for AppLovin's AppLovinAd (an ad service, not rebuilt): one loaded ad.
package com.applovin.sdk;

public class AppLovinAd
{
}
