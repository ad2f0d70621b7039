// Stand-in for Corona's CoronaRuntimeTask (Corona is served by no registry): work run with the runtime.
package com.ansca.corona;

public interface CoronaRuntimeTask
{
	void executeUsing(CoronaRuntime runtime);
}
