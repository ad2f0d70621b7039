// Stand-in for JNLua's LuaState (not served by any registry): JNLua's stack API over one LuaJ Globals,
// which does the Lua work. A Java function called from Lua sees a stack of its own holding its arguments.
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;

public class LuaState
{
	public static final int REGISTRYINDEX = -10000;

	private final Globals fGlobals = JsePlatform.standardGlobals();
	private final LuaTable fRegistry = new LuaTable();
	private ArrayList<LuaValue> fStack = new ArrayList<LuaValue>();

	private int absolute(int index)
	{
		return index > 0 ? index - 1 : fStack.size() + index;
	}

	private LuaValue get(int index)
	{
		if (index == REGISTRYINDEX)
		{
			return fRegistry;
		}
		int i = absolute(index);
		return i >= 0 && i < fStack.size() ? fStack.get(i) : LuaValue.NIL;
	}

	private void push(LuaValue value)
	{
		fStack.add(value);
	}

	private LuaValue popValue()
	{
		return fStack.remove(fStack.size() - 1);
	}

	// Stack

	public int getTop()
	{
		return fStack.size();
	}

	public void setTop(int index)
	{
		int size = absolute(index) + 1;
		while (fStack.size() > size)
		{
			popValue();
		}
		while (fStack.size() < size)
		{
			push(LuaValue.NIL);
		}
	}

	public void pop(int count)
	{
		setTop(-count - 1);
	}

	public void insert(int index)
	{
		fStack.add(absolute(index), popValue());
	}

	public void pushValue(int index)
	{
		push(get(index));
	}

	public void pushNil()
	{
		push(LuaValue.NIL);
	}

	public void pushBoolean(boolean b)
	{
		push(LuaValue.valueOf(b));
	}

	public void pushNumber(double n)
	{
		push(LuaValue.valueOf(n));
	}

	public void pushString(String s)
	{
		push(LuaValue.valueOf(s));
	}

	public void pushString(byte[] s)
	{
		push(LuaValue.valueOf(s));
	}

	public void pushJavaFunction(JavaFunction function)
	{
		push(wrap(function));
	}

	public void newTable()
	{
		push(new LuaTable());
	}

	// Reading values, as lua_to* and lua_is* do

	public boolean isTable(int index)
	{
		return get(index).istable();
	}

	public boolean isFunction(int index)
	{
		return get(index).isfunction();
	}

	public boolean isString(int index)
	{
		return get(index).isstring();
	}

	public String toString(int index)
	{
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public byte[] toByteArray(int index)
	{
		LuaValue value = get(index);
		if (!value.isstring())
		{
			return null;
		}
		LuaString s = value.strvalue();
		byte[] bytes = new byte[s.rawlen()];
		s.copyInto(0, bytes, 0, bytes.length);
		return bytes;
	}

	public int toInteger(int index)
	{
		return (int) toNumber(index);
	}

	public double toNumber(int index)
	{
		LuaValue n = get(index).tonumber();
		return n.isnil() ? 0 : n.todouble();
	}

	// Tables

	public void getGlobal(String name)
	{
		push(fGlobals.get(name));
	}

	public void getField(int index, String key)
	{
		push(get(index).get(key));
	}

	public void setField(int index, String key)
	{
		LuaValue table = get(index);
		table.set(key, popValue());
	}

	public void getTable(int index)
	{
		LuaValue table = get(index);
		push(table.get(popValue()));
	}

	public void rawGet(int index, int key)
	{
		push(get(index).rawget(key));
	}

	public boolean next(int index)
	{
		LuaValue table = get(index);
		Varargs entry = table.next(popValue());
		if (entry.arg1().isnil())
		{
			return false;
		}
		push(entry.arg1());
		push(entry.arg(2));
		return true;
	}

	// Pops the value on top into the table at index under a free integer key, and returns the key.
	public int ref(int index)
	{
		LuaValue table = get(index);
		// Keys come from the table's length plus one, not from a free list, and a nil value still
		// gets such a key and stores nothing, unlike luaL_ref, which returns REFNIL for nil.
		int ref = table.length() + 1;
		table.rawset(ref, popValue());
		return ref;
	}

	public void unref(int index, int ref)
	{
		get(index).rawset(ref, LuaValue.NIL);
	}

	public void register(String moduleName, NamedJavaFunction[] functions)
	{
		LuaTable module = new LuaTable();
		for (NamedJavaFunction function : functions)
		{
			module.set(function.getName(), wrap(function));
		}
		fGlobals.get("package").get("loaded").set(moduleName, module);
		push(module);
	}

	// Calls and chunks

	public void load(String chunk, String chunkName)
	{
		push(fGlobals.load(chunk, chunkName));
	}

	// Calls the function below the nargs arguments on top; nresults -1 keeps all its results.
	public void call(int nargs, int nresults)
	{
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--)
		{
			args[i] = popValue();
		}
		// A Lua error raised here escapes as LuaJ's LuaError, not as JNLua's LuaRuntimeException.
		Varargs results = popValue().invoke(args);
		int count = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= count; i++)
		{
			push(results.arg(i));
		}
	}

	private LuaValue wrap(final JavaFunction function)
	{
		return new VarArgFunction()
		{
			@Override
			public Varargs invoke(Varargs args)
			{
				ArrayList<LuaValue> caller = fStack;
				fStack = new ArrayList<LuaValue>();
				try
				{
					for (int i = 1; i <= args.narg(); i++)
					{
						push(args.arg(i));
					}
					int n = function.invoke(LuaState.this);
					return LuaValue.varargsOf(fStack.subList(fStack.size() - n, fStack.size()).toArray(new LuaValue[n]));
				}
				finally
				{
					fStack = caller;
				}
			}
		};
	}
}
