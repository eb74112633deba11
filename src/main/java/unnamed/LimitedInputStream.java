/*
 * Wraps a stream and, once setLimit has been called, stops after a given number of bytes. Unlike
 * normal end of stream, reading past the limit throws EOFException instead of returning -1.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    private InputStream is;
    // remaining bytes allowed; -1 means no limit
    private int len;

    public LimitedInputStream(InputStream is) {
        this.len = -1;
        this.is = is;
    }

    /**
     * Values of zero or less are refused and leave the current limit in place. A successful call
     * sets a new count rather than adding to the one remaining.
     */
    public final boolean setLimit(int l) {
        if (l > 0) {
            this.len = l;
            return true;
        }
        return false;
    }

    @Override
    public final int read() throws IOException {
        if (len == 0) {
            throw new EOFException();
        }
        int c = is.read();
        if (len != -1 && c != -1) {
            len--;
        }
        return c;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        if (len == 0) {
            throw new EOFException();
        }
        // The request is capped at the remaining count: with 10 bytes left, a 4096-byte array
        // receives at most 10.
        int l = is.read(b, 0, (len == -1) ? b.length : Math.min(len, b.length));
        if (len != -1 && l > 0) {
            len -= l;
        }
        return l;
    }

    @Override
    public final int read(byte[] b, int off, int l) throws IOException {
        if (len == 0) {
            throw new EOFException();
        }
        // The caller's length is shrunk to the remaining count, so the limit is never overrun. A
        // -1 from the wrapped stream leaves the count unchanged.
        if (len != -1) {
            l = Math.min(len, l);
        }
        l = is.read(b, off, l);
        if (len != -1 && l > 0) {
            len -= l;
        }
        return l;
    }
}
