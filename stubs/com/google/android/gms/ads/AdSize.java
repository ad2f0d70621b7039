// Stand-in for Google Mobile Ads' AdSize (an ad service, not rebuilt): the smart banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();

	// 32, 50 or 90 dp, as the screen's height is at most 400 dp, at most 720 dp, or more.
	public int getHeightInPixels(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenHeight = metrics.heightPixels / metrics.density;
		int height = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
		return Math.round(height * metrics.density);
	}
}
