/*
 * Checks that require 'plugin.ayext' gives a table with exactly 18 function values; fields that
 * are not functions are not counted.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadTest
{
	@Test
	public void requireGivesTheEighteenFunctions()
	{
		Host.start();
		assertEquals("18", Host.lua("local n = 0 for k, f in pairs(require 'plugin.ayext') do"
			+ " if type(f) == 'function' then n = n + 1 end end return n"));
	}
}
