/*
 * Decides whether classes and fields are skipped when JSON is read or written, and takes part in
 * JsonParser's factory chain. create asks excludeClass for both directions; when neither excludes
 * the type it returns null so later factories handle it. Otherwise it returns an adapter that
 * skips or writes null in an excluded direction and forwards the other direction to the next
 * factory after this one. excludeField applies its checks in a fixed order and stops at the first
 * that excludes.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * This class selects the fields and types to omit from serialization and 
 * deserialization. By default, any field marked with either the transient 
 * or static modifier is ignored.
 */
public final class FieldExcluder implements Cloneable, TypeAdapterFactory{

	  public static final FieldExcluder DEFAULT = new FieldExcluder();

	  // -1.0 means no version filtering
	  private double version;
	  private int excludedModifiers;
	  private boolean serializeInnerClasses;
	  /**
	   * Left false by the constructor, so Expose annotations are ignored unless this is set.
	   */
	  private boolean requireExpose;
	  private List<ExclusionStrategy> serializationStrategies;
	  private List<ExclusionStrategy> deserializationStrategies;

	  public FieldExcluder() {
	    version = -1.0;
	    // A bitmask: a field sharing any of these modifier bits is excluded.
	    excludedModifiers = Modifier.TRANSIENT | Modifier.STATIC;
	    serializeInnerClasses = true;
	    // Empty lists make the strategy loops in both exclude methods do nothing.
	    serializationStrategies = Collections.emptyList();
	    deserializationStrategies = Collections.emptyList();
	  }

	  @Override protected final Object clone() throws CloneNotSupportedException {
	    return copy();
	  }

	  private FieldExcluder copy() {
	    try {
	      // A shallow copy, so the strategy lists are shared with the original; super.clone cannot
	      // fail here because the class implements Cloneable.
	      return (FieldExcluder) super.clone();
	    } catch (CloneNotSupportedException e) {
	      throw new AssertionError();
	    }
	  }

	  @Override
	  public final <T> TypeAdapter<T> create(final JsonParser parser, final TypeToken<T> type) {
	    Class<? super T> rawType = type.rawType;
	    final boolean skipSerialize = excludeClass(rawType, true);
	    final boolean skipDeserialize = excludeClass(rawType, false);

	    if (!skipSerialize && !skipDeserialize) {
	      return null;
	    }

	    return new TypeAdapter<T>() {
	      /** Adapter of the next factory, looked up on first use. */
	      private TypeAdapter<T> delegate;

	      @Override
	      public final T read(JsonReader in) throws IOException {
	        if (skipDeserialize) {
	          // skipValue consumes the whole value, nested objects and arrays included, leaving
	          // the reader at the next token.
	          in.skipValue();
	          return null;
	        }
	        TypeAdapter<T> d = delegate();
	        return d.read(in);
	      }

	      @Override
	      public final void write(JsonWriter out, T value) throws IOException {
	        if (skipSerialize) {
	          // Writes a JSON null in place of the value so the surrounding structure stays well
	          // formed.
	          out.nullValue();
	          return;
	        }
	        TypeAdapter<T> d = delegate();
	        d.write(out, value);
	      }

	      private TypeAdapter<T> delegate() {
	        // The delegate is looked up once and cached for later reads and writes.
	        TypeAdapter<T> d = delegate;
	        if (d != null) {
	          return d;
	        }
	        // use the first factory registered after this excluder that handles the type
	        boolean skipPast = false;
	        // Factories up to and including this excluder are passed over: with [A, this, B, C], B
	        // is tried first, then C. If this excluder is not in the list, none is tried and the
	        // exception below is thrown.
	        for (TypeAdapterFactory factory : parser.factories) {
	          if (!skipPast) {
	            if (factory == FieldExcluder.this) {
	              skipPast = true;
	            }
	            continue;
	          }
	          d = factory.create(parser, type);
	          if (d != null) {
	            delegate = d;
	            return d;
	          }
	        }
	        throw new IllegalArgumentException("GSON cannot serialize " + type);
	      }
	    };
	  }

	  public final boolean excludeField(Field field, boolean serialize) {
	    // A field declared static has the STATIC bit set and is excluded at this first check.
	    if ((excludedModifiers & field.getModifiers()) != 0) {
	      return true;
	    }

	    // Version filtering applies only when version differs from the -1.0 set by the
	    // constructor.
	    if (version != -1.0
	        && !isValidVersion(field.getAnnotation(Since.class), field.getAnnotation(Until.class))) {
	      return true;
	    }

	    if (field.isSynthetic()) {
	      return true;
	    }

	    if (requireExpose) {
	      Expose annotation = field.getAnnotation(Expose.class);
	      // The serialize flag selects which Expose attribute must be true.
	      if (annotation == null || (serialize ? !annotation.serialize() : !annotation.deserialize())) {
	        return true;
	      }
	    }

	    if (!serializeInnerClasses && isInnerClass(field.getType())) {
	      return true;
	    }

	    if (isAnonymousOrLocal(field.getType())) {
	      return true;
	    }

	    // The strategy list is chosen by direction, matching the serialize flag.
	    List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
	    if (!list.isEmpty()) {
	      new FieldAttributes(field);
	      for (ExclusionStrategy exclusionStrategy : list) {
	        if (exclusionStrategy.shouldSkipField()) {
	          return true;
	        }
	      }
	    }

	    return false;
	  }

	  public final boolean excludeClass(Class<?> clazz, boolean serialize) {
	    if (version != -1.0
	        && !isValidVersion(clazz.getAnnotation(Since.class), clazz.getAnnotation(Until.class))) {
	      return true;
	    }

	    if (!serializeInnerClasses && isInnerClass(clazz)) {
	      return true;
	    }

	    if (isAnonymousOrLocal(clazz)) {
	      return true;
	    }

	    List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
	    for (ExclusionStrategy exclusionStrategy : list) {
	      if (exclusionStrategy.shouldSkipClass()) {
	        return true;
	      }
	    }

	    return false;
	  }

	  private static boolean isAnonymousOrLocal(Class<?> clazz) {
	    // Enums are exempt because an enum constant with a body is compiled as an anonymous class.
	    return !Enum.class.isAssignableFrom(clazz)
	        && (clazz.isAnonymousClass() || clazz.isLocalClass());
	  }

	  private static boolean isInnerClass(Class<?> clazz) {
	    // Only non-static member classes count; static nested classes are kept.
	    return clazz.isMemberClass() && (clazz.getModifiers() & Modifier.STATIC) == 0;
	  }

	  private boolean isValidVersion(Since since, Until until) {
	    // With version 1.5: Since 1.0 passes and Since 2.0 fails; Until 2.0 passes but Until 1.5
	    // fails because the bound is exclusive.
	    return !(since != null && since.value() > version)
	        && !(until != null && until.value() <= version);
	  }}
