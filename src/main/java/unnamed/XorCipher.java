package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * XOR with a repeating key. Applying it twice gives the input back, so encryptDefault also
 * decrypts; readEncryptedFile reads what encryptDefault wrote.
 */
public final class XorCipher {
    private static final byte[] DEFAULT_KEY = {
            (byte) 0x6B, (byte) 0x1F, (byte) 0xC4, (byte) 0x39, (byte) 0x82, (byte) 0x57, (byte) 0xE0, (byte) 0x2D
    };

    private XorCipher() {
    }

    /** Returns a new array; null stays null. */
    public static byte[] encryptDefault(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ DEFAULT_KEY[i % DEFAULT_KEY.length]);
        }
        return out;
    }

    /** The decrypted text of the file, or null when it is missing or unreadable. */
    public static String readEncryptedFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(encryptDefault(bos.toByteArray()));
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
