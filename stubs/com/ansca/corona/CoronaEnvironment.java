// Stand-in for Corona's CoronaEnvironment (Corona is served by no registry): the running activity,
// its runtime and the runtime listeners.
package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;

public class CoronaEnvironment
{
	static CoronaActivity fActivity;
	static CoronaRuntime fRuntime;
	static final ArrayList<CoronaRuntimeListener> fListeners = new ArrayList<CoronaRuntimeListener>();

	public static CoronaActivity getCoronaActivity()
	{
		return fActivity;
	}

	public static Context getApplicationContext()
	{
		return fActivity == null ? null : fActivity.getApplicationContext();
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener)
	{
		fListeners.add(listener);
	}
}
