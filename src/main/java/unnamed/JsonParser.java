/*
 * Turns JSON text into objects through an ordered chain of adapter factories. fromJson wraps the
 * text in a lenient reader, and getAdapter asks each factory in turn until one returns an adapter.
 * The fallback factory wraps a Gson adapter built with the naming rule below. That Gson instance
 * is created once per parser and shared by every adapter it hands out.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * Maps JSON text to objects. Each type goes to the first of {@link #factories} that handles it:
 * {@link FieldExcluder} for excluded classes, then Gson's reflective mapping, which reads a field
 * from the key that its {@link JsonKey} or {@link JsonName} names, else from the field's name.
 */
public final class JsonParser {
	private static final FieldNamingStrategy NAMES = new FieldNamingStrategy() {
		@Override
		public String translateName(Field f) {
			// JsonKey is checked first, so a field carrying both annotations uses JsonKey's name.
			// For example, @JsonName("t") on a field named title reads the key "t", and with no
			// annotation the key is "title".
			JsonKey key = f.getAnnotation(JsonKey.class);
			if (key != null) {
				return key.name();
			}
			JsonName name = f.getAnnotation(JsonName.class);
			return name != null ? name.value() : f.getName();
		}
	};

	/**
	 * Field naming is the only change to Gson's defaults.
	 */
	private final Gson gson = new GsonBuilder().setFieldNamingStrategy(NAMES).create();

	/**
	 * Arrays.asList gives a fixed-size list, so factories can be replaced with set but cannot be
	 * added or removed. The second factory always returns an adapter or throws, so the search in
	 * getAdapter never gets past it.
	 */
	public final List<TypeAdapterFactory> factories = Arrays.asList(FieldExcluder.DEFAULT, new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(JsonParser parser, TypeToken<T> type) {
			// The cast holds because Gson returns the adapter for exactly the requested type.
			@SuppressWarnings("unchecked")
			final com.google.gson.TypeAdapter<T> adapter = (com.google.gson.TypeAdapter<T>) gson
					.getAdapter(com.google.gson.reflect.TypeToken.get(type.type));
			return new TypeAdapter<T>() {
				@Override
				public T read(JsonReader in) throws IOException {
					// The reader passes straight through because this package's JsonReader extends
					// Gson's.
					return adapter.read(in);
				}

				@Override
				public void write(JsonWriter out, T value) throws IOException {
					adapter.write(out, value);
				}
			};
		}
	});

	public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
		// Order decides which factory wins: the first non-null adapter is used and later factories
		// are not asked.
		for (TypeAdapterFactory factory : factories) {
			TypeAdapter<T> adapter = factory.create(this, type);
			if (adapter != null) {
				return adapter;
			}
		}
		throw new IllegalArgumentException("cannot handle " + type);
	}

	/** Returns null for null text; malformed text throws {@link JsonSyntaxException}. */
	public <T> T fromJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			JsonReader reader = new JsonReader(new StringReader(json));
			// Lenient mode lets Gson's reader accept relaxed JSON such as unquoted names and
			// single-quoted strings.
			reader.setLenient(true);
			return getAdapter(TypeToken.get(type)).read(reader);
		} catch (IOException | IllegalStateException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
