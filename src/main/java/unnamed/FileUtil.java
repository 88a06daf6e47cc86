/*
 * Whole-file text helpers that always use UTF-8 for both writing and reading.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes a whole text file as UTF-8. */
public final class FileUtil {
	private FileUtil() {
	}

	public static void write(File file, String text) throws IOException {
		// Files.write with no options creates the file or truncates an existing one, so the old
		// content is replaced rather than appended to.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(File file) throws IOException {
		// Loads the entire file into memory before decoding it, so the file's size bounds memory
		// use.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
