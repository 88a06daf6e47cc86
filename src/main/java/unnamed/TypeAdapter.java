/*
 * The reading and writing pair that JsonParser's factories return for one type.
 */
package unnamed;

import java.io.IOException;

/** Reads and writes values of one type. */
public abstract class TypeAdapter<T> {
	public abstract T read(JsonReader in) throws IOException;

	public abstract void write(JsonWriter out, T value) throws IOException;
}
