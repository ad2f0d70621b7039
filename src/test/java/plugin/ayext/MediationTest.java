/*
 * Checks ChartboostCustomEventInter in the role AdMob mediation gives it. The test's AdMob
 * listener appends each callback it hears, so each assertion compares a whole callback sequence.
 * After ad_init with a Chartboost id, a first request is answered only once main-looper time
 * passes. A second request is then shown and closed by ayext.go_back, and its listener hears
 * received, present and dismiss.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// AdMob's part: asks ChartboostCustomEventInter for interstitials and hears its listener.
@RunWith(RobolectricTestRunner.class)
public class MediationTest
{
	static class AdMob implements CustomEventInterstitialListener
	{
		String heard = "";

		public void onReceivedAd()
		{
			heard += "received ";
		}

		public void onFailedToReceiveAd()
		{
			heard += "failed ";
		}

		public void onPresentScreen()
		{
			heard += "present ";
		}

		public void onDismissScreen()
		{
			heard += "dismiss ";
		}

		public void onLeaveApplication()
		{
			heard += "leave ";
		}
	}

	@Test
	public void chartboostServesAdMobAfterCachingAndFromItsCache()
	{
		Host.start();
		Host.lua("ayext.ad_init({chartboost = 'app|signature'}, listener)");
		Host.events(1);

		ChartboostCustomEventInter first = new ChartboostCustomEventInter();
		AdMob firstListener = new AdMob();
		first.requestInterstitialAd(firstListener, null, null, null, null, null);
		// Nothing is heard yet, because the answer comes from work posted to the main looper,
		// which Host.events then lets run.
		assertEquals("", firstListener.heard);
		Host.events(1);
		assertEquals("received ", firstListener.heard);
		first.destroy();

		ChartboostCustomEventInter second = new ChartboostCustomEventInter();
		AdMob secondListener = new AdMob();
		second.requestInterstitialAd(secondListener, null, null, null, null, null);
		second.showInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		Host.lua("ayext.go_back()");
		assertEquals("received present dismiss ", secondListener.heard);
	}
}
