/*
 * Checks ayext.ad_init from Lua. The first call returns true and starts each network whose id it
 * is given. A repeat call returns false and starts nothing. A table listener gets the events
 * through its KADEvent method. Each test starts a fresh activity with Host.start, then reads two
 * things: the ad events that Host.events collects after a second of main-looper time, and the
 * lines logged under the Corona tag.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdInitTest
{
	@Test
	public void startsEachNamedNetwork()
	{
		Host.start();
		// Chartboost and AdColony take a two-part id written as 'first|second'.
		assertEquals("true", Host.lua("return tostring(ayext.ad_init({admobbn = 'bn', admobit = 'it',"
			+ " chartboost = 'app|signature', applovin = 'key', adcolony = 'app|zone'}, listener))"));
		String events = Host.events(1);
		assertTrue(events, events.contains("interstitial_loaded") && events.contains("rewardedvideo_loaded"));
		String log = ShadowLog.getLogsForTag("Corona").toString();
		assertTrue(log.contains("DID CACHE REWARDED VIDEO") && log.contains("AppLovin adReceived")
			&& log.contains("AdColony onAdColonyAdAvailabilityChange true"));
	}

	@Test
	public void aSecondInitReturnsFalseAndStartsNothingAgain()
	{
		Host.start();
		assertEquals("true", Host.lua("return tostring(ayext.ad_init({admobbn = 'bn', admobit = 'it'}, listener))"));
		assertEquals("false", Host.lua("return tostring(ayext.ad_init({admobbn = 'bn', admobit = 'it'}, listener))"));
		// Only one AdMob construction line is logged, so the second call built no new AdMob ad.
		assertEquals(1, ShadowLog.getLogsForTag("Corona").stream().filter(l -> l.msg.startsWith("ayext:AdMobAd:AdMobAd")).count());
	}

	@Test
	public void aTableListenerGetsTheEventsThroughItsKADEventMethod()
	{
		Host.start();
		Host.lua("handler = {} function handler:KADEvent(event) listener(event) end");
		assertEquals("true", Host.lua("return tostring(ayext.ad_init({admobbn = 'bn', admobit = 'it'}, handler))"));
		assertTrue(Host.events(1).contains("interstitial_loaded"));
	}
}
