package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One page of the own engine: the request that asked for it and the page it became. The page is
 * a list of sections (RecordReader) of records built by the markup parser (CacheSession) or by
 * the builder calls below; layout() gives every record a box, and BrowserFrame paints them.
 */
public class PageRequest {
    /* record types; a type mask is a long with bit (1 << type) set */
    public static final byte TYPE_SECTION = 0;
    public static final byte TYPE_TEXT = 1;
    public static final byte TYPE_BREAK = 2;
    public static final byte TYPE_IMAGE = 3;
    public static final byte TYPE_LINK = 4;
    /* form controls: a text field (several lines with FIELD_MULTIPLE), a password field, a
       file field (its value the photo:// or local:// name of what goes up), a select, a button
       (submit with FIELD_URL "submit") */
    public static final byte TYPE_INPUT = 5;
    public static final byte TYPE_PASSWORD = 6;
    public static final byte TYPE_FILE = 7;
    public static final byte TYPE_SELECT = 9;
    public static final byte TYPE_BUTTON = 13;
    public static final byte TYPE_IMAGE_LINK = 17;
    /* a Flash element (embed or object): a tap plays its FIELD_SRC in the plugin's screen */
    public static final byte TYPE_PLUGIN = 18;
    public static final byte TYPE_ANCHOR = 27;

    /* record field tags (RecordReader holds width 3, height 4; attributes 14 and 15) */
    public static final int FIELD_URL = 1;
    public static final int FIELD_TEXT = 2;
    public static final int TAG_PAGE_A = 5;
    public static final int TAG_PAGE_B = 6;
    public static final int FIELD_NAME = 7;
    public static final int FIELD_VALUE = 8;
    /* a control's form (index in forms); a select's option labels and values ('\n' between),
       its chosen indexes (one char each); several choices or lines; an image's address; a
       field's length limit */
    public static final int FIELD_FORM = 9;
    public static final int FIELD_OPTIONS = 10;
    public static final int FIELD_OPTION_VALUES = 11;
    public static final int FIELD_SELECTED = 12;
    public static final int FIELD_MULTIPLE = 13;
    public static final int FIELD_SRC = 16;
    public static final int FIELD_MAXLENGTH = 18;

    public static final byte[] lineBreak = {TYPE_BREAK};
    public static int leftBound = 0;
    public static int rightBound = 0;
    public static byte displayMode = 0;
    public static int sectionBase = 100;
    public static int horizontalPadding = 6;
    public static final int WIDGET_SIZE = 48;
    /**
     * pages read ahead and not shown yet; cleared when memory runs low.
     */
    public static Vector pending = new Vector();
    /**
     * the page shown last (setActive); getRecordAt reads it.
     */
    private static PageRequest active;
    private static int nextFrameId = 1;

    public String url;
    public String pageKey;
    public String title;
    public String originalUrl;
    public Object[] requestParams;
    public int requestType;
    public byte kind;
    public int mode;
    public int frameId = nextFrameId++;
    public int parentId = -1;
    public int pageIndex = -1;

    public Vector sections = new Vector();
    public RecordReader rootRecord;
    public RecordReader currentBlock;
    public RecordReader focusBlock;
    public RecordReader alignBlock;
    public PageDocument document = new PageDocument(this);
    /* per section id: image bytes, image keys, decoded images (Vector per section) */
    public Hashtable imageRecords = new Hashtable();
    public Hashtable imageKeys = new Hashtable();
    public Hashtable decodedImages = new Hashtable();
    public Vector formLists = new Vector();
    /**
     * the page's forms (FormHandler) in page order; formHandler is the last one.
     */
    public Vector forms = new Vector();
    public int[] recordPos = new int[1];
    public FormHandler formHandler;
    public Object savedState;
    public boolean canRestore;
    public Vector photos;
    public Picture2 snapshot;
    public PageLoader imageTask;
    public GestureListener gestureListener;
    public Object favorites;
    public BrowserFrame view;
    public byte[] source;

    public int pageFlags, flags, renderFlags, stateFlags, layoutFlags = -1;
    public int scrollX, scrollY, offsetX, offsetY, savedScrollX, savedScrollY, scrollTarget = -1, scrollOffset;
    public int viewWidth, viewHeight, visibleHeight, pageWidth, pageHeight, contentHeight, extraOffset;
    public int left, top, width, height, lastX, lastY;
    public int layoutMode, imageWidth, imageHeight;
    public int focusSection, focusIndex = -1, focusRow, alignIndex = -1, alignment;
    public int padX = 2, padY = 4;
    /**
     * the space around a form control's text.
     */
    public static final int CONTROL_PAD = 6;
    public int textSize = TextMeasurer.textSizeMedium;
    public int textColor = 0xff000000;
    public int linkColor = 0xff0000ee;

