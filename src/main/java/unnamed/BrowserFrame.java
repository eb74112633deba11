package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityFlash;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One window of the own engine: the page it shows, the pages visited before (history), pages
 * read ahead (pages, by url), the loader at work, and the view that shows it.
 */
public final class BrowserFrame {
    /**
     * every open frame by its id (pageId).
     */
    private static final Hashtable frames = new Hashtable();
    private static int lastId = 0;
    /**
     * frames that want to leave touch handling (cancelTouch).
     */
    private static boolean touchCancelled;

    public final BrowserController controller;
    private final int id;
    public ViewCallbacks view;
    /**
     * the view that paints this frame, when one is attached.
     */
    public View contentView;
    public PageState pageState;
    public byte[] postData;
    /**
     * pages of this window, oldest first; the last one is shown.
     */
    public Vector history = new Vector();
    /**
     * pages read ahead, by url.
     */
    public Hashtable pages = new Hashtable();
    public String[] requestParams;
    public boolean webkitPage;
    public Object pendingLoad;
    public Object pendingState;
    public byte frameType;
    public PageLoader loader;
    public boolean hidden, closing, locked, paused;
    private PageRequest page;
    private int forwardIndex = -1;
    private byte activeState;
    private int touchX, touchY;
    private boolean touchMoved;
    /**
     * the selection handle being dragged: 1 its start, 2 its end, 0 none.
     */
    private int selectionHandle;

    public BrowserFrame(BrowserController controller) {
        this.controller = controller;
        synchronized (frames) {
            id = ++lastId;
            frames.put(Integer.valueOf(id), this);
        }
    }

    public static PageRequest pageRequestAt(int id) {
        BrowserFrame frame = (BrowserFrame) frames.get(Integer.valueOf(id));
        return frame == null ? null : frame.page;
    }

    public static void destroy(int id) {
        BrowserFrame frame = (BrowserFrame) frames.get(Integer.valueOf(id));
        if (frame != null) {
            frame.close();
        }
    }

    /**
     * a page is about to be fetched again: drop what it showed, its title too.
     */
    public static void prepareRequest(PageRequest page) {
        if (page != null) {
            page.resetForReload();
            page.resetLayout();
            page.title = null;
        }
    }

    public static void prepareReload(PageRequest page) {
        if (page != null) {
            page.resetLayout();
        }
    }

    public static void setPageState(PageRequest page, int state) {
        if (page != null) {
            page.setState(state);
        }
    }

    public static void cancelTouch() {
        touchCancelled = true;
    }

    /**
     * a builder command for a page: 62 adds a title item, 59 a favourites entry.
     */
    public static void dispatch(PageRequest page, int command, int itemId, Object data) {
        if (command == 62) {
            Object[] args = (Object[]) data;
            page.appendText(String.valueOf(args[2]).toCharArray());
            page.append(PageRequest.lineBreak);
        } else if (command == 59) {
            page.append(RecordReader.build(PageRequest.TYPE_LINK, new int[]{PageRequest.FIELD_TEXT, PageRequest.FIELD_URL},
                    new Object[]{String.valueOf(data), "ext:bsi:" + data}));
            page.append(PageRequest.lineBreak);
        }
    }

    public final int pageId() {
        return id;
    }

    public final PageRequest getPage() {
        return page;
    }

    public final boolean isLoaded() {
        return page != null && page.isLoaded();
    }

    /**
     * shows this page, making it the newest in the history.
     */
    public final void setPage(PageRequest p) {
        if (p == null) {
            return;
        }
        if (page != null && page != p) {
            page.setActive(false);
        }
        page = p;
        p.view = this;
        p.viewWidth = view != null ? view.getWidth() : BrowserController.screenWidth;
        p.viewHeight = view != null ? view.getHeight() : BrowserController.screenHeight;
        // the part of the view that the top bar (adjustIndex 0) and the tool bar (1) leave.
        p.visibleHeight = p.viewHeight - (view != null ? view.adjustIndex(0) + view.adjustIndex(1) : 0);
        if (!history.contains(p)) {
            // a new page after going back drops the pages ahead.
            while (canGoForward() && history.size() > forwardIndex) {
                history.removeElementAt(forwardIndex);
            }
            history.addElement(p);
        }
        forwardIndex = -1;
        if (p.gestureListener == null) {
            // a selection asked for on the page (WindowHandle.startDrag) runs on the task thread.
            p.gestureListener = new GestureListener() {
                public void onGesture() {
                    new TaskThread(19, null).start();
                }
            };
        }
        p.setActive(true);
        RenderController.getInstance().resumeRendering();
        refresh();
    }

