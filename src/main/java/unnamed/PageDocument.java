package unnamed;

import java.util.Hashtable;

/**
 * Walks and marks the records of one page (PageRequest.document).
 */
public final class PageDocument {
    private final PageRequest page;
    /**
     * marks set by markRecord, by record.
     */
    private final Hashtable marks = new Hashtable();

    public PageDocument(PageRequest page) {
        this.page = page;
    }

    /**
     * the next record after (reader[0], index[0]) whose type bit is set in typeMask and, when a
     * viewport {x, y, w, h} is given, whose box meets it; reader[0] and index[0] move to it.
     *
     * @return null when there is none.
     */
    public final byte[] nextRecord(RecordReader root, long typeMask, int[] viewport, RecordReader[] reader, int[] index) {
        int s = reader[0] != null ? page.sections.indexOf(reader[0]) : page.sections.indexOf(root);
        if (s < 0) {
            s = 0;
        }
        int i = index[0] + 1;
        for (; s < page.sections.size(); s++, i = 0) {
            RecordReader sec = (RecordReader) page.sections.elementAt(s);
            for (; i < sec.count; i++) {
                byte[] rec = sec.recordAt(i);
                int type = rec[0] & 0x3f;
                if ((typeMask & (1L << type)) == 0) {
                    continue;
                }
                if (viewport != null) {
                    int[] b = sec.boxAt(i);
                    if (b[0] + b[2] < viewport[0] || b[0] > viewport[0] + viewport[2]
                            || b[1] + b[3] < viewport[1] || b[1] > viewport[1] + viewport[3]) {
                        continue;
                    }
                }
                reader[0] = sec;
                index[0] = i;
                return rec;
            }
        }
        return null;
    }

    public final void markRecord(byte[] record, byte mark) {
        marks.put(record, Byte.valueOf(mark));
    }

    public final byte getMark(byte[] record) {
        Byte b = (Byte) marks.get(record);
        return b == null ? 0 : b.byteValue();
    }

    /**
     * the request params (RequestFactory.buildOpenParams) for the link of a record, with these
     * request flags.
     */
    public final Object[] buildRequest(byte[] record, int flags, Object names, Object values, int windowMode) {
        String url = RecordReader.readString(record, PageRequest.FIELD_URL, 0);
        Object[] params = RequestFactory.buildOpenParams(url == null ? "" : url, 1, windowMode < 0 ? 0 : windowMode);
        ((int[]) params[9])[1] = flags;
        return params;
    }

    /**
     * opens the link of the record in the frame.
     */
    public final void saveRecord(byte[] record, BrowserController controller, BrowserFrame frame, int pageIndex) {
        String url = RecordReader.readString(record, PageRequest.FIELD_URL, 0);
        if (!StringUtil.isEmpty(url)) {
            controller.openUrlWithFlags(url, 1, 0, pageIndex, frame, 0);
        }
    }
}
