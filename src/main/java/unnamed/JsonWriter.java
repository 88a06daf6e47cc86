/*
 * Gson's stream writer under this package's name, for this package's adapters.
 */
package unnamed;

import java.io.Writer;

/** The stream writer the parser's adapters write to: Gson's. */
public class JsonWriter extends com.google.gson.stream.JsonWriter {
	public JsonWriter(Writer out) {
		super(out);
	}
}
