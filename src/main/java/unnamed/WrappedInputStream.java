/*
 * Input stream filter that adds up the bytes read through either read method.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts what is read and stops with SizeLimitException past 10 MiB.
 */
public final class WrappedInputStream extends FilterInputStream {
    public static final long LIMIT = 10485760L;
    public long count;

    public WrappedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // -1 marks the end of the stream and is not counted.
        if (b >= 0) {
            counted(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        if (read > 0) {
            counted(read);
        }
        return read;
    }

    private void counted(int read) throws SizeLimitException {
        count += read;
        // Exactly LIMIT bytes pass. The chunk that crosses the limit is counted after it was read,
        // and then the exception is thrown.
        if (count > LIMIT) {
            throw new SizeLimitException();
        }
    }
}
