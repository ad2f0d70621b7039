/*
 * Checks more apps. With nothing showing, go_back returns false. ad_moreapps_show emits
 * moreapps_show, and go_back then returns true and closes it with moreapps_hide.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest
{
	@Test
	public void moreAppsShowsAndTheBackButtonClosesIt()
	{
		Host.start();
		Host.lua("ayext.ad_init({chartboost = 'app|signature', rvsort = 'a'}, listener)");
		Host.events(1);
		assertEquals("false", Host.lua("return tostring(ayext.go_back())"));
		Host.lua("ayext.ad_moreapps_show()");
		assertEquals("moreapps_show", Host.events(1));
		assertEquals("true", Host.lua("return tostring(ayext.go_back())"));
		assertEquals("moreapps_hide", Host.events(1));
	}
}
