/*
 * Runs the example app folder under Robolectric with a fixed ANDROID_ID and Adjust enabled, and
 * lets sixty seconds of main-looper time pass. It then pauses, resumes and destroys the activity.
 * Because ShadowLog streams to standard output, the whole run can be read in the console.
 */
package plugin.ayext;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

// The example's start: plays the host's part for the app in example/ (mvn -q test -Dtest=Example).
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		LuaLoader.adjust_enabled = true;
		ActivityController<CoronaActivity> activity = Host.start("example");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		activity.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		activity.pause().stop().destroy();
	}
}
