// Stand-in for Chartboost's CBError (an ad service, not rebuilt): why an ad failed.
package com.chartboost.sdk.Model;

public class CBError
{
	public enum CBImpressionError
	{
		/**
		 * Only one failure here; Chartboost's enum names many.
		 */
		NO_AD_FOUND
	}

	public enum CBClickError
	{
		URI_INVALID
	}
}
