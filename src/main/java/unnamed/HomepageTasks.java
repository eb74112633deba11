package unnamed;

import android.graphics.Rect;

/**
 * The text-selection session on a page. The own engine hands in a request (WindowHandle.startDrag)
 * with a trigger point (start selecting there) or drag data (a selection handle being moved); the
 * task thread runs it (execute). While a session is active the page views route touches to it
 * and the window takes no swipes. The system WebView asks for select mode with startSelectMode and
 * enters it on its next touch.
 */
public final class HomepageTasks {
    /** Half the side of the area a selection starts with around its trigger point. */
    private static final int SLOP = 24;

    private static HomepageTasks instance;

    private boolean active;
    private boolean dragging;
    private boolean pendingSelect;
    private final Rect region = new Rect();
    private PageRequest pendingRequest;
    private Object[] pendingDrag;
    private int[] pendingPoint;

    public static synchronized HomepageTasks getInstance() {
        if (instance == null) {
            instance = new HomepageTasks();
        }
        return instance;
    }

    /** True while a selection session is on. */
    public boolean isEnabled() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDragging() {
        return active && dragging;
    }

    /** True when the point lies in the selected area. */
    public synchronized boolean isInside(float x, float y) {
        return region.contains((int) x, (int) y);
    }

    public void finishDrag() {
        dragging = false;
    }

    public boolean hasPendingSelect() {
        return pendingSelect;
    }

    public void clearPendingSelect() {
        pendingSelect = false;
    }

    /** Ends the session (copied, searched, or the page touched outside it). */
    public synchronized void end() {
        active = false;
        dragging = false;
    }

    /** The selected area on the view, as the page moves its handles. */
    public synchronized void setRegion(int left, int top, int right, int bottom) {
        region.set(left - SLOP, top - SLOP, right + SLOP, bottom + SLOP);
    }

    /** Asks the system WebView to enter select mode on its next touch. */
    public void startSelectMode() {
        pendingSelect = true;
    }

    /** True while a request waits for the task thread. */
    public synchronized boolean isBusy() {
        return pendingRequest != null;
    }

    public synchronized boolean isReady() {
        return pendingRequest == null;
    }

    /**
     * Takes a request for the task thread; refused (false) while another waits or when it carries
     * neither a point nor drag data.
     */
    public synchronized boolean handleRequest(PageRequest request, Object[] dragData, int[] triggerPt) {
        if (pendingRequest != null || request == null || (dragData == null && triggerPt == null)) {
            return false;
        }
        pendingRequest = request;
        pendingDrag = dragData;
        pendingPoint = triggerPt;
        return true;
    }

    /** Runs the waiting request: a trigger point starts a session there, drag data moves a handle. */
    public synchronized void execute() {
        if (pendingRequest == null) {
            return;
        }
        if (pendingPoint != null && pendingPoint.length >= 2) {
            int x = pendingPoint[0];
            int y = pendingPoint[1];
            region.set(x - SLOP, y - SLOP, x + SLOP, y + SLOP);
            // the page selects the word there (view point plus scroll), when it has text.
            active = pendingRequest.startSelection(x + pendingRequest.scrollX, y + pendingRequest.scrollY);
            dragging = false;
            pendingRequest.invalidate();
        } else if (pendingDrag != null) {
            active = true;
            dragging = true;
            region.set(pendingRequest.left, pendingRequest.top, pendingRequest.left + pendingRequest.width,
                    pendingRequest.top + pendingRequest.height);
        }
        pendingRequest = null;
        pendingDrag = null;
        pendingPoint = null;
    }
}
