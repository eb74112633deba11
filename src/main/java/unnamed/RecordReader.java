package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * One section of a page: the records it holds, in order, with the box each one got from the last
 * layout. A record is a byte[] whose [0] is its type; the rest is either a raw payload (see
 * PageRequest.allocRecord) or tagged fields, each [tag][length hi][length lo][bytes].
 */
public final class RecordReader {
    public static final int TAG_WIDTH = 3;
    public static final int TAG_HEIGHT = 4;

    public int sectionId;
    /**
     * number of records; equals records.size().
     */
    public int count;
    public Vector records = new Vector();
    /**
     * int[]{x, y, width, height} per record, parallel to records.
     */
    public Vector boxes = new Vector();
    /**
     * position of this section among the page's sections.
     */
    public int index;

    public RecordReader(int sectionId) {
        this.sectionId = sectionId;
    }

    public final void add(byte[] record) {
        records.addElement(record);
        boxes.addElement(new int[4]);
        count = records.size();
    }

    public final byte[] recordAt(int i) {
        return (i < 0 || i >= count) ? null : (byte[]) records.elementAt(i);
    }

    public final int[] boxAt(int i) {
        return (int[]) boxes.elementAt(i);
    }

    public final int indexOf(Object record) {
        for (int i = 0; i < count; i++) {
            if (records.elementAt(i) == record) {
                return i;
            }
        }
        return -1;
    }

    public final int getIndex() {
        return index;
    }

    public final void clear() {
        records.removeAllElements();
        boxes.removeAllElements();
        count = 0;
    }

    /**
     * builds a record of this type with the given tagged fields; a value is a String, an Integer
     * or a byte[].
     */
    public static byte[] build(int type, int[] tags, Object[] values) {
        int size = 1;
        byte[][] data = new byte[tags.length][];
        for (int i = 0; i < tags.length; i++) {
            data[i] = toBytes(values[i]);
            size += 3 + data[i].length;
        }
        byte[] rec = new byte[size];
        rec[0] = (byte) type;
        int pos = 1;
        for (int i = 0; i < tags.length; i++) {
            rec[pos] = (byte) tags[i];
            rec[pos + 1] = (byte) (data[i].length >> 8);
            rec[pos + 2] = (byte) data[i].length;
            System.arraycopy(data[i], 0, rec, pos + 3, data[i].length);
            pos += 3 + data[i].length;
        }
        return rec;
    }

    /**
     * the record with one field set to value, added at the end when the record lacks it.
     */
    public static byte[] withField(byte[] rec, int tag, Object value) {
        Vector tags = new Vector();
        Vector values = new Vector();
        int pos = 1;
        while (pos + 3 <= rec.length) {
            int len = ((rec[pos + 1] & 0xff) << 8) | (rec[pos + 2] & 0xff);
            tags.addElement(Integer.valueOf(rec[pos] & 0xff));
            values.addElement((rec[pos] & 0xff) == tag ? value : readBytes(rec, rec[pos] & 0xff));
            pos += 3 + len;
        }
        if (!tags.contains(Integer.valueOf(tag))) {
            tags.addElement(Integer.valueOf(tag));
            values.addElement(value);
        }
        int[] t = new int[tags.size()];
        for (int i = 0; i < t.length; i++) {
            t[i] = ((Integer) tags.elementAt(i)).intValue();
        }
        return build(rec[0], t, values.toArray());
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof Integer) {
            int v = ((Integer) value).intValue();
            return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
        }
        try {
            return String.valueOf(value).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    /**
     * offset of the field's bytes and their length, or null when the record has no such field.
     */
    private static int[] find(byte[] rec, int tag) {
        if (rec == null) {
            return null;
        }
        int pos = 1;
        while (pos + 3 <= rec.length) {
            int len = ((rec[pos + 1] & 0xff) << 8) | (rec[pos + 2] & 0xff);
            if (pos + 3 + len > rec.length) {
                return null;
            }
            if ((rec[pos] & 0xff) == tag) {
                return new int[]{pos + 3, len};
            }
            pos += 3 + len;
        }
        return null;
    }

    public static byte[] readBytes(byte[] rec, int tag) {
        int[] at = find(rec, tag);
        if (at == null) {
            return null;
        }
        byte[] out = new byte[at[1]];
        System.arraycopy(rec, at[0], out, 0, at[1]);
        return out;
    }

    public static int readIndex(byte[] rec, int tag, int def) {
        int[] at = find(rec, tag);
        if (at == null || at[1] != 4) {
            return def;
        }
        int p = at[0];
        return ((rec[p] & 0xff) << 24) | ((rec[p + 1] & 0xff) << 16) | ((rec[p + 2] & 0xff) << 8) | (rec[p + 3] & 0xff);
    }

    /**
     * the text of a field from the given character offset; null when absent.
     */
    public static String readString(byte[] rec, int tag, int from) {
        byte[] b = readBytes(rec, tag);
        if (b == null) {
            return null;
        }
        try {
            String s = new String(b, "UTF-8");
            return from > 0 && from <= s.length() ? s.substring(from) : s;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static int readWidth(byte[] rec) {
        return readIndex(rec, TAG_WIDTH, 0);
    }

    public static int readHeight(byte[] rec) {
        return readIndex(rec, TAG_HEIGHT, 0);
    }

    /**
     * attributes 14 and 15 are the display width and height asked by the markup; 0 when unset.
     */
    public static int readAttribute(byte[] rec, int attribute) {
        return readIndex(rec, attribute, 0);
    }
}
