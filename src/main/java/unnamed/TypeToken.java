/*
 * Pairs a reflected type with its erased class. The raw class is resolved through Gson's type
 * token.
 */
package unnamed;

import java.lang.reflect.Type;

/** A type to read or write, with its raw class. */
public final class TypeToken<T> {
	public final Class<? super T> rawType;
	public final Type type;

	@SuppressWarnings("unchecked")
	private TypeToken(Type type) {
		this.type = type;
		// For a plain Class, which is all that get accepts, the raw type is that class itself.
		this.rawType = (Class<? super T>) com.google.gson.reflect.TypeToken.get(type).getRawType();
	}

	public static <T> TypeToken<T> get(Class<T> type) {
		return new TypeToken<T>(type);
	}

	@Override
	public String toString() {
		// Used in getAdapter's "cannot handle" message, for example "java.lang.String".
		return type.getTypeName();
	}
}