    public final void pushPage(PageRequest p) {
        setPage(p);
    }

    /**
     * shows a page in place of the current one.
     */
    public final void replacePage(PageRequest p) {
        if (page != null) {
            int i = history.indexOf(page);
            if (i >= 0 && i < forwardIndex) {
                forwardIndex--;
            }
            history.removeElement(page);
        }
        setPage(p);
    }

    /**
     * adds a page to the history without showing it.
     */
    public final void attachPage(PageRequest p) {
        p.view = this;
        history.addElement(p);
    }

    public final void showPage(PageRequest p) {
        if (p == null) {
            return;
        }
        if (!history.contains(p)) {
            history.addElement(p);
        }
        setPage(p);
    }

    public final boolean canGoForward() {
        return forwardIndex >= 0 && forwardIndex < history.size();
    }

    /**
     * keeps the newest count pages of the history.
     */
    public final void trimHistory(int count) {
        while (history.size() > Math.max(count, 0)) {
            PageRequest old = (PageRequest) history.elementAt(0);
            if (old == page) {
                break;
            }
            history.removeElementAt(0);
            if (forwardIndex > 0) {
                forwardIndex--;
            }
        }
    }

    public final void trimPages(int count) {
        trimHistory(count);
    }

    public final void resetPages() {
        pages.clear();
    }

    public final void clearPendingPages() {
        pages.clear();
        PageRequest.pending.removeAllElements();
    }

    /**
     * frees the memory of pages not shown: read-ahead pages, then decoded images, then old
     * history entries.
     *
     * @return true when something was freed.
     */
    public final boolean reclaimMemory(int need, int state, int from, int to, boolean all) {
        boolean freed = !pages.isEmpty();
        pages.clear();
        for (int i = 0; i < history.size(); i++) {
            PageRequest p = (PageRequest) history.elementAt(i);
            if (p != page && !p.decodedImages.isEmpty()) {
                p.decodedImages.clear();
                freed = true;
            }
        }
        if (all || !freed) {
            int before = history.size();
            trimHistory(1);
            freed = freed || history.size() < before;
        }
        return freed;
    }

    public final void setLoader(PageLoader l) {
        if (loader != null && loader != l) {
            loader.cancel();
        }
        loader = l;
    }

    public final void loadUrl(String url) {
        controller.openUrlInWindow(url, 1, 0, this);
    }

    /**
     * the link became a download: the frame stops waiting for a page from it.
     */
    public final void onDownloadStarted() {
        loader = null;
        if (page != null) {
            page.isLoading = false;
        }
    }

    public final void close() {
        closing = true;
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (page != null) {
            page.setActive(false);
        }
        history.removeAllElements();
        pages.clear();
        frames.remove(Integer.valueOf(id));
    }

    public final void activate() {
        activeState = 1;
        if (page != null) {
            page.setActive(true);
        }
        refresh();
    }

    public final void setFocus(RecordReader block, int index, int row) {
        if (page != null) {
            page.setFocus(block, index);
            page.focusRow = row;
            refresh();
        }
    }

    /**
     * steps through the history: -1 a page back (WindowHandle.deactivate), 1 a page forward
     * (activate).
     */
    public final void setActiveState(byte state) {
        activeState = state;
        if (state < 0) {
            goBack();
        } else if (state > 0 && canGoForward()) {
            PageRequest next = (PageRequest) history.elementAt(forwardIndex);
            page.setActive(false);
            page = next;
            forwardIndex = forwardIndex + 1 < history.size() ? forwardIndex + 1 : -1;
            next.setActive(true);
            showTitle();
            refresh();
        }
    }

    public final void refresh() {
        if (contentView != null) {
            contentView.postInvalidate();
        }
    }

    public final void refreshBackground() {
        refresh();
    }

    public final void updateLayer(int layer, int flags, int from, int to, boolean repaint) {
        if (page != null && StringUtil.hasFlag(flags, 8)) {
            page.relayout();
        }
        if (repaint) {
            refresh();
        }
    }

    public final boolean hasOverlay() {
        return false;
    }

    /* ---- input ---- */

