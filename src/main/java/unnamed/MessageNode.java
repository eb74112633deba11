package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The node of one message: its field id in the parent, name, label (1 optional, 2 required) and
 * record type id, plus the values stored in it by field number. Scalar fields hold one value;
 * message fields hold a list of child nodes. Records (BaseSettings) are views over a node.
 */
public class MessageNode {
	public static final int LABEL_OPTIONAL = 1;
	public static final int LABEL_REQUIRED = 2;

	/* Wire type codes of the values a node carries. */
	public static final int TYPE_INT = 1;
	public static final int TYPE_LONG = 3;
	public static final int TYPE_BOOLEAN = 4;
	public static final int TYPE_STRING = 12;
	public static final int TYPE_BYTES = 13;
	public static final int TYPE_MESSAGE = 14;

	private final int fieldId;
	private final String name;
	private final int label;
	private final int typeId;

	/* Fields by number, in ascending order. */
	private final TreeMap<Integer, Field> fields = new TreeMap<Integer, Field>();

	/** One field of the node: a scalar value or, for TYPE_MESSAGE, a list of child nodes. */
	public static final class Field {
		public final int id;
		public final String name;
		public final int type;
		Object value;
		final ArrayList<MessageNode> children = new ArrayList<MessageNode>();

		Field(int id, String name, int type) {
			this.id = id;
			this.name = name;
			this.type = type;
		}

		public Object getValue() {
			return value;
		}

		public ArrayList<MessageNode> getChildren() {
			return children;
		}
	}

	public MessageNode(int fieldId, String name, int label, int typeId) {
		this.fieldId = fieldId;
		this.name = name;
		this.label = label;
		this.typeId = typeId;
	}

	public final int getFieldId() {
		return fieldId;
	}

	public final String getName() {
		return name;
	}

	public final int getLabel() {
		return label;
	}

	/** The record type id, e.g. 30 for a speed-dial item and 31 for a folder. */
	public final int getType() {
		return typeId;
	}

	public final boolean isEmpty() {
		return fields.isEmpty();
	}

	public final Field getField(int id) {
		return fields.get(Integer.valueOf(id));
	}

	/** The fields in ascending id order. */
	public final Iterator<Field> fields() {
		return fields.values().iterator();
	}

	public final void clear() {
		fields.clear();
	}

	/* Takes over the fields of another node (a freshly decoded one); this node keeps its ids. */
	public final void replaceFields(MessageNode from) {
		fields.clear();
		fields.putAll(from.fields);
	}

	/* A null value removes the field. A field keeps the type it was first given a value with. */
	public final void setValue(int id, String fieldName, int type, Object value) {
		if (value == null) {
			fields.remove(Integer.valueOf(id));
			return;
		}
		Field field = new Field(id, fieldName, type);
		field.value = value;
		fields.put(Integer.valueOf(id), field);
	}

	public final Object getValue(int id) {
		Field field = getField(id);
		return field == null ? null : field.value;
	}

	/* The child list of a message field, created when asked for with create. */
	public final ArrayList<MessageNode> getChildren(int id, String fieldName, boolean create) {
		Field field = getField(id);
		if (field == null || field.type != TYPE_MESSAGE) {
			if (!create) {
				return null;
			}
			field = new Field(id, fieldName, TYPE_MESSAGE);
			fields.put(Integer.valueOf(id), field);
		}
		return field.children;
	}
}
