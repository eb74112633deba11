/*
 * Checks two round trips. UrlCodec percent-encodes as UTF-8 and decodes back, leaving characters
 * in its second argument unencoded. XorCipher restores the plaintext when applied twice, and it
 * reads a file of its output back as text, or null when the file is missing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.uc.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecRoundTripTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void urlCodecEncodeDecodeRoundTrip() {
        String query = "caf\u00e9 & 50% \ud83d\ude00/?";
        String encoded = UrlCodec.encode(query, null, "UTF-8");
        // é becomes the two UTF-8 bytes C3 A9, the emoji becomes four bytes, and a space becomes
        // %20, not "+".
        assertEquals("caf%C3%A9%20%26%2050%25%20%F0%9F%98%80%2F%3F", encoded);
        assertEquals(query, UrlCodec.decode(encoded));
        assertEquals("a/b", UrlCodec.encode("a/b", "/", "UTF-8"));
    }

    @Test
    public void xorCipherRoundTripsThroughTheSamplingFile() {
        byte[] plain = "java:0.5|native:1".getBytes();
        byte[] enc = XorCipher.encryptDefault(plain);
        assertFalse(new String(enc).equals(new String(plain)));
        // Applying encryptDefault again to the ciphertext gives back the plaintext, so one call
        // both encrypts and decrypts.
        assertArrayEquals(plain, XorCipher.encryptDefault(enc));

        String dir = tmp.getRoot().getPath() + "/UCMini/";
        FileUtils.writeFile(dir, "logsampling", enc);
        assertEquals("java:0.5|native:1", XorCipher.readEncryptedFile(dir + "logsampling"));
        assertNull(XorCipher.readEncryptedFile(dir + "missing"));
    }
}