    /**
     * keys: 1 up, 6 down, 2 left (back), 5 right (forward), 8 fire (open the focused link).
     */
    public final void onKey(int key, int[] out) {
        if (page == null) {
            return;
        }
        if (key == 1 || key == 6) {
            page.scrollBy(0, key == 1 ? -page.textSize * 2 : page.textSize * 2);
        } else if (key == 2) {
            goBack();
        } else if (key == 5) {
            setActiveState((byte) 1);
        } else if (key == 8) {
            String url = page.getLinkUrl();
            if (url != null) {
                loadUrl(url);
            }
        }
        refresh();
    }

    public final boolean goBack() {
        int i = history.indexOf(page);
        if (i > 0) {
            PageRequest prev = (PageRequest) history.elementAt(i - 1);
            page.setActive(false);
            page = prev;
            forwardIndex = i;
            prev.setActive(true);
            showTitle();
            refresh();
            return true;
        }
        return false;
    }

    /**
     * the view names the page shown (Untitled when it has no title): a loaded one, or one taken
     * from the history.
     */
    final void showTitle() {
        if (view != null) {
            view.onTitleChanged(StringUtil.isEmpty(page.getTitle()) ? ThemeManager.getInstance().getString(24) : page.getTitle());
        }
    }

    /**
     * gestures: 2 fling up a page, 5 fling down a page.
     */
    public final void dispatchGesture(int gesture, int[] args) {
        if (page != null) {
            int step = Math.max(page.viewHeight - page.textSize, page.textSize);
            page.scrollBy(0, gesture == 2 ? -step : gesture == 5 ? step : 0);
            refresh();
        }
    }

    public final void onTouchDown(int x, int y) {
        // an open input box closes (and keeps its text) when the page is touched.
        if (view != null) {
            view.isSuspended();
        }
        touchCancelled = false;
        touchMoved = false;
        touchX = x;
        touchY = y;
        selectionHandle = 0;
        if (page != null) {
            page.lastX = x;
            page.lastY = y;
            if (selecting()) {
                // a handle near the finger is taken.
                for (int h = 1; h <= 2; h++) {
                    int[] at = page.selectionHandle(h == 2);
                    if (Math.abs(x + page.scrollX - at[0]) < 2 * at[2] && Math.abs(y + page.scrollY - at[1] - at[2] / 2) < 2 * at[2]) {
                        selectionHandle = h;
                    }
                }
            }
        }
    }

    /**
     * a text selection is on (HomepageTasks session) and this page holds it.
     */
    private boolean selecting() {
        return page != null && page.hasSelection() && HomepageTasks.getInstance().isActive();
    }

    public final void onTouchMove(int x, int y) {
        if (page == null || touchCancelled) {
            return;
        }
        if (Math.abs(y - touchY) > 4 || Math.abs(x - touchX) > 4) {
            touchMoved = true;
        }
        if (selectionHandle != 0 && selecting()) {
            page.moveSelection(selectionHandle == 2, x + page.scrollX, y + page.scrollY);
            refresh();
            return;
        }
        page.scrollBy(touchX - x, touchY - y);
        touchX = x;
        touchY = y;
        refresh();
    }

    /**
     * a tap focuses what is under it: a link opens, a field opens the input box over it, a file
     * field asks the view for what to attach, a select shows its choices, a submit button sends
     * its form, a Flash element opens the plugin's screen.
     */
    public final void onTouchUp(int x, int y) {
        if (page == null || touchCancelled || touchMoved || selecting()) {
            return;
        }
        int px = x + page.scrollX;
        int py = y + page.scrollY;
        for (int s = 0; s < page.sections.size(); s++) {
            RecordReader sec = (RecordReader) page.sections.elementAt(s);
            for (int i = 0; i < sec.count; i++) {
                int[] b = sec.boxAt(i);
                byte[] rec = sec.recordAt(i);
                if (px >= b[0] && px < b[0] + b[2] && py >= b[1] && py < b[1] + b[3]) {
                    page.setFocus(sec, i);
                    refresh();
                    if (PageRequest.isLinkRecord(rec[0])) {
                        loadUrl(RecordReader.readString(rec, PageRequest.FIELD_URL, 0));
                    } else if (rec[0] == PageRequest.TYPE_INPUT || rec[0] == PageRequest.TYPE_PASSWORD) {
                        editField(rec, b);
                    } else if (rec[0] == PageRequest.TYPE_FILE && view != null) {
                        view.onAttach(RecordReader.readString(rec, PageRequest.FIELD_NAME, 0));
                    } else if (rec[0] == PageRequest.TYPE_SELECT) {
                        chooseOption(rec);
                    } else if (rec[0] == PageRequest.TYPE_BUTTON && FormHandler.of(page, rec) != null) {
                        FormHandler.of(page, rec).submit(rec);
                    } else if (rec[0] == PageRequest.TYPE_PLUGIN) {
                        openFlash(RecordReader.readString(rec, PageRequest.FIELD_SRC, 0));
                    }
                    return;
                }
            }
        }
    }

