/*
 * Lets a rule decide whether fields or whole classes are skipped.
 */
package unnamed;

/** A rule that {@link FieldExcluder} asks whether to skip a field or a class. */
public interface ExclusionStrategy {
	boolean shouldSkipField();

	boolean shouldSkipClass();
}
