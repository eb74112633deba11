package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes a MessageNode in the records' byte encoding, read back by NodeReader:
 *
 * <pre>
 * record  := VERSION node
 * node    := typeId:varint name:str fieldId:varint label:varint count:varint entry*count
 * entry   := id:varint type:u8 name:str value     (a repeated message field gives one entry a child)
 * value   := int: zigzag varint | long: zigzag varint | boolean: u8 | string: str
 *          | bytes: length:varint raw | message: node
 * str     := length:varint UTF-8 bytes
 * </pre>
 */
public final class NodeWriter {
	public static final int VERSION = 1;

	private final OutputStream out;

	public NodeWriter(OutputStream out) {
		this.out = out;
	}

	/** The whole record, version byte first. */
	public static byte[] encode(MessageNode node) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			new NodeWriter(buffer).writeRecord(node);
		} catch (IOException e) {
			// a byte array stream does not fail
		}
		return buffer.toByteArray();
	}

	public final void writeRecord(MessageNode node) throws IOException {
		out.write(VERSION);
		writeNode(node);
	}

	public final void writeNode(MessageNode node) throws IOException {
		writeVarint(node.getType());
		writeString(node.getName());
		writeVarint(node.getFieldId());
		writeVarint(node.getLabel());
		int count = 0;
		for (Iterator<MessageNode.Field> i = node.fields(); i.hasNext();) {
			MessageNode.Field field = i.next();
			count += field.type == MessageNode.TYPE_MESSAGE ? field.children.size() : 1;
		}
		writeVarint(count);
		for (Iterator<MessageNode.Field> i = node.fields(); i.hasNext();) {
			MessageNode.Field field = i.next();
			if (field.type == MessageNode.TYPE_MESSAGE) {
				ArrayList<MessageNode> children = field.children;
				for (int k = 0; k < children.size(); k++) {
					writeHeader(field);
					writeNode(children.get(k));
				}
			} else {
				writeHeader(field);
				writeValue(field.type, field.value);
			}
		}
	}

	private void writeHeader(MessageNode.Field field) throws IOException {
		writeVarint(field.id);
		out.write(field.type);
		writeString(field.name);
	}

	private void writeValue(int type, Object value) throws IOException {
		switch (type) {
		case MessageNode.TYPE_INT:
			writeVarint(zigzag(((Integer) value).intValue()));
			break;
		case MessageNode.TYPE_LONG:
			writeVarint(zigzag(((Long) value).longValue()));
			break;
		case MessageNode.TYPE_BOOLEAN:
			out.write(((Boolean) value).booleanValue() ? 1 : 0);
			break;
		case MessageNode.TYPE_STRING:
			writeString((String) value);
			break;
		case MessageNode.TYPE_BYTES:
			byte[] bytes = (byte[]) value;
			writeVarint(bytes.length);
			out.write(bytes);
			break;
		default:
			throw new IOException("type " + type);
		}
	}

	private void writeString(String s) throws IOException {
		byte[] bytes = (s == null ? "" : s).getBytes("UTF-8");
		writeVarint(bytes.length);
		out.write(bytes);
	}

	private static long zigzag(long v) {
		return (v << 1) ^ (v >> 63);
	}

	private void writeVarint(long v) throws IOException {
		while ((v & ~0x7FL) != 0) {
			out.write((int) ((v & 0x7F) | 0x80));
			v >>>= 7;
		}
		out.write((int) v);
	}
}
