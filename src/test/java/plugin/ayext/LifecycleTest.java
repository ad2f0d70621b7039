/*
 * Checks that pausing and then resuming the activity reaches the plugin, which logs onLifePaused
 * and onLifeResumed under the Corona tag.
 */
package plugin.ayext;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest
{
	@Test
	public void pauseAndResumeReachTheAdNetworks()
	{
		Host.start().pause().resume();
		String log = ShadowLog.getLogsForTag("Corona").toString();
		assertTrue(log, log.contains("ayext: onLifePaused") && log.contains("ayext: onLifeResumed"));
	}
}
