package unnamed;

import java.util.Vector;

/**
 * The form of a page: its action url and fields; submit sends the field values.
 */
public final class FormHandler {
    private final PageRequest page;
    public String actionUrl;
    /**
     * 0 get, 1 post.
     */
    public int method;
    private byte state;

    public FormHandler(PageRequest page, String actionUrl, int method) {
        this.page = page;
        this.actionUrl = actionUrl;
        this.method = method;
    }

    /**
     * the value of an input record (a photo field holds its photo:// name there).
     */
    public final String getActionUrl(byte[] record, int index) {
        String v = RecordReader.readString(record, PageRequest.FIELD_VALUE, 0);
        return v == null ? "" : v;
    }

    public final void setState(Object saved, byte state) {
        this.state = state;
    }

    /**
     * puts saved values (String[] per input, in order) back into the input records.
     */
    public final void restore(Object saved, BrowserController controller, BrowserFrame frame, int index) {
        if (!(saved instanceof String[])) {
            return;
        }
        String[] values = (String[]) saved;
        int n = 0;
        for (int s = 0; s < page.sections.size(); s++) {
            RecordReader sec = (RecordReader) page.sections.elementAt(s);
            for (int i = 0; i < sec.count && n < values.length; i++) {
                byte[] rec = sec.recordAt(i);
                if (rec[0] == PageRequest.TYPE_INPUT) {
                    String name = RecordReader.readString(rec, PageRequest.FIELD_NAME, 0);
                    sec.records.setElementAt(RecordReader.build(PageRequest.TYPE_INPUT,
                            new int[]{PageRequest.FIELD_NAME, PageRequest.FIELD_VALUE, PageRequest.FIELD_TEXT},
                            new Object[]{name, values[n], values[n]}), i);
                    n++;
                }
            }
        }
        page.relayout();
    }

    /**
     * sends the form's fields to its action url.
     */
    public final void submit(byte[] pressed) {
        Vector names = new Vector();
        Vector values = new Vector();
        for (int s = 0; s < page.sections.size(); s++) {
            RecordReader sec = (RecordReader) page.sections.elementAt(s);
            for (int i = 0; i < sec.count; i++) {
                byte[] rec = sec.recordAt(i);
                if (rec[0] == PageRequest.TYPE_INPUT) {
                    names.addElement(RecordReader.readString(rec, PageRequest.FIELD_NAME, 0));
                    values.addElement(RecordReader.readString(rec, PageRequest.FIELD_VALUE, 0));
                }
            }
        }
        String[] n = new String[names.size()];
        String[] v = new String[values.size()];
        names.copyInto(n);
        values.copyInto(v);
        BrowserFrame frame = page.view;
        if (frame == null) {
            return;
        }
        Object[] params = RequestFactory.buildOpenParams(actionUrl, 1, 0);
        params[5] = n;
        params[6] = v;
        ((int[]) params[9])[3] = method == 1 ? 0 : -1;
        frame.controller.submitRequest(params,
                RequestFactory.buildRequestFor(frame, page, 0, -1, RequestFactory.newPageRequest(1), null));
    }
}
