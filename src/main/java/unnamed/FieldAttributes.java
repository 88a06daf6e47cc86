/*
 * Wraps one reflected field so that exclusion rules can be asked about it.
 */
package unnamed;

import java.lang.reflect.Field;

/** The field that an {@link ExclusionStrategy} is asked about. */
public final class FieldAttributes {
	private final Field field;

	public FieldAttributes(Field field) {
		this.field = field;
	}
}
