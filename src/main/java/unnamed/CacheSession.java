/*
 * Turns a page reply into PageRequest records and, apart from that, writes ParseOptions trees as
 * binary records. The order of calls is load (or open), then process (or parse), then finish. load
 * drains the stream into one UTF-8 string and starts the page's layout, process walks that string,
 * and finish ends the layout. process keeps a run of pending text and adds it as a record before
 * each tag acts, so the records keep the markup's order. Tags for textarea, select and button read
 * their own content directly, and later hidden inputs join the form opened last.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads a page reply (HTML/XHTML text) into the records of a PageRequest: text, links, line
 * breaks, anchors, images (their bytes come later), forms with their fields, selects and buttons,
 * Flash elements and the title. Also writes ParseOptions node trees in the records' byte
 * encoding (see NodeWriter).
 */
public final class CacheSession {
    private final BrowserController controller;
    private final BrowserFrame frame;
    private final PageRequest page;
    private final DataInputStream in;
    private final CountingInputStream counter;
    /**
     * 0 markup, 1 plain text (shown as written, line by line), 2 markup read for its label (its
     * text is not added).
     */
    private final int mode;
    /**
     * The whole reply as text; it stays null until load, and then process works on an empty
     * string.
     */
    private String text;
    /**
     * The first non-blank run of text, trimmed; it is kept in every mode so getLabel can fall back
     * on it when the page has no title.
     */
    private String firstText;

    public CacheSession(BrowserController controller, BrowserFrame frame, PageRequest page,
                        DataInputStream in, CountingInputStream counter) {
        // Mode 0: the reply is read as markup.
        this(controller, frame, page, in, counter, 0);
    }

    public CacheSession(BrowserController controller, BrowserFrame frame, PageRequest page,
                        DataInputStream in, CountingInputStream counter, int mode) {
        this.controller = controller;
        this.frame = frame;
        this.page = page;
        this.in = in;
        this.counter = counter;
        this.mode = mode;
    }

