// Stand-in for Google Mobile Ads' MediationAdRequest (an ad service, not rebuilt).
package com.google.ads.mediation;

public class MediationAdRequest
{
}
