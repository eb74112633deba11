package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A tagged-field record: a view over a MessageNode. Scalar slots are set by field number and
 * name and read by number; message slots hold repeated child records. Wrappers made over the
 * same node share its data, so children are matched by node, not by wrapper.
 */
public abstract class BaseSettings extends BaseNode {
	/* The node holding this record's data. */
	protected MessageNode node;

	public BaseSettings(String name, int typeId) {
		node = new MessageNode(0, name, MessageNode.LABEL_OPTIONAL, typeId);
	}

	/* A null node is allowed; the subclass then creates one. */
	public BaseSettings(MessageNode node) {
		this.node = node;
	}

	private MessageNode ensureNode() {
		if (node == null) {
			node = new MessageNode(0, null, MessageNode.LABEL_OPTIONAL, 0);
		}
		return node;
	}

	// ---- scalars

	public final void setInt(int id, String name, int value) {
		ensureNode().setValue(id, name, MessageNode.TYPE_INT, Integer.valueOf(value));
	}

	public final void setLong(int id, String name, long value) {
		ensureNode().setValue(id, name, MessageNode.TYPE_LONG, Long.valueOf(value));
	}

	public final void setBoolean(int id, String name, boolean value) {
		ensureNode().setValue(id, name, MessageNode.TYPE_BOOLEAN, Boolean.valueOf(value));
	}

	/* A null string or array clears the slot. */
	public final void setString(int id, String name, String value) {
		ensureNode().setValue(id, name, MessageNode.TYPE_STRING, value);
	}

	public final void setBytes(int id, String name, byte[] value) {
		ensureNode().setValue(id, name, MessageNode.TYPE_BYTES, value);
	}

	private Object value(int id) {
		return node == null ? null : node.getValue(id);
	}

	public final int getInt(int id) {
		return getIntOrDefault(id, 0);
	}

