/*
 * Copies reader to writer in chunks of 8192 chars until the end, and leaves both open and
 * unflushed.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public final class TextReader {
    public static void copy(Reader reader, Writer writer) throws IOException {
        char[] buffer = new char[8192];
        int read;
        while ((read = reader.read(buffer)) >= 0) {
            writer.write(buffer, 0, read);
        }
    }
}