    /**
     * reads the whole reply.
     */
    public final void load(ArrayList headers, ParseListener listener) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // Reads to the end of the stream, so the whole reply sits in memory before any record is
        // made.
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        // The bytes are decoded as UTF-8; malformed sequences become replacement characters
        // instead of throwing.
        text = new String(buf.toByteArray(), "UTF-8");
        // The layout opened here is closed by finish, so process has to run between the two.
        page.beginLayout();
    }

    public final void open(ArrayList headers, ParseListener listener) throws IOException {
        load(headers, listener);
    }

    public final void parse() {
        process();
    }

    public final void close() {
        try {
            // A failure while closing is ignored.
            in.close();
        } catch (IOException e) {
        }
    }

    /**
     * the page title, else its first text.
     */
    public final String getLabel() {
        // An empty title counts as none.
        return !StringUtil.isEmpty(page.title) ? page.title : firstText;
    }

    public final void finish() {
        page.endLayout();
        page.finish();
    }

    /**
     * turns the markup into records.
     */
    public final void process() {
        // Without load the text is empty: markup mode then makes no records, but plain-text mode
        // still adds one empty line and its break, since splitting an empty string gives one empty
        // element.
        String s = text == null ? "" : text;
        if (mode == 1) {
            // Lines end at a newline with or without a carriage return before it; split drops
            // trailing empty lines, so a, b and two newlines give only a and b.
            String[] lines = s.split("\r?\n");
            for (int l = 0; l < lines.length; l++) {
                page.appendText(lines[l].toCharArray());
                page.append(PageRequest.lineBreak);
            }
            return;
        }
        int len = s.length();
        int i = 0;
        StringBuffer run = new StringBuffer();
        boolean inTitle = false;
        String skipUntil = null;
        while (i < len) {
            char c = s.charAt(i);
            if (c != '<') {
                run.append(c);
                i++;
                continue;
            }
            // A comment is skipped whole; one with no closing --> swallows the rest of the reply.
            if (s.startsWith("<!--", i)) {
                int end = s.indexOf("-->", i + 4);
                i = end < 0 ? len : end + 3;
                continue;
            }
            // A '<' with no later '>' is kept as text together with everything after it, and
            // reading stops.
            int end = s.indexOf('>', i);
            if (end < 0) {
                run.append(s.substring(i));
                break;
            }
            String tag = s.substring(i + 1, end).trim();
            i = end + 1;
            String name = tagName(tag);
            // Inside script or style, every tag up to the matching end tag is dropped along with
            // the text before it, so <script>a<b>c</script> adds nothing.
            if (skipUntil != null) {
                if (name.equals(skipUntil)) {
                    skipUntil = null;
                }
                run.setLength(0);
                continue;
            }
            // The title is the text between the last tag inside it and /title, because any other
            // tag there clears what was gathered.
            if (inTitle) {
                if (name.equals("/title")) {
                    page.title = decode(run.toString()).trim();
                    inTitle = false;
                }
                run.setLength(0);
                continue;
            }
            // Text read before this tag becomes a record first, so the records keep the markup's
            // order.
            flush(run);
            if (name.equals("title")) {
                inTitle = true;
            } else if (name.equals("script") || name.equals("style")) {
                skipUntil = "/" + name;
            } else if (name.equals("a")) {
                String href = attr(tag, "href");
                String anchor = attr(tag, "name");
                // name wins over id when both are present.
                if (anchor == null) {
                    anchor = attr(tag, "id");
                }
                if (anchor != null) {
                    page.addAnchor(anchor);
                }
                // One tag can give both an anchor and a link; the anchor is added first.
                if (href != null) {
                    page.beginLink(resolve(href));
                }
            } else if (name.equals("/a")) {
                page.endLink();
            } else if (name.equals("br") || name.equals("p") || name.equals("/p") || name.equals("div")
                    || name.equals("/div") || name.equals("li") || name.equals("tr") || name.equals("/form")
                    || (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1)))
                    || (name.length() == 3 && name.startsWith("/h") && Character.isDigit(name.charAt(2)))) {
                // Headings open and close lines: h2 and /h2 match, but hr does not, because its
                // second letter is not a digit.
                page.append(PageRequest.lineBreak);
            } else if (name.equals("img")) {
                String src = attr(tag, "src");
                String alt = attr(tag, "alt");
                // A missing alt becomes an empty string, and a missing src a null address.
                page.addImage(null, src == null ? null : resolve(src), null, alt == null ? "" : decode(alt));
                // the width and height asked by the markup are attributes 14 and 15.
                RecordReader block = page.currentBlock;
                // The image's record is the block's last one; it is read back, given both size
                // fields and put back in its slot.
                byte[] rec = block.recordAt(block.count - 1);
                rec = RecordReader.withField(rec, 14, Integer.valueOf(StringUtil.parseInt(attr(tag, "width"))));
                block.records.setElementAt(RecordReader.withField(rec, 15, Integer.valueOf(StringUtil.parseInt(attr(tag, "height")))), block.count - 1);
            } else if (name.equals("form")) {
                String method = attr(tag, "method");
                String action = attr(tag, "action");
                // An absent action resolves as the empty reference, which gives the page's own
                // address without its fragment; only method post gives 1, and anything else gives
                // 0.
                page.formHandler = new FormHandler(page, resolve(action == null ? "" : action),
                        "post".equalsIgnoreCase(method) ? 1 : 0);
                // Forms are kept in markup order, and fillSaved below gets each form's position in
                // this list; this form also takes the hidden inputs that follow, until the next
                // form tag.
                page.forms.addElement(page.formHandler);
                page.append(PageRequest.lineBreak);
            } else if ((name.equals("embed") || name.equals("object"))
                    && "application/x-shockwave-flash".equalsIgnoreCase(attr(tag, "type"))) {
                // src is preferred; data is where an object names its movie.
                String src = attr(tag, "src") != null ? attr(tag, "src") : attr(tag, "data");
                page.append(RecordReader.build(PageRequest.TYPE_PLUGIN, new int[]{PageRequest.FIELD_TEXT, PageRequest.FIELD_SRC},
                        new Object[]{ThemeManager.getInstance().getString(517), src == null ? "" : resolve(src)}));
                if (name.equals("object")) {
                    // its own content (params, an embed of the same movie) is not shown.
                    skipUntil = "/object";
                }
            } else if (name.equals("input")) {
                addInput(tag);
            } else if (name.equals("textarea") || name.equals("select") || name.equals("button")) {
                // the element's content, up to its end tag.
                int close = indexOfIgnoreCase(s, "</" + name, i);
                // The end tag is found without regard to case; with no end tag, the content runs
                // to the end of the reply.
                String content = s.substring(i, close < 0 ? len : close);
                // Reading resumes after that end tag's '>', so tags inside the content never reach
                // the main loop.
                i = close < 0 || s.indexOf('>', close) < 0 ? len : s.indexOf('>', close) + 1;
                String n = attr(tag, "name");
                n = n == null ? "" : n;
                if (name.equals("textarea")) {
                    // A textarea becomes an input control holding its decoded content, with any
                    // tags in it kept as text.
                    page.addControl(PageRequest.TYPE_INPUT, n, decode(content), null, true, 0);
                } else if (name.equals("button")) {
                    String type = attr(tag, "type");
                    String v = attr(tag, "value");
                    // A button submits unless its type says otherwise: no type, or type submit,
                    // gives the kind submit.
                    page.addControl(PageRequest.TYPE_BUTTON, n, v == null ? "" : decode(v),
                            type == null || type.equalsIgnoreCase("submit") ? "submit" : "", false, 0);
                    // its label is its content.
                    RecordReader block = page.currentBlock;
                    block.records.setElementAt(RecordReader.withField(block.recordAt(block.count - 1), PageRequest.FIELD_TEXT,
                            decode(stripTags(content)).trim()), block.count - 1);
                } else {
                    // multiple counts whether it is written bare or with a value.
                    addSelect(n, hasAttr(tag, "multiple"), content);
                }
            }
        }
        // Text after the last tag is added here, and saved form values are filled in only once
        // every control exists.
        flush(run);
        for (int f = 0; f < page.forms.size(); f++) {
            ((FormHandler) page.forms.elementAt(f)).fillSaved(f);
        }
    }

    /**
     * an input tag: a hidden field goes to its form, a text, password or file field or a button
     * becomes a control record; other kinds are not shown.
     */
    private void addInput(String tag) {
        String type = attr(tag, "type");
        // A missing type means text, and types are compared in lower case.
        type = type == null ? "text" : type.toLowerCase();
        String n = attr(tag, "name");
        n = n == null ? "" : n;
        String v = attr(tag, "value");
        v = v == null ? "" : decode(v);
        if (type.equals("hidden")) {
            if (page.formHandler != null) {
                // A hidden field with no form opened before it is dropped.
                page.formHandler.addHidden(n, v);
            }
        } else if (type.equals("submit") || type.equals("image") || type.equals("button") || type.equals("reset")) {
            // image counts as a submit button; a submit with no value is labelled Submit, and
            // other buttons keep an empty label.
            page.addControl(PageRequest.TYPE_BUTTON, n, v.length() == 0 && type.equals("submit") ? "Submit" : v,
                    type.equals("submit") || type.equals("image") ? "submit" : "", false, 0);
        } else if ("text password email search tel url number".indexOf(type) >= 0) {
            // The type is looked up in this space-separated list of text-like kinds: password
            // gives a password field and the rest a text field, with maxlength as the length
            // limit.
            page.addControl(type.equals("password") ? PageRequest.TYPE_PASSWORD : PageRequest.TYPE_INPUT, n, v, null,
                    false, StringUtil.parseInt(attr(tag, "maxlength")));
        } else if (type.equals("file")) {
            page.addControl(PageRequest.TYPE_FILE, n, "", null, false, 0);
        }
    }

    /**
     * a select from its option tags: label, value (the label when absent), chosen or not.
     */
    private void addSelect(String n, boolean multiple, String content) {
        Vector labels = new Vector();
        Vector values = new Vector();
        // Holds one char per selected option, the char's code being the option's index, which is
        // how BrowserFrame.chooseOption reads it.
        StringBuffer chosen = new StringBuffer();
        int at = indexOfIgnoreCase(content, "<option", 0);
        while (at >= 0) {
            int end = content.indexOf('>', at);
            if (end < 0) {
                break;
            }
            String tag = content.substring(at + 1, end);
            int next = indexOfIgnoreCase(content, "<option", end);
            int stop = indexOfIgnoreCase(content, "</option", end);
            // The label ends at </option or at the next <option, whichever comes first, or else at
            // the end of the content.
            String label = decode(stripTags(content.substring(end + 1,
                    stop >= 0 && (next < 0 || stop < next) ? stop : next < 0 ? content.length() : next))).trim();
            String v = attr(tag, "value");
            if (hasAttr(tag, "selected")) {
                // A single select keeps only the last selected option: with the second and third
                // both marked, chosen ends as the one char of code 2.
                if (!multiple) {
                    chosen.setLength(0);
                }
                chosen.append((char) labels.size());
            }
            labels.addElement(label);
            // With no value attribute, the label serves as the value.
            values.addElement(v == null ? label : decode(v));
            at = next;
        }
        page.addSelect(n, labels, values, chosen.toString(), multiple);
    }

    /**
     * whether the tag has the attribute, with or without a value.
     */
    private static boolean hasAttr(String tag, String name) {
        // Matching ignores case and spans lines. The name must follow whitespace and end at
        // whitespace, =, / or the tag's end, so selected matches in option selected but not in
        // option data-selected. The name goes into the pattern as it is.
        return tag.matches("(?is).*\\s" + name + "(\\s|=|/|$).*");
    }

    private static String stripTags(String s) {
        return s.replaceAll("<[^>]*>", "");
    }

    private static int indexOfIgnoreCase(String s, String part, int from) {
        // A negative start counts as 0, and -1 means not found.
        for (int i = Math.max(from, 0); i + part.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }

    private void flush(StringBuffer run) {
        // Entities are decoded before runs of whitespace collapse to one space.
        String t = decode(run.toString()).replaceAll("\\s+", " ");
        run.setLength(0);
        if (t.trim().length() == 0) {
            // between inline content on a line (not at a line's start) it stands as one space.
            RecordReader block = page.currentBlock;
            if (t.length() > 0 && mode != 2 && block.count > 0 && block.recordAt(block.count - 1)[0] != PageRequest.TYPE_BREAK) {
                page.appendText(t.toCharArray());
            }
            return;
        }
        // This is recorded in every mode, so a mode 2 read still yields a label.
        if (firstText == null) {
            firstText = t.trim();
        }
        if (mode != 2) {
            page.appendText(t.toCharArray());
        }
    }

    private String resolve(String href) {
        String base = page.url;
        // A colon after the first character marks an absolute address (mailto:x too), unless the
        // reference starts with //; with no page address the reference is kept as it is.
        if (href.indexOf(':') > 0 && !href.startsWith("//") || base == null) {
            return href;
        }
        String[] parts = PageLoader.parseUrlParts(base);
        // parts[2] is used as the scheme and parts[0] as the host.
        String root = parts[2] + "://" + parts[0];
        if (href.startsWith("//")) {
            return parts[2] + ":" + href;
        }
        if (href.startsWith("/")) {
            return root + href;
        }
        // A fragment or an empty reference keeps the whole page address, query included, and
        // replaces only the fragment.
        if (href.startsWith("#") || href.length() == 0) {
            int hash = base.indexOf('#');
            return (hash < 0 ? base : base.substring(0, hash)) + href;
        }
        String path = parts[1];
        int q = path.indexOf('?');
        if (q >= 0) {
            // The query is cut off so that only the path's directory part is used below.
            path = path.substring(0, q);
        }
        if (href.startsWith("?")) {
            return root + path + href;
        }
        // For example, with parts[1] as /dir/page.html?x=1, img/p.png gives root plus
        // /dir/img/p.png, while ?y=2 above gives root plus /dir/page.html?y=2.
        return root + path.substring(0, path.lastIndexOf('/') + 1) + href;
    }

    private static String tagName(String tag) {
        int n = 0;
        // The name runs up to whitespace or '/', but a leading '/' is kept: /a gives /a, br/ gives
        // br, and img src=x gives img.
        while (n < tag.length() && !Character.isWhitespace(tag.charAt(n)) && tag.charAt(n) != '/'
                || (n == 0 && n < tag.length() && tag.charAt(0) == '/')) {
            n++;
        }
        return tag.substring(0, n).toLowerCase();
    }

    /**
     * the value of an attribute, quoted or not; null when absent.
     */
    static String attr(String tag, String name) {
        // Matching uses a lower-cased copy, but the value is cut from the original, so its case is
        // kept.
        String lower = tag.toLowerCase();
        int from = 0;
        while (true) {
            int at = lower.indexOf(name, from);
            if (at < 0) {
                return null;
            }
            from = at + name.length();
            // The name must start the tag or follow whitespace, so href is not found inside
            // data-href.
            if (at > 0 && !Character.isWhitespace(lower.charAt(at - 1))) {
                continue;
            }
            int eq = from;
            // Only spaces, not tabs, may stand around the '='; a name with no '=' after it is
            // passed over and the search goes on.
            while (eq < lower.length() && lower.charAt(eq) == ' ') {
                eq++;
            }
            if (eq >= lower.length() || lower.charAt(eq) != '=') {
                continue;
            }
            int v = eq + 1;
            while (v < tag.length() && tag.charAt(v) == ' ') {
                v++;
            }
            if (v >= tag.length()) {
                // A '=' at the very end of the tag gives an empty value.
                return "";
            }
            char q = tag.charAt(v);
            if (q == '"' || q == '\'') {
                int close = tag.indexOf(q, v + 1);
                // A quoted value runs to the same quote, or to the tag's end when the quote is
                // never closed.
                return tag.substring(v + 1, close < 0 ? tag.length() : close);
            }
            // For example, in img src=a/b.png/ the value is a/b.png, while in a href=/x it is /x.
            int e = v;
            // an unquoted value ends at a space or at the '/' that closes the tag.
            while (e < tag.length() && !Character.isWhitespace(tag.charAt(e)) && (tag.charAt(e) != '/' || e < tag.length() - 1)) {
                e++;
            }
            return tag.substring(v, e);
        }
    }

    static String decode(String s) {
        // Without any '&' the string is returned as it is.
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            // An entity must end with ';' within 8 characters of its '&'; otherwise the '&' stays
            // as a literal character.
            if (semi < 0 || semi - i > 8) {
                out.append(c);
                i++;
                continue;
            }
            String e = s.substring(i + 1, semi);
            if (e.equals("amp")) {
                out.append('&');
            } else if (e.equals("lt")) {
                out.append('<');
            } else if (e.equals("gt")) {
                out.append('>');
            } else if (e.equals("quot")) {
                out.append('"');
            } else if (e.equals("apos")) {
                out.append('\'');
            } else if (e.equals("nbsp")) {
                out.append(' ');
            } else if (e.startsWith("#")) {
                try {
                    // Decimal or lower-case #x hex are read, so &#x41; gives A; an unparsable
                    // number (NumberFormatException) or an invalid code point leaves the entity
                    // text as written.
                    out.appendCodePoint(e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1)));
                } catch (IllegalArgumentException ex) {
                    out.append(s, i, semi + 1);
                }
            } else {
                // Unknown names are kept as written; decoding makes a single pass, so &amp;lt;
                // gives &lt;.
                out.append(s, i, semi + 1);
            }
            i = semi + 1;
        }
        return out.toString();
    }

    /**
     * writes a node tree as one record: the version byte, then the node (NodeWriter's layout). A
     * ParseOptions node carries id (startIndex), label (priority), type (level: 1 int, 12
     * string, 13 bytes, 14 message whose payload is Object[] of child nodes) and value (payload).
     */
    public static void writeNode(DataOutputStream out, ParseOptions node) throws IOException {
        out.write(NodeWriter.VERSION);
        writeMessage(out, node);
    }

    private static void writeMessage(DataOutputStream out, ParseOptions node) throws IOException {
        // A payload that is not an Object[] writes a message with no fields.
        Object[] children = node.payload instanceof Object[] ? (Object[]) node.payload : new Object[0];
        // Header: a 0 varint, the tag, then startIndex and priority, with negatives written as 0.
        writeVarint(out, 0);
        writeString(out, node.tag);
        writeVarint(out, Math.max(node.startIndex, 0));
        writeVarint(out, Math.max(node.priority, 0));
        // A child may head a chain (next) of repeated values; a head without a type only holds
        // the chain.
        int count = 0;
        // The count covers every typed node in each chain, so it matches the fields written below
        // exactly.
        for (int i = 0; i < children.length; i++) {
            for (ParseOptions n = (ParseOptions) children[i]; n != null; n = n.next) {
                if (n.level >= 0) {
                    count++;
                }
            }
        }
        writeVarint(out, count);
        for (int i = 0; i < children.length; i++) {
          for (ParseOptions child = (ParseOptions) children[i]; child != null; child = child.next) {
            if (child.level < 0) {
                continue;
            }
            // Each field is its id varint, the type byte, its tag and then its value; a message
            // child writes its own full header again, its tag included.
            writeVarint(out, Math.max(child.startIndex, 0));
            out.write(child.level);
            writeString(out, child.tag);
            switch (child.level) {
                case MessageNode.TYPE_INT:
                    // Ints are written as zigzag varints.
                    writeVarint(out, zigzag(((Number) child.payload).longValue()));
                    break;
                case MessageNode.TYPE_STRING:
                    writeString(out, child.payload == null ? "" : child.payload.toString());
                    break;
                case MessageNode.TYPE_BYTES:
                    byte[] bytes = child.payload == null ? new byte[0] : (byte[]) child.payload;
                    writeVarint(out, bytes.length);
                    out.write(bytes);
                    break;
                case MessageNode.TYPE_MESSAGE:
                    writeMessage(out, child);
                    break;
                default:
                    // An unknown type stops the write, and the part already written stays in out.
                    throw new IOException("type " + child.level);
            }
          }
        }
    }

    private static long zigzag(long v) {
        // Zigzag keeps small negatives short: 0 gives 0, -1 gives 1, 1 gives 2 and -2 gives 3,
        // because v >> 63 is all ones for a negative value.
        return (v << 1) ^ (v >> 63);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        // The length in bytes of the UTF-8 form comes first, then the bytes; null is written as
        // empty.
        byte[] bytes = (s == null ? "" : s).getBytes("UTF-8");
        writeVarint(out, bytes.length);
        out.write(bytes);
    }

    private static void writeVarint(DataOutputStream out, long v) throws IOException {
        // Seven bits go in each byte, low bits first, with the high bit set on every byte but the
        // last, so 300 gives 0xAC 0x02; the unsigned shift lets a negative value end after ten
        // bytes.
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }
}
