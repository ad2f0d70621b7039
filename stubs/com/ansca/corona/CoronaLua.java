// Stand-in for Corona's CoronaLua (Corona is served by no registry): listener references and events.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaLua
{
	public static final int REFNIL = -1;

	public static int newRef(LuaState L, int index)
	{
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int ref)
	{
		if (ref != REFNIL)
		{
			L.unref(LuaState.REGISTRYINDEX, ref);
		}
	}

	// A function, or a table with a function under the event's name.
	public static boolean isListener(LuaState L, int index, String eventName)
	{
		if (L.isTable(index))
		{
			L.getField(index, eventName);
			boolean isFunction = L.isFunction(-1);
			L.pop(1);
			return isFunction;
		}
		return L.isFunction(index);
	}

	public static void newEvent(LuaState L, String eventName)
	{
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	// Calls the listener with the event on top, which it pops; a table listener through its field named
	// after event.name.
	public static void dispatchEvent(LuaState L, int ref, int nresults)
	{
		L.rawGet(LuaState.REGISTRYINDEX, ref);
		L.insert(-2);
		if (L.isTable(-2))
		{
			L.getField(-1, "name");
			L.getTable(-3);
			L.insert(-3);
			L.call(2, nresults);
		}
		else
		{
			L.call(1, nresults);
		}
	}
}
