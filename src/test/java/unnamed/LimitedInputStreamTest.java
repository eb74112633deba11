/*
 * Checks LimitedInputStream over an in-memory byte stream. With a limit set, reads stop after that
 * many bytes and the next read throws EOFException. With no limit, bytes come through until -1 at
 * the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitedInputStreamTest {

    @Test
    public void readsStopAtTheLimitThenThrow() throws Exception {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream("abcdef".getBytes("UTF-8")));
        // setLimit reports false for a zero limit and true for a positive one.
        assertEquals(false, in.setLimit(0));
        assertEquals(true, in.setLimit(4));
        byte[] buf = new byte[10];
        assertEquals(3, in.read(buf, 0, 3));
        // After 3 of the 4 allowed bytes, a read into the 10-byte buffer returns only 1, the
        // fourth byte 'd'.
        assertEquals(1, in.read(buf));
        assertEquals('d', buf[0]);
        try {
            in.read();
            fail("read past the limit");
        } catch (EOFException expected) {
        }
    }

    @Test
    public void withoutLimitReadsToTheEnd() throws Exception {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[] {1, 2}));
        assertEquals(1, in.read());
        assertEquals(2, in.read());
        assertEquals(-1, in.read());
    }
}
