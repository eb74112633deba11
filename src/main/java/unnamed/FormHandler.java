package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * A form of a page: its action url, method, hidden fields and the control records that carry its
 * index (PageRequest.FIELD_FORM); submit sends the field values.
 */
public final class FormHandler {
    private final PageRequest page;
    public String actionUrl;
    /**
     * 0 get, 1 post.
     */
    public int method;
    private byte state;
    private final Vector hiddenNames = new Vector();
    private final Vector hiddenValues = new Vector();

    public FormHandler(PageRequest page, String actionUrl, int method) {
        this.page = page;
        this.actionUrl = actionUrl;
        this.method = method;
    }

    public final void addHidden(String name, String value) {
        hiddenNames.addElement(name);
        hiddenValues.addElement(value);
    }

    /**
     * the form of a control record, or null.
     */
    public static FormHandler of(PageRequest page, byte[] record) {
        int index = RecordReader.readIndex(record, PageRequest.FIELD_FORM, -1);
        return index >= 0 && index < page.forms.size() ? (FormHandler) page.forms.elementAt(index) : null;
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
                if (rec[0] == PageRequest.TYPE_INPUT || rec[0] == PageRequest.TYPE_PASSWORD) {
                    sec.records.setElementAt(RecordReader.withField(RecordReader.withField(rec,
                            PageRequest.FIELD_VALUE, values[n]), PageRequest.FIELD_TEXT, values[n]), i);
                    n++;
                }
            }
        }
        page.relayout();
    }

    /**
     * the fields of this form: {names, values, kinds}; a kind is the record type of the field, 0
     * for a hidden one. A select gives one pair a chosen option; the pressed button its own.
     */
    private Vector[] fields(byte[] pressed) {
        Vector names = new Vector();
        Vector values = new Vector();
        Vector kinds = new Vector();
        int index = page.forms.indexOf(this);
        for (int s = 0; s < page.sections.size(); s++) {
            RecordReader sec = (RecordReader) page.sections.elementAt(s);
            for (int i = 0; i < sec.count; i++) {
                byte[] rec = sec.recordAt(i);
                String name = RecordReader.readString(rec, PageRequest.FIELD_NAME, 0);
                if (!PageRequest.isControl(rec[0]) || StringUtil.isEmpty(name)
                        || RecordReader.readIndex(rec, PageRequest.FIELD_FORM, -1) != index
                        || (rec[0] == PageRequest.TYPE_BUTTON && rec != pressed)) {
                    continue;
                }
                if (rec[0] == PageRequest.TYPE_SELECT) {
                    String[] options = StringUtil.split(RecordReader.readString(rec, PageRequest.FIELD_OPTION_VALUES, 0), "\n");
                    char[] chosen = RecordReader.readString(rec, PageRequest.FIELD_SELECTED, 0).toCharArray();
                    for (int k = 0; k < chosen.length; k++) {
                        if (chosen[k] < options.length) {
                            names.addElement(name);
                            values.addElement(options[chosen[k]]);
                            kinds.addElement(Integer.valueOf(rec[0]));
                        }
                    }
                } else {
                    names.addElement(name);
                    values.addElement(RecordReader.readString(rec, PageRequest.FIELD_VALUE, 0));
                    kinds.addElement(Integer.valueOf(rec[0]));
                }
            }
        }
        for (int i = 0; i < hiddenNames.size(); i++) {
            names.addElement(hiddenNames.elementAt(i));
            values.addElement(hiddenValues.elementAt(i));
            kinds.addElement(Integer.valueOf(0));
        }
        return new Vector[]{names, values, kinds};
    }

    private static String[] strings(Vector v) {
        String[] out = new String[v.size()];
        v.copyInto(out);
        return out;
    }

    /**
     * the address the saved login of this form is kept under: the page's, without its query.
     */
    private String loginHost() {
        String url = page.url == null ? "" : page.url;
        return url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;
    }

    /**
     * puts the login saved for this form (HostStore) back into its fields.
     */
    public final void fillSaved(int index) {
        HostRecord saved = HostStore.getInstance().findHost(loginHost());
        if (saved == null || saved.names == null || !actionUrl.equals(saved.path)) {
            return;
        }
        for (int s = 0; s < page.sections.size(); s++) {
            RecordReader sec = (RecordReader) page.sections.elementAt(s);
            for (int i = 0; i < sec.count; i++) {
                byte[] rec = sec.recordAt(i);
                String name = RecordReader.readString(rec, PageRequest.FIELD_NAME, 0);
                if ((rec[0] == PageRequest.TYPE_INPUT || rec[0] == PageRequest.TYPE_PASSWORD)
                        && RecordReader.readIndex(rec, PageRequest.FIELD_FORM, -1) == index) {
                    for (int k = 0; k < saved.names.length && k < saved.values.length; k++) {
                        if (saved.names[k].equals(name)) {
                            sec.records.setElementAt(RecordReader.withField(RecordReader.withField(rec,
                                    PageRequest.FIELD_VALUE, saved.values[k]), PageRequest.FIELD_TEXT, saved.values[k]), i);
                        }
                    }
                }
            }
        }
    }

    /**
     * a control of the form was used: a submit button sends the fields to the action url, a
     * get form in its query; a form holding a password offers its login fields for saving.
     * Any other control (a select that got a choice) only shows its new value.
     */
    public final void submit(byte[] pressed) {
        BrowserFrame frame = page.view;
        if (pressed == null || pressed[0] != PageRequest.TYPE_BUTTON
                || !"submit".equals(RecordReader.readString(pressed, PageRequest.FIELD_URL, 0))) {
            page.relayout();
            page.invalidate();
            return;
        }
        if (frame == null) {
            return;
        }
        Vector[] f = fields(pressed);
        String url = actionUrl;
        Object[] params = RequestFactory.buildOpenParams(url, 1, 0);
        if (method == 1) {
            params[5] = strings(f[0]);
            params[6] = strings(f[1]);
            ((int[]) params[9])[3] = 0;
        } else {
            StringBuffer query = new StringBuffer(url.indexOf('#') >= 0 ? url.substring(0, url.indexOf('#')) : url);
            query.append(query.toString().indexOf('?') >= 0 ? '&' : '?');
            try {
                for (int i = 0; i < f[0].size(); i++) {
                    query.append(i > 0 ? "&" : "").append(URLEncoder.encode((String) f[0].elementAt(i), "UTF-8"))
                            .append('=').append(URLEncoder.encode((String) f[1].elementAt(i), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
            }
            params[0] = query.toString();
        }
        params[10] = loginHost();
        // the login fields (text and password) with their values, when a password is given.
        Vector loginNames = new Vector();
        Vector loginValues = new Vector();
        boolean password = false;
        for (int i = 0; i < f[0].size(); i++) {
            int kind = ((Integer) f[2].elementAt(i)).intValue();
            if (kind == PageRequest.TYPE_INPUT || kind == PageRequest.TYPE_PASSWORD) {
                loginNames.addElement(f[0].elementAt(i));
                loginValues.addElement(f[1].elementAt(i));
                password |= kind == PageRequest.TYPE_PASSWORD && !StringUtil.isEmpty((String) f[1].elementAt(i));
            }
        }
        Object[] request = RequestFactory.buildRequestFor(frame, page, 0, -1, RequestFactory.newPageRequest(1), null);
        if (password) {
            frame.controller.submitRequestWithForm(params, request,
                    new String[][]{strings(loginNames), strings(loginValues)}, new String[]{actionUrl});
        } else {
            frame.controller.submitRequest(params, request);
        }
    }
}
