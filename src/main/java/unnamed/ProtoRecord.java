package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A record read from server bytes, with a declared schema: initFields() declares its fields
 * (defineField) and child messages (defineChild). The bytes are the records' own encoding
 * (NodeWriter/NodeReader); isValid() also asks that every required field be present.
 */
public abstract class ProtoRecord extends BaseSettings {
	/* Declared fields by id: {label, type}. */
	private final TreeMap<Integer, int[]> declared = new TreeMap<Integer, int[]>();
	private boolean parsed;

	public ProtoRecord(int fieldId, String name, int label) {
		super(new MessageNode(fieldId, name, label, 0));
		initFields();
	}

	/* Wraps a node already read, e.g. a child of a parsed record. */
	public ProtoRecord(MessageNode node) {
		super(node);
		parsed = node != null;
		initFields();
	}

	/** Declares the fields through defineField and defineChild. */
	public abstract void initFields();

	protected final void defineField(int id, String name, int label, int type) {
		declared.put(Integer.valueOf(id), new int[] { label, type });
	}

	protected final void defineChild(int id, String name, ProtoRecord prototype) {
		declared.put(Integer.valueOf(id), new int[] { prototype.node.getLabel(), MessageNode.TYPE_MESSAGE });
	}

	/** Appends a child record under the field id its node was made with. */
	public final void appendEntry(ProtoRecord entry) {
		addChild(entry.node.getFieldId(), entry.node.getName(), entry);
	}

	public final void fromBytes(byte[] data) {
		setBytes(data);
		parsed = decode();
	}

	public final void readFrom(InputStream in) throws IOException {
		node.replaceFields(new NodeReader(in).readRecord());
		parsed = true;
	}

	public final void readFrom(DataInputStream in) throws IOException {
		readFrom((InputStream) in);
	}

	public final boolean isParsed() {
		return parsed;
	}

	/** Parsed, and every required field (and those of its required children) present. */
	public boolean isValid() {
		if (!parsed || node == null) {
			return false;
		}
		for (Iterator<Integer> i = declared.keySet().iterator(); i.hasNext();) {
			Integer id = i.next();
			int[] spec = declared.get(id);
			if (spec[0] != MessageNode.LABEL_REQUIRED) {
				continue;
			}
			if (spec[1] == MessageNode.TYPE_MESSAGE) {
				if (getChildCount(id.intValue()) == 0) {
					return false;
				}
			} else if (node.getValue(id.intValue()) == null) {
				return false;
			}
		}
		return true;
	}
}
