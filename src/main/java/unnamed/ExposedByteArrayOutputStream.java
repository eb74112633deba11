/*
 * ByteArrayOutputStream whose getBuffer returns the internal array itself, so callers must read
 * only the first size() bytes. Writes grow the buffer to at least double its length, or to the
 * needed size if that is larger.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public final byte[] getBuffer() {
        return buf;
    }

    @Override
    public final void write(int b) {
        if (count + 1 > buf.length) {
            // Growing from a full 4096-byte buffer asks for 8192 bytes.
            int len = Math.max(buf.length << 1, count + 1);
            grow(len);
        }
        buf[count] = (byte) b;
        count += 1;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        if ((off < 0) || (off > b.length) || (len < 0) ||
                ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return;
        }
        if (count + len > buf.length) {
            int newlen = Math.max(buf.length << 1, count + len);
            grow(newlen);
        }
        System.arraycopy(b, off, buf, count, len);
        count += len;
    }

    /**
     * If the doubled allocation fails, the fallback array is buf.length+1024 bytes; it is used
     * only when it still reaches newlen, otherwise OutOfMemoryError is thrown, and in either case
     * buf is left unchanged on failure.
     */
    private void grow(int newlen) {
        byte[] t;
        try {
            t = new byte[newlen];
        } catch (OutOfMemoryError e) {
            // fall back to a small increment when doubling is not possible
            t = new byte[buf.length + 1024];
        }
        if (newlen > t.length) {
            throw new OutOfMemoryError();
        }
        System.arraycopy(buf, 0, t, 0, count);
        buf = t;
    }
}
