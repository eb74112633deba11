package unnamed;

/**
 * A reversible transform of stored bytes: decrypt(encrypt(b)) gives b back. Null passes
 * through as null.
 */
public interface Cipher {
	byte[] encrypt(byte[] data);

	byte[] decrypt(byte[] data);
}
