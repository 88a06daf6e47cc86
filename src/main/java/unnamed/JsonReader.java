/*
 * Gson's stream reader under this package's name, so adapters here can be given Gson readers.
 */
package unnamed;

import java.io.Reader;

/** The stream reader the parser's adapters read from: Gson's. */
public class JsonReader extends com.google.gson.stream.JsonReader {
	public JsonReader(Reader in) {
		super(in);
	}
}