    public byte[] pushData;
    public RecordReader pushHeader;
    public String[] sourceInfo;
    public String[] linkInfo;
    public String[] cookieInfo;
    public Object uploadInfo;
    public PageState pageState;
    public boolean isPending, isLoading, isErrorPage, readAllImages;
    public boolean loadImages = true;
    private boolean laidOut, loaded, finished, pressed, focused, imageLoaded, imageFailed, detached, pendingDrag, updating;
    private Object[] dragData;
    private int dataLength;
    private int state;
    private String linkUrl;
    private char[] input;
    private TextMeasurer font;
    private String downloadUrl;
    /* the selected words: {section, index} of the first and the last; null for none */
    private int[] selectionStart, selectionEnd;

    public PageRequest() {
        newSection();
    }

    public static PageRequest create() {
        return new PageRequest();
    }

    public static boolean isImageType(byte type) {
        return type == TYPE_IMAGE || type == TYPE_IMAGE_LINK;
    }

    public static boolean isLinkRecord(byte type) {
        return type == TYPE_LINK || type == TYPE_IMAGE_LINK;
    }

    public static void putShort(byte[] buf, int pos, short value) {
        buf[pos] = (byte) (value >> 8);
        buf[pos + 1] = (byte) value;
    }

    /**
     * a record of the page shown last.
     */
    public static byte[] getRecordAt(int section, int index) {
        PageRequest page = active;
        if (page == null || section < 0 || section >= page.sections.size()) {
            return null;
        }
        return ((RecordReader) page.sections.elementAt(section)).recordAt(index);
    }

    /* ---- building ---- */

    public final RecordReader newSection() {
        RecordReader section = new RecordReader(sections.size());
        section.index = sections.size();
        sections.addElement(section);
        imageRecords.put(Integer.valueOf(section.sectionId), new Vector());
        imageKeys.put(Integer.valueOf(section.sectionId), new Vector());
        if (rootRecord == null) {
            rootRecord = section;
        }
        currentBlock = section;
        return section;
    }

    public final void append(Object record) {
        byte[] rec = (byte[]) record;
        if (linkUrl != null && rec[0] == TYPE_TEXT) {
            rec = RecordReader.build(TYPE_LINK, new int[]{FIELD_TEXT, FIELD_URL},
                    new Object[]{RecordReader.readBytes(rec, FIELD_TEXT), linkUrl});
        }
        currentBlock.add(rec);
        laidOut = false;
    }

    /**
     * one record a word (with the spaces after it), so that lines break between words.
     */
    public final void appendText(char[] text) {
        int start = 0;
        for (int i = 1; i <= text.length; i++) {
            if (i == text.length || (text[i - 1] == ' ' && text[i] != ' ')) {
                append(RecordReader.build(TYPE_TEXT, new int[]{FIELD_TEXT}, new Object[]{new String(text, start, i - start)}));
                start = i;
            }
        }
    }

    public final void beginLink(String url) {
        linkUrl = url;
    }

    public final void endLink() {
        linkUrl = null;
    }

    public final byte[] createLink(String url, int type, int index, Object extra) {
        return RecordReader.build(TYPE_LINK, new int[]{FIELD_URL}, new Object[]{url});
    }

    /**
     * appends a link record made by createLink with its text.
     */
    public final void addLink(byte[] link, Object image, String text, int frame) {
        append(RecordReader.build(TYPE_LINK, new int[]{FIELD_TEXT, FIELD_URL},
                new Object[]{text, RecordReader.readBytes(link, FIELD_URL)}));
    }

    public final void addAnchor(String name) {
        append(RecordReader.build(TYPE_ANCHOR, new int[]{FIELD_URL}, new Object[]{name}));
    }

    /**
     * a text field, password field or button of the form begun last; a button's url is
     * "submit" when it submits the form.
     */
    public final void addControl(byte type, String name, String value, String action, boolean multiLine, int maxLength) {
        append(RecordReader.build(type, new int[]{FIELD_NAME, FIELD_VALUE, FIELD_TEXT, FIELD_FORM, FIELD_URL,
                FIELD_MULTIPLE, FIELD_MAXLENGTH}, new Object[]{name, value, value, Integer.valueOf(forms.size() - 1),
                action == null ? "" : action, Integer.valueOf(multiLine ? 1 : 0), Integer.valueOf(maxLength)}));
    }

