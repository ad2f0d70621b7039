/*
 * Checks ayext.string_encode and string_decode from Lua. A string holding every byte value 0 to
 * 255 encodes to something different and decodes back to itself, and a one-byte string encodes to
 * one byte.
 */
package plugin.ayext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest
{
	@Test
	public void decodeUndoesEncodeForEveryByte()
	{
		Host.start();
		assertEquals("true", Host.lua("local s = '' for b = 0, 255 do s = s .. string.char(b) end"
			+ " local e = ayext.string_encode(s) return tostring(e ~= s and ayext.string_decode(e) == s)"));
	}

	@Test
	public void encodeAddsTheKeyByteAnd88()
	{
		Host.start();
		// 'A' (65) + the key's first byte 'M' (77) + 88 = 230
		assertEquals("230 1", Host.lua("local e = ayext.string_encode('A') return e:byte(1) .. ' ' .. #e"));
	}
}
