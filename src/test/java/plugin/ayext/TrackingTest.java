package plugin.ayext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Facebook and Adjust events, as the stand-ins of AppEventsLogger and Adjust write them to the log.
@RunWith(RobolectricTestRunner.class)
public class TrackingTest
{
	@Before
	public void start()
	{
		Host.start();
	}

	private static String log(String tag)
	{
		return ShadowLog.getLogsForTag(tag).toString();
	}

	@Test
	public void facebookEventsReachTheLogger()
	{
		Host.lua("ayext.fb_event_level_completeFT('3') ayext.fb_event_purchase('0.99', 'EUR', '2', '3')");
		String log = log("AppEventsLogger");
		assertTrue(log, log.contains("event fb_mobile_level_achieved Bundle[{fb_level=3}]"));
		assertTrue(log, log.contains("purchase 0.99 EUR") && log.contains("fb_num_items=2"));
	}

	@Test
	public void facebookTrackEventLogsTheEventOrARevenueInUsd()
	{
		Host.lua("ayext.te_facebook_track_event{event_name = 'tutorial_done', step = '3'}"
			+ " ayext.te_facebook_track_event{event_name = 'buy', revenue = '1.5'}"
			+ " ayext.te_facebook_track_event{step = '4'}");
		String log = log("AppEventsLogger");
		assertTrue(log, log.contains("event tutorial_done Bundle[{step=3}]"));
		assertTrue(log, log.contains("purchase 1.5 USD"));
		// There are two entries, one for each call with an event_name; the call with only a step
		// logged nothing.
		assertEquals(log, 2, ShadowLog.getLogsForTag("AppEventsLogger").size());
	}

	@Test
	public void adjustEventsOnlyWhenEnabled()
	{
		LuaLoader.adjust_enabled = false;
		Host.lua("ayext.te_adjust_track_event{event_name = 'level_up'}");
		assertEquals(0, ShadowLog.getLogsForTag("Adjust").size());

		LuaLoader.adjust_enabled = true;
		Host.lua("ayext.te_adjust_track_event{event_name = 'buy', revenue = '2.5', item = 'sword'}"
			+ " ayext.te_adjust_track_event{event_name = 'level_up', level = '3'}");
		String log = log("Adjust");
		// With revenue, the event is logged under the token rev with 2.5 USD, and the item field
		// gives no callback parameter.
		assertTrue(log, log.contains("event rev revenue 2.5 USD {}"));
		// Without revenue, the event name is the token and level becomes a callback parameter.
		assertTrue(log, log.contains("event level_up {level=3}"));
	}

	@Test
	public void anAdjustTrackerNameReachesTheListener()
	{
		LuaLoader.adjust_enabled = true;
		Host.lua("ayext.ad_init({}, listener)");
		// events(0) runs only tasks already due, so the adjust_name event arrives without any time
		// passing.
		LuaLoader.on_adjust_change("organic");
		assertEquals("adjust_name=organic", Host.events(0));
	}
}
