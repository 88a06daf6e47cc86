package unnamed;

import java.io.IOException;

/**
 * An operation applied to a {@link JsonReader}; the shared instance is
 * assigned from outside this class.
 */
public abstract class ValueWriter {
	
	/**
	 * Stays null until assigned; calling write through it earlier throws NullPointerException.
	 */
	public static ValueWriter NULL;

	abstract public void write(JsonReader reader) throws IOException ;
	
}
