package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream wrapper that either limits reading to a fixed number of
 * bytes or buffers the source and counts the bytes read.
 */
public final class CountingInputStream extends InputStream {

    /**
     * 1 selects the fixed-limit mode of the two-argument constructor, which has no buffer.
     */
    private byte limited = 0;
    /**
     * In limited mode, the bytes still allowed; in buffered mode, the unread bytes left in buffer.
     */
    public int remaining = 0;
    private int bufferPos = 0;
    private byte[] buffer = null;
    private InputStream source = null;
    private static int BUFFER_SIZE = 1024;
    /**
     * Bit 1 turns on buffered reads and is set by default. Bit 2 makes close() add the counted
     * bytes to BrowserController.pendingCommand.
     */
    public byte flags = 1;
    /**
     * Caller-supplied one-element array. It counts bytes taken from the source, so buffered mode
     * can count up to 1024 bytes ahead of what was delivered.
     */
    public int[] bytesReadCounter = null;

    /**
     * Creates a buffered, counting stream.
     */
    public CountingInputStream(InputStream stream) {
        remaining = 0;
        this.buffer = new byte[BUFFER_SIZE];
        this.source = stream;
    }

    /**
     * Constructor: initializes with a fixed byte limit.
     */
    public CountingInputStream(InputStream stream, int limit) {
        // buffer stays null, so every read in this mode goes straight to the source.
        remaining = limit;
        source = stream;
        limited = 1;
    }

    /**
     * Reads one byte from the stream, returning it as an int (0-255), or -1 at end of stream.
     * In limited mode an EOFException is thrown once the limit is used up.
     */
    @Override
    public final int read() throws IOException {
        int b;
        if (limited == 1) {
            if (remaining <= 0) {
                throw new EOFException();
            }
            // The limit is used up per call, including a call that returns -1 at end of stream.
            remaining--;
            return source.read();
        }
        // True when bit 1 is clear. The unbuffered path counts one byte per call, even when the
        // source returns -1.
        if (flags != (flags | 1)) {
            if (bytesReadCounter != null) {
                int[] arrayOfInt = bytesReadCounter;
                arrayOfInt[0]++;
            }
            b = source.read();
        } else {
            if (remaining <= 0) {
                bufferPos = 0;
                // On end of stream remaining becomes -1, so the next call asks the source again.
                remaining = source.read(buffer, 0, buffer.length);
                if (remaining > 0 && bytesReadCounter != null) {
                    int[] arrayOfInt = bytesReadCounter;
                    arrayOfInt[0] += remaining;
                }
                if (remaining < 0) {
                    return -1;
                }
            }
            remaining--;
            b = buffer[(bufferPos++)] & 0xFF;
        }
        return b;
    }

    /**
     * Reads up to {@code length} bytes from the stream into {@code dest}.
     * Counts the bytes taken from the source when a counter is set.
     */
    @Override
    public final int read(byte[] dest, int offset, int length) throws IOException {
        int bytesRead;

        // Branch 1: limited-read mode
        if (limited == 1) {
            if (remaining <= 0 && length > 0) {
                throw new EOFException();
            }
            bytesRead = source.read(dest, offset, Math.min(length, remaining));
            if (bytesRead > 0) {
                remaining -= bytesRead;
            }

            // Branch 2: unbuffered mode
        } else if (!StringUtil.hasFlag(flags, 1)) {
            bytesRead = source.read(dest, offset, length);

            // Update byte counter if present
            if (bytesRead > 0 && bytesReadCounter != null) {
                int[] counter = bytesReadCounter;
                counter[0] += bytesRead;
            }

            // Branch 3: buffered mode
        } else {
            bytesRead = 0;

            // Phase 1: copy what is left in the buffer
            if (remaining > 0) {
                // Buffered bytes are served first and the rest is read past the buffer. Example:
                // with 300 bytes buffered and length 1000, 300 are copied and up to 700 are read
                // directly.
                int toCopy = Math.min(remaining, length);
                bytesRead = toCopy;
                System.arraycopy(buffer, bufferPos, dest, offset, toCopy);
                remaining -= toCopy;
                bufferPos += toCopy;
                offset += toCopy;
                length -= toCopy;
            }

            // Phase 2: read the rest directly from the source
            while (length > 0) {
                int n = source.read(dest, offset, length);
                if (n < 0) {
                    if (bytesRead == 0) {
                        bytesRead = -1;
                    }
                    break;
                }
                if (bytesReadCounter != null) {
                    int[] counter = bytesReadCounter;
                    counter[0] += n;
                }
                bytesRead += n;
                offset += n;
                length -= n;
            }
        }

        return bytesRead;
    }

    /** Mark/reset is not supported; always returns false. */
    @Override
    public final boolean markSupported() {
        return false;
    }

    /**
     * Closes stream.
     * When flags bit 2 is set and the byte counter is positive, adds the
     * count to the global total and clears the flag.
     */
    @Override
    public final void close() {
        try {
            super.close();

            // Apply deferred byte count to global total
            if (StringUtil.hasFlag(flags, 2) && bytesReadCounter != null) {
                // The count is added once; clearing bit 2 stops a second close from adding it
                // again.
                if (bytesReadCounter[0] > 0) {
                    BrowserController.pendingCommand += bytesReadCounter[0];
                    flags = (byte) StringUtil.clearFlag(flags, 2);
                }
            }

            // Close underlying source stream
            if (source != null) {
                source.close();
            }

            // Release internal buffers
            buffer = null;
            source = null;
        } catch (Throwable t) {
            // Rethrows a checked IOException from source.close even though close() declares none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
