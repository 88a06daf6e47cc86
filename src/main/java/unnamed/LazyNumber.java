/*
 * Each accessor parses the stored text again on every call, with nothing cached. The integral
 * getters try fast primitive parses before falling back to BigDecimal, and Java serialization
 * stores a BigDecimal with the same text.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.math.BigDecimal;

/**
 * A Number implementation that holds the number as a String and parses it
 * when a value is requested.
 */
public final class LazyNumber extends Number {
    private final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                // "3000000000" fails the int parse, parses as a long, and the cast wraps it to
                // -1294967296.
                return (int) Long.parseLong(value);
            } catch (NumberFormatException nfe) {
            }
        }
        // Reached for text such as "1.5", which yields 1; text BigDecimal cannot parse throws
        // NumberFormatException.
        return new BigDecimal(value).intValue();
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return new BigDecimal(value).longValue();
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }

    private Object writeReplace() throws ObjectStreamException {
        // Java serialization calls this and writes a BigDecimal instead, so a reader needs no
        // LazyNumber class.
        return new BigDecimal(value);
    }
}
