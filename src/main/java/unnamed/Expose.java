/*
 * A runtime field annotation with separate switches for writing and reading the marked field.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field as written and read when {@link FieldExcluder} requires it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
	boolean serialize() default true;

	boolean deserialize() default true;
}
