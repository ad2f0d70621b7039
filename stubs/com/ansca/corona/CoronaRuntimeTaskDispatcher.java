// Stand-in for Corona's CoronaRuntimeTaskDispatcher (Corona is served by no registry): runs a task later,
// on the main thread, with the runtime of the given LuaState while that runtime is running.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher
{
	private final LuaState fLuaState;

	public CoronaRuntimeTaskDispatcher(LuaState L)
	{
		fLuaState = L;
	}

	public void send(final CoronaRuntimeTask task)
	{
		// Tasks run on the main looper here, while Corona runs them on its runtime thread.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				CoronaRuntime runtime = CoronaEnvironment.fRuntime;
				if (runtime != null && runtime.getLuaState() == fLuaState)
				{
					task.executeUsing(runtime);
				}
			}
		});
	}
}
