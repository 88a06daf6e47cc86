/*
 * Checks two JsonParser rules: a type the parser excludes reads as null while its whole JSON value
 * is still consumed, and LazyNumber keeps the low bits of large values and parses exponents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void excludedClassIsSkippedWholeAndReadingGoesOn() throws Exception {
		// A local class, which the parser excludes.
		class Local {
		}
		JsonParser parser = new JsonParser();
		JsonReader in = new JsonReader(new java.io.StringReader("[{\"a\":[1,2]},3]"));
		in.beginArray();
		assertNull(parser.getAdapter(TypeToken.get(Local.class)).read(in));
		// The skipped object included its nested array, so the next token is 3.
		assertEquals(3, in.nextInt());
	}

	@Test
	public void lazyNumberKeepsLowBitsAndParsesExponents() {
		// 3000000000 minus 2^32 is -1294967296, so only the low 32 bits are kept.
		assertEquals(-1294967296, new LazyNumber("3000000000").intValue());
		assertEquals(150, new LazyNumber("1.5e2").intValue());
	}
}