    /**
     * a select of the form begun last: option labels and values, the chosen indexes.
     */
    public final void addSelect(String name, Vector labels, Vector values, String selected, boolean multiple) {
        if (!multiple && selected.length() == 0 && labels.size() > 0) {
            selected = String.valueOf((char) 0);
        }
        append(RecordReader.build(TYPE_SELECT, new int[]{FIELD_NAME, FIELD_OPTIONS, FIELD_OPTION_VALUES, FIELD_FORM,
                FIELD_MULTIPLE, FIELD_SELECTED, FIELD_TEXT}, new Object[]{name, join(labels), join(values),
                Integer.valueOf(forms.size() - 1), Integer.valueOf(multiple ? 1 : 0), selected, ""}));
        RecordReader block = currentBlock;
        block.records.setElementAt(select(block.recordAt(block.count - 1), selected.toCharArray()), block.count - 1);
    }

    private static String join(Vector v) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            sb.append(i > 0 ? "\n" : "").append(v.elementAt(i));
        }
        return sb.toString();
    }

    /**
     * the select record with these indexes chosen; it shows the first chosen label.
     */
    private static byte[] select(byte[] rec, char[] indexes) {
        String[] labels = StringUtil.split(RecordReader.readString(rec, FIELD_OPTIONS, 0), "\n");
        String text = indexes.length > 0 && indexes[0] < labels.length ? labels[indexes[0]] : "";
        return RecordReader.withField(RecordReader.withField(rec, FIELD_SELECTED, new String(indexes)), FIELD_TEXT, text);
    }

    /**
     * the text a record shows: its label, a password field's dots.
     */
    public static String shownText(byte[] rec) {
        String text = RecordReader.readString(rec, FIELD_TEXT, 0);
        if (rec[0] == TYPE_PASSWORD && text != null) {
            char[] dots = new char[text.length()];
            java.util.Arrays.fill(dots, '*');
            return new String(dots);
        }
        return text;
    }

    public static boolean isControl(byte type) {
        return type == TYPE_INPUT || type == TYPE_PASSWORD || type == TYPE_FILE || type == TYPE_SELECT || type == TYPE_BUTTON;
    }

    /**
     * an image record; its bytes go to the section's image vector under the index it carries.
     */
    public final void addImage(byte[] data, String src, byte[] extra) {
        addImage(data, src, extra, "");
    }

    /**
     * an image record whose bytes come later (setImageData) when data is null; alt is shown
     * until then.
     */
    public final void addImage(byte[] data, String src, byte[] extra, String alt) {
        Vector images = (Vector) imageRecords.get(Integer.valueOf(currentBlock.sectionId));
        Vector keys = (Vector) imageKeys.get(Integer.valueOf(currentBlock.sectionId));
        int index = images.size();
        images.addElement(data);
        keys.addElement(extra);
        int[] size = data != null ? StringUtil.parseSizes(data) : null;
        int w = size != null ? size[0] : 0;
        int h = size != null ? size[1] : 0;
        byte type = linkUrl != null ? TYPE_IMAGE_LINK : TYPE_IMAGE;
        append(RecordReader.build(type,
                new int[]{type == TYPE_IMAGE ? TAG_PAGE_A : TAG_PAGE_B, RecordReader.TAG_WIDTH, RecordReader.TAG_HEIGHT, FIELD_URL, FIELD_SRC, FIELD_TEXT},
                new Object[]{Integer.valueOf(index), Integer.valueOf(w), Integer.valueOf(h), linkUrl != null ? linkUrl : (src != null ? src : ""),
                        src != null ? src : "", alt}));
    }

    /**
     * the bytes of the image at index i of a section arrived: the record takes their size.
     */
    public final void setImageData(RecordReader section, int i, byte[] data) {
        byte[] rec = section.recordAt(i);
        int index = RecordReader.readIndex(rec, rec[0] == TYPE_IMAGE ? TAG_PAGE_A : TAG_PAGE_B, -1);
        Vector images = (Vector) imageRecords.get(Integer.valueOf(section.sectionId));
        if (index < 0 || images == null || index >= images.size()) {
            return;
        }
        int[] size = StringUtil.parseSizes(data);
        if (size[0] <= 0 || size[1] <= 0) {
            return;
        }
        images.setElementAt(data, index);
        ((Vector) imageKeys.get(Integer.valueOf(section.sectionId))).setElementAt(data, index);
        rec = RecordReader.withField(rec, RecordReader.TAG_WIDTH, Integer.valueOf(size[0]));
        section.records.setElementAt(RecordReader.withField(rec, RecordReader.TAG_HEIGHT, Integer.valueOf(size[1])), i);
        laidOut = false;
    }

    public final byte[] allocRecord(int size, int[] pos) {
        pos[0] = 1;
        return new byte[1 + size];
    }

    public final int getFormIndex() {
        if (formLists.size() == 0) {
            formLists.addElement(new Vector());
        }
        return formLists.size() - 1;
    }

    public final void setItemStyle(int item, int style) {
        if (item == 1) {
            textSize = style > 0 ? style : textSize;
        }
    }

    public final void setTextStyle(int key, int value) {
        if (key == 1) {
            textSize = value;
        }
    }

    public final void beginUpdate(boolean keepFocus) {
        updating = true;
    }

    public final void endUpdate(boolean relayout) {
        updating = false;
        if (relayout) {
            layout();
        }
    }

    public final void setLoadState(int state, int kind) {
        this.state = state;
        this.kind = (byte) kind;
    }

    /* ---- loading ---- */

    public final void setType(int type) {
        this.requestType = type;
    }

    public final int getRequestType() {
        return requestType;
    }

    public final void setMode(String mode) {
        if ("img".equals(mode)) {
            this.mode = 3;
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final boolean isImageView() {
        return mode == 3;
    }

    public final void setUrl(String url) {
        this.url = url;
        this.pageKey = url;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * the address of a file this page's load turned into, for TabController.handleDownloadSafe
     * (which runs after every navigation); the loader sets none, so it starts no download.
     */
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setOriginalUrl(String url) {
        this.originalUrl = url;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDisplayTitle() {
        return StringUtil.isEmpty(title) ? url : title;
    }

    public final void setLoadImages(boolean load) {
        this.loadImages = load;
    }

    public final void setPadding(int x, int y) {
        padX = x;
        padY = y;
    }

    public final void setContentSize(int w, int h) {
        pageWidth = w;
        pageHeight = h;
    }

    public final void setDataLength(int length) {
        dataLength = length;
    }

    public final int getDataLength() {
        return dataLength;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final boolean hasFlag(int flag) {
        return StringUtil.hasFlag(pageFlags, flag);
    }

    /**
     * the image data of an image view: 0 the first image, 1 its key.
     */
    public final byte[] getImageData(int which) {
        Vector v = (Vector) (which == 0 ? imageRecords : imageKeys).get(Integer.valueOf(rootRecord.sectionId));
        return v == null || v.size() == 0 ? null : (byte[]) v.elementAt(0);
    }

    public final void resetLayout() {
        for (int i = 0; i < sections.size(); i++) {
            ((RecordReader) sections.elementAt(i)).clear();
        }
        imageRecords.clear();
        imageKeys.clear();
        decodedImages.clear();
        sections.removeAllElements();
        rootRecord = null;
        newSection();
        laidOut = false;
    }

    public final void beginLayout() {
        loaded = false;
        isLoading = true;
    }

    public final void endLayout() {
        isLoading = false;
        loaded = true;
    }

    public final void finish() {
        layout();
        finished = true;
        loaded = true;
        isLoading = false;
    }

    public final void stopLoading() {
        isLoading = false;
        if (imageTask != null) {
            imageTask.cancel();
        }
    }

    public final void showImage() {
        loadImages = true;
        laidOut = false;
    }

    public final boolean isCached() {
        return finished && source != null;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isLocalPage() {
        return url != null && url.startsWith("ext:lp:");
    }

    public final boolean isSavedPage() {
        return url != null && url.startsWith("file://");
    }

    public final boolean isStatPage() {
        return "ext:trafficstatpage".equals(url);
    }

    public final boolean isInternal() {
        return url != null && (url.startsWith("ext:") || url.startsWith("t:") || url.startsWith("u:"));
    }

    public final boolean isHidden() {
        return StringUtil.hasFlag(pageFlags, 4);
    }

    public final boolean isDirectLink() {
        return requestType == 0;
    }

    public final boolean isRestorable() {
        return savedState != null && canRestore;
    }

    public final boolean isDetached() {
        return detached;
    }

    public final boolean isImageLoaded() {
        return imageLoaded;
    }

    public final boolean isImageFailed() {
        return imageFailed;
    }

    public final void setImageState(boolean loadedOk) {
        imageLoaded = loadedOk;
        imageFailed = !loadedOk;
    }

    public final boolean useExternalDownload() {
        return StringUtil.hasFlag(pageFlags, 2);
    }

    public final Object getUploadInfo() {
        return uploadInfo;
    }

    /**
     * what the page looks like: drawn, while it is the page its window shows, from the view that
     * shows it (the window list, save page).
     */
    public final Picture2 getSnapshot() {
        View shown = view != null && view.getPage() == this ? view.contentView : null;
        if (shown != null && shown.getWidth() > 0 && shown.getHeight() > 0) {
            snapshot = Picture2.create(shown.getWidth(), shown.getHeight());
            if (snapshot.bitmap != null) {
                shown.draw(new Canvas(snapshot.bitmap));
            }
        }
        return snapshot;
    }

    public final boolean canGoForward() {
        return view != null && view.canGoForward();
    }

    /**
     * reads a page saved with the record encoding: title, url, then section records.
     */
    public final void load(DataInputStream in) throws IOException {
        resetLayout();
        setUrl(in.readUTF());
        title = in.readUTF();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            byte[] rec = new byte[in.readUnsignedShort()];
            in.readFully(rec);
            append(rec);
        }
        finish();
    }

    public final void resetForReload() {
        finished = false;
        loaded = false;
        savedScrollX = scrollX;
        savedScrollY = scrollY;
    }

    public final void reload() {
        resetForReload();
        if (view != null && view.controller != null) {
            view.controller.startRequest(view, this);
        }
    }

    /* ---- layout ---- */

    public final boolean isLaidOut() {
        return laidOut;
    }

    public final void relayout() {
        laidOut = false;
        layout();
    }

    public final void invalidate() {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * the font the page is measured and drawn with.
     */
    public final TextMeasurer font() {
        if (font == null || font.getTextSize() != textSize) {
            font = TextMeasurer.create(0, textSize);
        }
        return font;
    }

    /**
     * flows text, links and images into lines as wide as the view.
     */
    public final void layout() {
        int w = viewWidth > 0 ? viewWidth : (BrowserController.screenWidth > 0 ? BrowserController.screenWidth : 480);
        Paint paint = font().getPaint();
        int lineH = textSize + padY;
        int controlH = textSize + 2 * CONTROL_PAD;
        int x = padX;
        int y = padY;
        int rowH = lineH;
        for (int s = 0; s < sections.size(); s++) {
            RecordReader sec = (RecordReader) sections.elementAt(s);
            for (int i = 0; i < sec.count; i++) {
                byte[] rec = sec.recordAt(i);
                int[] box = sec.boxAt(i);
                int bw;
                int bh;
                if (rec[0] == TYPE_BREAK) {
                    x = padX;
                    y += rowH;
                    rowH = lineH;
                    box[0] = x;
                    box[1] = y;
                    box[2] = 0;
                    box[3] = 0;
                    continue;
                } else if (isImageType(rec[0])) {
                    bw = RecordReader.readAttribute(rec, 14);
                    bh = RecordReader.readAttribute(rec, 15);
                    if (bw <= 0 || bh <= 0) {
                        bw = RecordReader.readWidth(rec);
                        bh = RecordReader.readHeight(rec);
                    }
                    if (!loadImages || bw <= 0) {
                        // not loaded: its alt text.
                        String alt = RecordReader.readString(rec, FIELD_TEXT, 0);
                        bw = StringUtil.isEmpty(alt) ? 0 : (int) paint.measureText(alt);
                        bh = bw > 0 ? lineH : 0;
                    }
                } else if (isControl(rec[0])) {
                    bh = controlH;
                    if (rec[0] == TYPE_SELECT) {
                        String[] labels = StringUtil.split(RecordReader.readString(rec, FIELD_OPTIONS, 0), "\n");
                        bw = 0;
                        for (int k = 0; k < labels.length; k++) {
                            bw = Math.max(bw, (int) paint.measureText(labels[k]));
                        }
                        bw += controlH + 2 * CONTROL_PAD;
                    } else if (rec[0] == TYPE_BUTTON) {
                        bw = (int) paint.measureText(shownText(rec)) + 4 * CONTROL_PAD;
                    } else {
                        bw = textSize * 8;
                        if (RecordReader.readIndex(rec, FIELD_MULTIPLE, 0) == 1) {
                            bh = 3 * textSize + 2 * CONTROL_PAD;
                        }
                    }
                    bw = Math.min(bw, w - 2 * padX);
                } else {
                    String text = RecordReader.readString(rec, FIELD_TEXT, 0);
                    bw = text == null ? 0 : (int) paint.measureText(text);
                    bh = lineH;
                }
                if (x > padX && x + bw > w - padX) {
                    x = padX;
                    y += rowH;
                    rowH = lineH;
                }
                box[0] = x;
                box[1] = y;
                box[2] = bw;
                box[3] = bh;
                x += bw;
                if (bh > rowH) {
                    rowH = bh;
                }
            }
        }
        pageWidth = w;
        pageHeight = y + rowH + padY;
        contentHeight = pageHeight;
        laidOut = true;
        if (scrollTarget >= 0) {
            scrollTo(0, scrollTarget);
            scrollTarget = -1;
        }
    }

    /**
     * the box of a record in page coordinates: out[0] x, out[1] y.
     */
    public final void locateRecord(RecordReader section, byte[] record, int[] out) {
        int i = section.indexOf(record);
        if (i >= 0) {
            int[] box = section.boxAt(i);
            out[0] = box[0];
            out[1] = box[1];
        }
    }

    public final void scrollTo(int x, int y) {
        int maxY = Math.max(0, pageHeight - (visibleHeight > 0 ? visibleHeight : viewHeight));
        scrollX = Math.max(0, x);
        scrollY = Math.max(0, Math.min(y, maxY));
        offsetY = scrollY;
    }

    /**
     * @return false when the page did not move.
     */
    public final boolean scrollBy(int dx, int dy) {
        int oldY = scrollY;
        int oldX = scrollX;
        scrollTo(scrollX + dx, scrollY + dy);
        return oldY != scrollY || oldX != scrollX;
    }

    public final boolean canSwipe() {
        return !pendingDrag && !isImageView();
    }

    /* ---- focus and input ---- */

    public final void setActive(boolean on) {
        if (on) {
            active = this;
            if (!laidOut) {
                layout();
            }
        } else if (active == this) {
            active = null;
        }
    }

    public final void setFocused(boolean on) {
        focused = on;
    }

    public final void setPressed(boolean on) {
        pressed = on;
    }

    public final void setFocus(RecordReader block, int index) {
        focusBlock = block;
        focusSection = block != null ? block.sectionId : 0;
        focusIndex = index;
    }

    public final Object getFocusedItem() {
        RecordReader block = getFocusedRecord();
        return block == null ? null : block.recordAt(focusIndex);
    }

    public final RecordReader getFocusedRecord() {
        if (focusBlock != null) {
            return focusBlock;
        }
        return focusSection >= 0 && focusSection < sections.size() ? (RecordReader) sections.elementAt(focusSection) : null;
    }

    public final int getFocusIndex() {
        return focusIndex;
    }

    public final String getFocusedUrl() {
        return RecordReader.readString((byte[]) getFocusedItem(), FIELD_URL, 0);
    }

    public final String getFocusedLinkUrl() {
        byte[] rec = (byte[]) getFocusedItem();
        return rec != null && isLinkRecord(rec[0]) ? RecordReader.readString(rec, FIELD_URL, 0) : null;
    }

    public final String getLinkUrl() {
        String link = getFocusedLinkUrl();
        return link != null ? link : getFocusedUrl();
    }

    /**
     * the records of a section from index, count of them (0 all).
     */
    public final Vector getRecordsAt(int section, int index, int count) {
        if (section < 0 || section >= sections.size()) {
            return null;
        }
        return getChildRecords((RecordReader) sections.elementAt(section), index, count);
    }

    /**
     * the records after index in this section (up to count of them, 0 all).
     */
    public final Vector getChildRecords(RecordReader section, int index, int count) {
        Vector out = new Vector();
        for (int i = index + 1; i < section.count && (count <= 0 || out.size() < count); i++) {
            out.addElement(section.recordAt(i));
        }
        return out;
    }

    public final Vector getItems() {
        return rootRecord.records;
    }

    /**
     * replaces the value of the focused field, or the chosen indexes of the focused select.
     */
    public final void setValue(char[] value) {
        RecordReader block = getFocusedRecord();
        byte[] rec = (byte[]) getFocusedItem();
        if (block != null && rec != null && (rec[0] == TYPE_INPUT || rec[0] == TYPE_PASSWORD || rec[0] == TYPE_FILE)) {
            String v = new String(value);
            block.records.setElementAt(RecordReader.withField(RecordReader.withField(rec, FIELD_VALUE, v), FIELD_TEXT, v), focusIndex);
            laidOut = false;
        } else if (block != null && rec != null && rec[0] == TYPE_SELECT) {
            block.records.setElementAt(select(rec, value), focusIndex);
            laidOut = false;
        }
    }

    public final void setInput(char[] text) {
        input = text;
        setValue(text);
    }

    /* ---- text selection ---- */

    /**
     * the text record at or nearest to a page point: {section, index}, or null when the page has
     * no text.
     */
    private int[] textAt(int x, int y) {
        int[] best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int s = 0; s < sections.size(); s++) {
            RecordReader sec = (RecordReader) sections.elementAt(s);
            for (int i = 0; i < sec.count; i++) {
                byte[] rec = sec.recordAt(i);
                if (rec[0] != TYPE_TEXT && rec[0] != TYPE_LINK) {
                    continue;
                }
                int[] b = sec.boxAt(i);
                // lines first, then the distance along the line.
                long dy = y < b[1] ? b[1] - y : y >= b[1] + b[3] ? y - b[1] - b[3] + 1 : 0;
                long dx = x < b[0] ? b[0] - x : x >= b[0] + b[2] ? x - b[0] - b[2] + 1 : 0;
                if (dy * 100000 + dx < bestDistance) {
                    bestDistance = dy * 100000 + dx;
                    best = new int[]{s, i};
                }
            }
        }
        return best;
    }

    /**
     * selects the word at a page point; false when there is no text.
     */
    public final boolean startSelection(int x, int y) {
        selectionStart = textAt(x, y);
        selectionEnd = selectionStart;
        return selectionStart != null;
    }

    /**
     * moves the start or the end of the selection to the word at a page point.
     */
    public final void moveSelection(boolean end, int x, int y) {
        int[] at = textAt(x, y);
        if (at == null || selectionStart == null) {
            return;
        }
        if (end) {
            selectionEnd = at;
        } else {
            selectionStart = at;
        }
        if (selectionStart[0] > selectionEnd[0] || (selectionStart[0] == selectionEnd[0] && selectionStart[1] > selectionEnd[1])) {
            int[] first = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = first;
        }
    }

    public final void clearSelection() {
        selectionStart = null;
        selectionEnd = null;
    }

    public final boolean hasSelection() {
        return selectionStart != null;
    }

    /**
     * a selection handle: {x, y, line height} of the start's left or the end's right edge.
     */
    public final int[] selectionHandle(boolean end) {
        int[] at = end ? selectionEnd : selectionStart;
        int[] b = ((RecordReader) sections.elementAt(at[0])).boxAt(at[1]);
        return new int[]{end ? b[0] + b[2] : b[0], b[1], b[3]};
    }

    /**
     * the text of the records from the selection's start to its end, a line break between lines.
     */
    public final String getSelectedText() {
        if (selectionStart == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int s = selectionStart[0]; s <= selectionEnd[0]; s++) {
            RecordReader sec = (RecordReader) sections.elementAt(s);
            int last = s == selectionEnd[0] ? selectionEnd[1] : sec.count - 1;
            for (int i = s == selectionStart[0] ? selectionStart[1] : 0; i <= last; i++) {
                byte[] rec = sec.recordAt(i);
                if (rec[0] == TYPE_BREAK && sb.length() > 0) {
                    sb.append('\n');
                } else if (rec[0] == TYPE_TEXT || rec[0] == TYPE_LINK) {
                    sb.append(RecordReader.readString(rec, FIELD_TEXT, 0));
                }
            }
        }
        return sb.toString().trim();
    }

    /* ---- drag from the home page grid ---- */

    public final void startDrag(Object[] data) {
        dragData = data;
        pendingDrag = data != null;
    }

    public final boolean isPendingDrag() {
        return pendingDrag;
    }

    public final Object[] consumeDragData() {
        Object[] d = dragData;
        dragData = null;
        return d;
    }

    public final void clearDragState() {
        pendingDrag = false;
        dragData = null;
    }
}
