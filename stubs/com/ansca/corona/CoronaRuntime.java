// Stand-in for Corona's CoronaRuntime (Corona is served by no registry): the Lua state of a Corona app.
// It sets system.orientation, finds the app's Lua files in its folder, and makes require of a name with
// no Lua file create <name>.LuaLoader and call its invoke with the name as argument 1, as Corona does.
package com.ansca.corona;

import android.content.res.Configuration;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime
{
	private final LuaState fLuaState = new LuaState();
	private final String fFolder;

	CoronaRuntime(CoronaActivity activity, String folder)
	{
		fFolder = folder;
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		fLuaState.load("local folder, orientation, loader = ...\n"
			+ "system = { orientation = orientation }\n"
			+ "package.path = folder .. '/?.lua;' .. package.path\n"
			+ "table.insert(package.searchers, function(name) return loader end)", "=corona");
		fLuaState.pushString(folder);
		// Only two values are given here, while Corona also reports landscapeLeft and
		// portraitUpsideDown.
		fLuaState.pushString(landscape ? "landscapeRight" : "portrait");
		fLuaState.pushJavaFunction(new JavaFunction()
		{
			@Override
			public int invoke(LuaState L)
			{
				try
				{
					JavaFunction loader = (JavaFunction) Class.forName(L.toString(1) + ".LuaLoader").getConstructor().newInstance();
					return loader.invoke(L);
				}
				catch (ReflectiveOperationException e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		fLuaState.call(3, 0);
	}

	void runMain()
	{
		fLuaState.getGlobal("dofile");
		fLuaState.pushString(fFolder + "/main.lua");
		fLuaState.call(1, 0);
	}

	public LuaState getLuaState()
	{
		return fLuaState;
	}
}
