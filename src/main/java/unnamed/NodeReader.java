/*
 * Rebuilds a MessageNode tree from bytes: a version byte, then a node whose header is type id,
 * name, field id and label, then a count of entries. Each entry is a field id, a type byte and a
 * field name, followed by a value read according to that type. Message entries recurse into a
 * child node one level deeper.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the records' byte encoding written by NodeWriter. Malformed input (a wrong version, a
 * length past the end, an unknown type) throws IOException.
 */
public final class NodeReader {
	/* Bounds against corrupt lengths and nesting. */
	private static final int MAX_LENGTH = 64 * 1024 * 1024;
	private static final int MAX_DEPTH = 64;

	private final InputStream in;

	public NodeReader(InputStream in) {
		this.in = in;
	}

	public static MessageNode decode(byte[] data) throws IOException {
		return new NodeReader(new ByteArrayInputStream(data)).readRecord();
	}

	/** Reads a record written by NodeWriter.writeRecord into a new node. */
	public final MessageNode readRecord() throws IOException {
		// At end of stream read returns -1, so empty input fails the version check.
		int version = in.read();
		if (version != NodeWriter.VERSION) {
			throw new IOException("version " + version);
		}
		return readNode(0);
	}

	private MessageNode readNode(int depth) throws IOException {
		if (depth > MAX_DEPTH) {
			throw new IOException("too deep");
		}
		int typeId = (int) readVarint();
		String name = readString();
		int fieldId = (int) readVarint();
		int label = (int) readVarint();
		MessageNode node = new MessageNode(fieldId, name, label, typeId);
		long count = readVarint();
		// A repeated scalar id keeps only its last value, because setValue replaces the field.
		// Repeated message ids append to one shared child list.
		for (long k = 0; k < count; k++) {
			int id = (int) readVarint();
			int type = readByte();
			String fieldName = readString();
			switch (type) {
			case MessageNode.TYPE_INT:
				// Zigzag maps the varint back to a signed value: 3 gives -2 and 4 gives 2.
				node.setValue(id, fieldName, type, Integer.valueOf((int) unzigzag(readVarint())));
				break;
			case MessageNode.TYPE_LONG:
				node.setValue(id, fieldName, type, Long.valueOf(unzigzag(readVarint())));
				break;
			case MessageNode.TYPE_BOOLEAN:
				node.setValue(id, fieldName, type, Boolean.valueOf(readByte() != 0));
				break;
			case MessageNode.TYPE_STRING:
				node.setValue(id, fieldName, type, readString());
				break;
			case MessageNode.TYPE_BYTES:
				node.setValue(id, fieldName, type, readBytes());
				break;
			case MessageNode.TYPE_MESSAGE:
				node.getChildren(id, fieldName, true).add(readNode(depth + 1));
				break;
			default:
				throw new IOException("type " + type);
			}
		}
		return node;
	}

	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	private byte[] readBytes() throws IOException {
		long length = readVarint();
		if (length < 0 || length > MAX_LENGTH) {
			throw new IOException("length " + length);
		}
		// MAX_LENGTH keeps the cast to int from overflowing.
		byte[] bytes = new byte[(int) length];
		int done = 0;
		while (done < bytes.length) {
			// read may return fewer bytes than asked for, so this loops until the array is full.
			int n = in.read(bytes, done, bytes.length - done);
			if (n < 0) {
				throw new EOFException();
			}
			done += n;
		}
		return bytes;
	}

	private String readString() throws IOException {
		return new String(readBytes(), "UTF-8");
	}

	private static long unzigzag(long v) {
		return (v >>> 1) ^ -(v & 1);
	}

	private long readVarint() throws IOException {
		long result = 0;
		// Each byte carries seven bits, lowest group first, and a set high bit means another byte
		// follows: 0xAC 0x02 gives 44 + 2*128 = 300. Ten bytes that all have the high bit set
		// throw.
		for (int shift = 0; shift < 64; shift += 7) {
			int b = readByte();
			result |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
		}
		throw new IOException("varint");
	}
}