	public final int getIntOrDefault(int id, int defaultValue) {
		Object v = value(id);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue() ? 1 : 0;
		}
		return defaultValue;
	}

	public final long getLong(int id) {
		return getLongOrDefault(id, 0L);
	}

	public final long getLongOrDefault(int id, long defaultValue) {
		Object v = value(id);
		return v instanceof Number ? ((Number) v).longValue() : defaultValue;
	}

	public final boolean getBoolean(int id) {
		return getBoolean(id, false);
	}

	public final boolean getBoolean(int id, boolean defaultValue) {
		Object v = value(id);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		}
		if (v instanceof Number) {
			return ((Number) v).longValue() != 0;
		}
		return defaultValue;
	}

	public final String getString(int id) {
		return getStringOrDefault(id, null);
	}

	public final String getStringOrDefault(int id, String defaultValue) {
		Object v = value(id);
		return v instanceof String ? (String) v : defaultValue;
	}

	public final byte[] getBytes(int id) {
		Object v = value(id);
		return v instanceof byte[] ? (byte[]) v : null;
	}

	/** True when any slot holds a value. */
	public final boolean hasData() {
		return node != null && !node.isEmpty();
	}

	public boolean isValid() {
		return hasData();
	}

	// ---- repeated child records

	private ArrayList<MessageNode> children(int id) {
		return node == null ? null : node.getChildren(id, null, false);
	}

	private static MessageNode nodeOf(BaseSettings record) {
		return record.ensureNode();
	}

	public final void addChild(int id, String name, BaseSettings child) {
		ensureNode().getChildren(id, name, true).add(nodeOf(child));
	}

	/* The index is kept within 0..count. */
	public final void insertChild(int id, String name, BaseSettings child, int index) {
		ArrayList<MessageNode> list = ensureNode().getChildren(id, name, true);
		list.add(Math.max(0, Math.min(index, list.size())), nodeOf(child));
	}

	/* Puts child right after the node of after; appends when after is not in the slot. */
	public final void addNodeAfter(int id, BaseSettings child, BaseSettings after) {
		ArrayList<MessageNode> list = ensureNode().getChildren(id, null, true);
		int index = list.indexOf(nodeOf(after));
		if (index < 0) {
			list.add(nodeOf(child));
		} else {
			list.add(index + 1, nodeOf(child));
		}
	}

	/* A single message slot: the child replaces whatever the slot held. */
	public final void setObject(int id, String name, BaseSettings child) {
		ArrayList<MessageNode> list = ensureNode().getChildren(id, name, true);
		list.clear();
		list.add(nodeOf(child));
	}

	/** The node of a single message slot, or null. */
	public final MessageNode getObject(int id) {
		return getChild(id, 0);
	}

	/** The child node at index, or null when there is none. */
	public final MessageNode getChild(int id, int index) {
		ArrayList<MessageNode> list = children(id);
		if (list == null || index < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}

	/** A new list of the child nodes of the slot. */
	public final ArrayList getChildren(int id) {
		ArrayList<MessageNode> list = children(id);
		return list == null ? new ArrayList<MessageNode>() : new ArrayList<MessageNode>(list);
	}

	public final int getChildCount(int id) {
		ArrayList<MessageNode> list = children(id);
		return list == null ? 0 : list.size();
	}

	public final int indexOfNode(int id, BaseSettings child) {
		ArrayList<MessageNode> list = children(id);
		return list == null || child.node == null ? -1 : list.indexOf(child.node);
	}

	public final void removeChild(int id, BaseSettings child) {
		ArrayList<MessageNode> list = children(id);
		if (list != null && child.node != null) {
			list.remove(child.node);
		}
	}

	/* An index out of range removes nothing. */
	public final void removeChild(int id, int index) {
		ArrayList<MessageNode> list = children(id);
		if (list != null && index >= 0 && index < list.size()) {
			list.remove(index);
		}
	}

	/* Puts the node of newChild where the node of oldChild is; nothing when oldChild is absent. */
	public final void replaceChild(int id, BaseSettings oldChild, BaseSettings newChild) {
		ArrayList<MessageNode> list = children(id);
		int index = list == null || oldChild.node == null ? -1 : list.indexOf(oldChild.node);
		if (index >= 0) {
			list.set(index, nodeOf(newChild));
		}
	}

	/* Swaps the places of two child nodes, wherever they are held in this record. */
	public final void swapNodes(BaseSettings first, BaseSettings second) {
		if (node == null || first.node == null || second.node == null) {
			return;
		}
		ArrayList<MessageNode> firstList = null;
		ArrayList<MessageNode> secondList = null;
		int firstIndex = -1;
		int secondIndex = -1;
		for (Iterator<MessageNode.Field> i = node.fields(); i.hasNext();) {
			ArrayList<MessageNode> list = i.next().children;
			if (firstIndex < 0 && list.indexOf(first.node) >= 0) {
				firstList = list;
				firstIndex = list.indexOf(first.node);
			}
			if (secondIndex < 0 && list.indexOf(second.node) >= 0) {
				secondList = list;
				secondIndex = list.indexOf(second.node);
			}
		}
		if (firstIndex >= 0 && secondIndex >= 0) {
			firstList.set(firstIndex, second.node);
			secondList.set(secondIndex, first.node);
		}
	}

	/* Keeps the first size children of the slot. */
	public final void setSize(int id, int size) {
		ArrayList<MessageNode> list = children(id);
		while (list != null && list.size() > Math.max(0, size)) {
			list.remove(list.size() - 1);
		}
	}

	public final void clearChildren(int id) {
		ArrayList<MessageNode> list = children(id);
		if (list != null) {
			list.clear();
		}
	}

	// ---- bytes

	public byte[] encode() {
		return NodeWriter.encode(ensureNode());
	}

	/* On malformed bytes the record keeps its data. */
	protected boolean decodeBytes(byte[] data) {
		try {
			ensureNode().replaceFields(NodeReader.decode(data));
			return true;
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
