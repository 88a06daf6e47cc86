/*
 * A runtime annotation for fields and types that holds a version number as a double.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The version from which a field or type is kept (inclusive); see {@link FieldExcluder}. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Since {
	double value();
}
