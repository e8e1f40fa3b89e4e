/*
 * Passes text through to out while noting whether any character that is not white space went by.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a document's text to the output; closing it ends in DocumentParseException when the
 * document gave nothing but white space.
 */
public final class DocumentWriter extends Writer {
    public final Writer out;
    public boolean hasText;

    public DocumentWriter(Writer out) {
        this.out = out;
    }

    @Override
    public void write(char[] buffer, int offset, int length) throws IOException {
        // Scanning stops once text has been seen, and hasText never goes back to false; every
        // chunk is still written to out in full.
        for (int i = offset; i < offset + length && !hasText; i++) {
            hasText = !Character.isWhitespace(buffer[i]);
        }
        out.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        // out is closed before the check, so it is closed even when the exception is thrown.
        out.close();
        if (!hasText) {
            throw new DocumentParseException();
        }
    }
}
