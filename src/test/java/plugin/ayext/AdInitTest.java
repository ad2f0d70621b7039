package plugin.ayext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdInitTest
{
	@Test
	public void aSecondInitReturnsFalseAndStartsNothingAgain()
	{
		Host.start();
		assertEquals("true", Host.lua("return tostring(ayext.ad_init({admobbn = 'bn', admobit = 'it'}, listener))"));
		assertEquals("false", Host.lua("return tostring(ayext.ad_init({admobbn = 'bn', admobit = 'it'}, listener))"));
		assertEquals(1, ShadowLog.getLogsForTag("Corona").stream().filter(l -> l.msg.startsWith("ayext:AdMobAd:AdMobAd")).count());
	}
}
