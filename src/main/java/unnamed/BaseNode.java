package unnamed;

/**
 * What DataStore saves and loads: encode() gives the bytes to store; setBytes() hands loaded
 * bytes over and decode() parses them into the object.
 */
public abstract class BaseNode {
	private byte[] pendingBytes;

	public abstract byte[] encode();

	public final void setBytes(byte[] data) {
		pendingBytes = data;
	}

	/** Parses the bytes given to setBytes; false when there are none or they are malformed. */
	public final boolean decode() {
		byte[] data = pendingBytes;
		pendingBytes = null;
		if (data == null) {
			return false;
		}
		return decodeBytes(data);
	}

	protected abstract boolean decodeBytes(byte[] data);
}
