/*
 * Checks the order of AdMob interstitial events after ad_init with banner and interstitial ids. A
 * show after loading is immediate. A show asked for before loading waits for the ad to arrive. A
 * hide before arrival cancels the pending show.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
	@Before
	public void start()
	{
		Host.start();
		Host.lua("ayext.ad_init({admobbn = 'bn', admobit = 'it'}, listener)");
	}

	@Test
	public void aLoadedInterstitialShowsAtOnceAndLoadsTheNextWhenClosed()
	{
		assertEquals("interstitial_loaded", Host.events(1));
		Host.lua("ayext.ad_interstitial_show()");
		assertEquals("interstitial_show", Host.events(0));
		// Within ten seconds the shown ad closes and the next one loads, in that order.
		assertEquals("interstitial_hide interstitial_loaded", Host.events(10));
	}

	@Test
	public void askedBeforeItLoadsItShowsWhenItArrives()
	{
		Host.lua("ayext.ad_interstitial_show()");
		assertEquals("interstitial_loaded interstitial_show interstitial_loaded", Host.events(1));
		assertEquals("interstitial_hide interstitial_loaded", Host.events(10));
	}

	@Test
	public void hiddenBeforeItArrivesItIsNotShown()
	{
		Host.lua("ayext.ad_interstitial_show() ayext.ad_interstitial_hide()");
		assertEquals("interstitial_loaded interstitial_loaded", Host.events(1));
	}
}
