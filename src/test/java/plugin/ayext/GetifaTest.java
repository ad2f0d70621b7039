/*
 * Checks that ayext.getifa returns the Android ID and a 36-character id of hex digits and dashes,
 * joined by '|'. The first part is 'Unknown' when no ANDROID_ID is set in the secure settings.
 */
package plugin.ayext;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetifaTest
{
	@Test
	public void androidIdAndAdvertisingId()
	{
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Host.start();
		String ids = Host.lua("return ayext.getifa()");
		assertTrue(ids, ids.matches("9774d56d682e549c\\|[-0-9a-f]{36}"));
	}

	@Test
	public void unknownWithoutAndroidId()
	{
		Host.start();
		String ids = Host.lua("return ayext.getifa()");
		assertTrue(ids, ids.matches("Unknown\\|[-0-9a-f]{36}"));
	}
}