    /**
     * the plugin's screen plays the movie, with the page's cookie (as a download takes it).
     */
    private void openFlash(String src) {
        UrlCodec at = new UrlCodec(page.url);
        Intent flash = new Intent(com.google.android.gcm.AppUtils.appContext, ActivityFlash.class);
        flash.putExtra("src", src);
        flash.putExtra("cookie", controller.historyStore.buildCookieHeader(at.host, at.path));
        ActivityBrowser.getInstance().startActivity(flash);
    }

    /**
     * asks the view for the input box over a field: {x, y, width, height, single line, text,
     * text size, password, length limit, background colour, text colour}; its text comes back
     * through PageRequest.setInput.
     */
    private void editField(byte[] rec, int[] box) {
        if (view != null) {
            int max = RecordReader.readIndex(rec, PageRequest.FIELD_MAXLENGTH, 0);
            view.handleArgs(new Object[]{Integer.valueOf(box[0] - page.scrollX), Integer.valueOf(box[1] - page.scrollY),
                    Integer.valueOf(box[2]), Integer.valueOf(box[3]),
                    Boolean.valueOf(RecordReader.readIndex(rec, PageRequest.FIELD_MULTIPLE, 0) != 1),
                    RecordReader.readString(rec, PageRequest.FIELD_VALUE, 0), Integer.valueOf(page.textSize),
                    Boolean.valueOf(rec[0] == PageRequest.TYPE_PASSWORD), Integer.valueOf(max),
                    Integer.valueOf(0xffffffff), Integer.valueOf(page.textColor)});
        }
    }

    /**
     * shows a select's choices: {label, url (none), int[]{1 when chosen}} each; the choice comes
     * back through TabController.selectOptions.
     */
    private void chooseOption(byte[] rec) {
        String[] labels = StringUtil.split(RecordReader.readString(rec, PageRequest.FIELD_OPTIONS, 0), "\n");
        String chosen = RecordReader.readString(rec, PageRequest.FIELD_SELECTED, 0);
        Vector items = new Vector();
        for (int k = 0; k < labels.length; k++) {
            items.addElement(new Object[]{labels[k], null, new int[]{chosen.indexOf((char) k) >= 0 ? 1 : 0}});
        }
        if (view != null) {
            view.onItemsChanged(items, RecordReader.readIndex(rec, PageRequest.FIELD_MULTIPLE, 0) == 1);
        }
    }

    /* ---- painting ---- */

    public final void drawOverlay(StateCanvas canvas) {
    }

    public final void drawBackground(StateCanvas canvas) {
        canvas.canvas.setFillColor(0xffffffff);
        canvas.canvas.fillRect(canvas.translateX, canvas.translateY,
                BrowserController.screenWidth, BrowserController.screenHeight);
    }

    /**
     * a form control: its frame drawn by the view (a field, a select box with its arrow, a
     * button; bold when focused), then its text; a file field shows the view's camera picture at
     * its end.
     */
    private void drawControl(StateCanvas canvas, PageRequest p, byte[] rec, int x, int y, int w, int h, boolean focused) {
        android.graphics.Canvas c = canvas.canvas.canvas;
        boolean drawn = false;
        if (view != null) {
            if (rec[0] == PageRequest.TYPE_SELECT) {
                drawn = view.drawCell(x, y, w, h, 0xffffffff, focused, c);
            } else if (rec[0] == PageRequest.TYPE_BUTTON) {
                drawn = view.drawRegionWithAlpha(x, y, w, h, focused, 0, false, c);
            } else {
                drawn = view.drawRegion(x, y, w, h, focused, false, c);
            }
        }
        canvas.canvas.setColor(p.textColor);
        if (!drawn) {
            canvas.strokeRect(x - canvas.translateX, y - canvas.translateY, w, h);
        }
        int pad = PageRequest.CONTROL_PAD;
        String text = PageRequest.shownText(rec);
        if (rec[0] == PageRequest.TYPE_BUTTON) {
            canvas.drawText(text, x - canvas.translateX, y - canvas.translateY, w, h, 2, 2);
        } else {
            canvas.drawTruncatedText(text, x - canvas.translateX + pad, y - canvas.translateY,
                    w - 2 * pad - (rec[0] == PageRequest.TYPE_SELECT || rec[0] == PageRequest.TYPE_FILE ? h : 0), h);
        }
        Picture2 camera = rec[0] == PageRequest.TYPE_FILE && view != null ? view.getHeaderView() : null;
        if (camera != null && camera.bitmap != null) {
            canvas.canvas.drawImage(camera, new Rect(0, 0, camera.getWidth(), camera.getHeight()),
                    new Rect(x + w - h + pad, y + pad, x + w - pad, y + h - pad));
        }
    }

