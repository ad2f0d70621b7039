// Stand-in for JNLua's JavaFunction (not served by any registry): a Java function callable from Lua.
package com.naef.jnlua;

public interface JavaFunction
{
	// Called with the function's arguments on the stack; returns how many values on top it returns.
	int invoke(LuaState L);
}
