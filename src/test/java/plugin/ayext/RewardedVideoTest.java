/*
 * Checks how ayext picks and plays a rewarded video among Chartboost, AdColony and AppLovin. The
 * rvsort id or ad_rewardedvideo_sort sets the order by letters. The helper inits with the given
 * ids, drains the first second of events and clears the log, so logged() sees only lines written
 * after init.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest
{
	private static void start(String ids)
	{
		Host.start();
		Host.lua("ayext.ad_init({" + ids + "}, listener)");
		Host.events(1);
		ShadowLog.clear();
	}

	private static boolean logged(String line)
	{
		return ShadowLog.getLogsForTag("Corona").toString().contains(line);
	}

	@Test
	public void theFirstLoadedInOrderPlaysToItsEnd()
	{
		start("chartboost = 'app|signature', adcolony = 'app|zone', applovin = 'key', rvsort = 'acl'");
		assertEquals("true", Host.lua("return tostring(ayext.ad_rewardedvideo_loaded())"));
		Host.lua("ayext.ad_rewardedvideo_show()");
		assertEquals("rewardedvideo_show", Host.events(1));
		assertEquals("true", Host.lua("return tostring(ayext.go_back())"));
		// 31 s outlasts the 30 s videos of the Chartboost and AppLovin stubs. The events end with
		// hide and then a new loaded.
		assertEquals("rewardedvideo_hide rewardedvideo_loaded", Host.events(31));
		assertTrue(logged("AdColony ad_rewardedvideo_show called"));
	}

	@Test
	public void theSortOrderChoosesTheNetwork()
	{
		start("chartboost = 'app|signature', applovin = 'key'");
		// 'lc' puts AppLovin first and 'cl' puts Chartboost first. Each plays to its end, so no
		// '!' appears in the events that follow.
		Host.lua("ayext.ad_rewardedvideo_sort('lc') ayext.ad_rewardedvideo_show()");
		assertTrue(logged("AppLovin: ad_rewardedvideo_show called"));
		String events = Host.events(31);
		assertTrue(events, events.contains("rewardedvideo_hide") && !events.contains("!"));
		Host.lua("ayext.ad_rewardedvideo_sort('cl') ayext.ad_rewardedvideo_show()");
		assertTrue(logged("Chartboost:  ad_rewardedvideo_show called"));
		events = Host.events(31);
		assertTrue(events, events.contains("rewardedvideo_hide") && !events.contains("!"));
	}

	@Test
	public void theBackButtonClosesAChartboostVideoUnrewarded()
	{
		start("chartboost = 'app|signature', rvsort = 'c'");
		Host.lua("ayext.ad_rewardedvideo_show()");
		assertEquals("rewardedvideo_show", Host.events(1));
		assertEquals("true", Host.lua("return tostring(ayext.go_back())"));
		// go_back reaches Chartboost.onBackPressed, which cancels the pending
		// didCompleteRewardedVideo and closes the video at once, so the hide comes with '!'.
		assertEquals("rewardedvideo_hide!", Host.events(31));
	}
}