    /**
     * paints the records whose boxes meet the visible part of the page.
     */
    public final void drawContent(StateCanvas canvas) {
        PageRequest p = page;
        if (p == null) {
            return;
        }
        if (!p.isLaidOut()) {
            p.layout();
        }
        int top = p.scrollY;
        int bottom = top + (p.viewHeight > 0 ? p.viewHeight : BrowserController.screenHeight);
        Painter g = canvas.canvas;
        canvas.save();
        g.setFont(p.font());
        for (int s = 0; s < p.sections.size(); s++) {
            RecordReader sec = (RecordReader) p.sections.elementAt(s);
            Vector images = (Vector) p.imageRecords.get(Integer.valueOf(sec.sectionId));
            for (int i = 0; i < sec.count; i++) {
                int[] b = sec.boxAt(i);
                if (b[1] + b[3] < top || b[1] > bottom) {
                    continue;
                }
                byte[] rec = sec.recordAt(i);
                int x = canvas.translateX + b[0] - p.scrollX;
                int y = canvas.translateY + b[1] - top;
                if (PageRequest.isImageType(rec[0])) {
                    int index = RecordReader.readIndex(rec, rec[0] == PageRequest.TYPE_IMAGE ? PageRequest.TAG_PAGE_A : PageRequest.TAG_PAGE_B, -1);
                    Picture2 pic = null;
                    if (p.loadImages && images != null && index >= 0 && index < images.size()) {
                        pic = controller.loadCachedImage(p, sec, index, images.elementAt(index), sec.sectionId);
                    }
                    if (pic != null && pic.bitmap != null) {
                        g.drawImage(pic, new Rect(0, 0, pic.getWidth(), pic.getHeight()), new Rect(x, y, x + b[2], y + b[3]));
                    } else if (RecordReader.readString(rec, PageRequest.FIELD_TEXT, 0) != null) {
                        // not loaded: its alt text.
                        g.setColor(0xff808080);
                        g.drawString(RecordReader.readString(rec, PageRequest.FIELD_TEXT, 0), x, y);
                    }
                } else if (PageRequest.isControl(rec[0])) {
                    drawControl(canvas, p, rec, x, y, b[2], b[3], sec == p.getFocusedRecord() && i == p.focusIndex);
                } else {
                    String text = RecordReader.readString(rec, PageRequest.FIELD_TEXT, 0);
                    if (text != null) {
                        g.setColor(PageRequest.isLinkRecord(rec[0]) || rec[0] == PageRequest.TYPE_PLUGIN ? p.linkColor : p.textColor);
                        g.drawString(text, x, y);
                    }
                }
            }
        }
        canvas.restore();
        // the selection's handles: {x, y, line height} each, in page coordinates on the canvas.
        if (!HomepageTasks.getInstance().isActive()) {
            p.clearSelection();
        } else if (p.hasSelection() && view != null) {
            int[] start = p.selectionHandle(false);
            int[] end = p.selectionHandle(true);
            HomepageTasks.getInstance().setRegion(start[0] - p.scrollX, start[1] - p.scrollY, end[0] - p.scrollX,
                    end[1] + end[2] - p.scrollY);
            view.onDrawLayer(new int[]{start[0] + canvas.translateX, start[1] + canvas.translateY, start[2]},
                    new int[]{end[0] + canvas.translateX, end[1] + canvas.translateY, end[2]}, canvas);
        }
    }
}
