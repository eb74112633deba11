package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the cipher a DataStore puts its bytes through. "M8" is a keyed stream: the bytes are
 * XORed with SHA-256(key, name, block number) blocks, so the same call undoes it. A null name
 * gives no cipher (bytes stored as they are).
 */
public final class CipherFactory {
	/* Key material of the local stores. */
	public static final byte[] KEY = { 0x4d, 0x38, 0x2d, 0x6b, 0x65, 0x79, 0x2d, 0x30, 0x31, 0x2a, 0x71, 0x5e, 0x19, 0x77, 0x03, 0x6c };

	private CipherFactory() {
	}

	public static Cipher createCipher(String name, byte[] key) {
		if (name == null) {
			return null;
		}
		if ("M8".equals(name)) {
			return new StreamCipher(name, key);
		}
		throw new IllegalArgumentException("cipher " + name);
	}

	private static final class StreamCipher implements Cipher {
		private final byte[] seed;

		StreamCipher(String name, byte[] key) {
			byte[] nameBytes = name.getBytes();
			seed = new byte[key.length + nameBytes.length];
			System.arraycopy(key, 0, seed, 0, key.length);
			System.arraycopy(nameBytes, 0, seed, key.length, nameBytes.length);
		}

		public byte[] encrypt(byte[] data) {
			return apply(data);
		}

		public byte[] decrypt(byte[] data) {
			return apply(data);
		}

		private byte[] apply(byte[] data) {
			if (data == null) {
				return null;
			}
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("SHA-256");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			byte[] out = new byte[data.length];
			byte[] block = null;
			for (int i = 0; i < data.length; i++) {
				int offset = i % 32;
				if (offset == 0) {
					digest.update(seed);
					int n = i / 32;
					digest.update(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n });
					block = digest.digest();
				}
				out[i] = (byte) (data[i] ^ block[offset]);
			}
			return out;
		}
	}
}
