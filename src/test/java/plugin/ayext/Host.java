package plugin.ayext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

// The host's part in the tests: grants the manifest's permissions, starts the Corona stand-in on an app
// folder, runs Lua chunks in its runtime and lets app time pass on the main looper.
class Host implements CoronaRuntimeListener
{
	/**
	 * onLoaded sets this on every start, so lua always runs in the newest runtime.
	 */
	static LuaState L;

	static ActivityController<CoronaActivity> start(String folder)
	{
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		// The listener is added before the activity is built, so onLoaded sets L before main.lua
		// runs.
		CoronaEnvironment.addRuntimeListener(new Host());
		Intent intent = new Intent(application, CoronaActivity.class).putExtra("folder", folder);
		return Robolectric.buildActivity(CoronaActivity.class, intent).setup();
	}

	static ActivityController<CoronaActivity> start()
	{
		return start("src/test/app");
	}

	// Runs a Lua chunk and returns its first result as a string.
	static String lua(String chunk)
	{
		// A chunk error throws from load or call. The pop keeps the stack level the same between
		// calls.
		L.load(chunk, "=test");
		L.call(0, 1);
		String result = L.toString(-1);
		L.pop(1);
		return result;
	}

	// Lets the given seconds of app time pass, and returns the ad events that reached the Lua listener.
	static String events(int seconds)
	{
		// Runs the main-looper tasks due within the time. events(0) runs only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		// Emptying the Lua events table makes each call return only events since the last one.
		return lua("local e = table.concat(events, ' ') events = {} return e");
	}

	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
		L = runtime.getLuaState();
	}

	@Override
	public void onStarted(CoronaRuntime runtime)
	{
	}

	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
	}

	@Override
	public void onResumed(CoronaRuntime runtime)
	{
	}

	@Override
	public void onExiting(CoronaRuntime runtime)
	{
	}
}
