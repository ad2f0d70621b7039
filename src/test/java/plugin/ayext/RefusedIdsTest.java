/*
 * Checks that Chartboost and AdColony ids without the part after '|' start nothing. No rewarded
 * video is loaded, more apps emits no event, and a rewarded video show emits rewardedvideo_show
 * with a '!' appended. Empty ids also start nothing.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefusedIdsTest
{
	@Test
	public void idsWithoutTheirSecondPartStartNothing()
	{
		Host.start();
		Host.lua("ayext.ad_init({chartboost = 'app', adcolony = 'app', rvsort = 'ca'}, listener)");
		Host.events(1);
		assertEquals("false", Host.lua("ayext.ad_moreapps_show() return tostring(ayext.ad_rewardedvideo_loaded())"));
		assertEquals("", Host.events(1));
		Host.lua("ayext.ad_rewardedvideo_show()");
		assertEquals("rewardedvideo_show!", Host.events(1));
	}

	@Test
	public void emptyIdsStartNothingAndKeepTheDefaultOrder()
	{
		Host.start();
		Host.lua("ayext.ad_init({admobbn = '', admobit = 'it', chartboost = 'app|signature', rvsort = ''}, listener)");
		String events = Host.events(1);
		// An empty admobbn leaves interstitials unloaded even though admobit is set.
		assertFalse(events, events.contains("interstitial"));
		Host.lua("ayext.ad_rewardedvideo_show()");
		// With an empty rvsort, and Chartboost as the only network started, the show emits
		// rewardedvideo_show without the '!' of the test above.
		assertEquals("rewardedvideo_show", Host.events(1));
	}
}
