package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * Small view helpers shared by the panels.
 */
public final class ViewUtils {
    /** Text the edit dialog's address item hands to its callback; null until set. */
    public static String defaultMessage;

    private ViewUtils() {
    }

    /** Detaches view from its parent, so that it can be added elsewhere. */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /** Enables or disables the view and everything inside it. */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Whether an event given in ancestor's coordinates falls inside child, which may sit any
     * number of levels below ancestor.
     */
    public static boolean isTouchInside(View child, ViewGroup ancestor, MotionEvent event) {
        if (child == null || ancestor == null || event == null) {
            return false;
        }
        int left = 0;
        int top = 0;
        View v = child;
        while (v != null && v != ancestor) {
            left += v.getLeft();
            top += v.getTop();
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
            if (v != null) {
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
        }
        if (v == null) {
            return false;
        }
        Rect r = new Rect(left, top, left + child.getWidth(), top + child.getHeight());
        return r.contains((int) event.getX(), (int) event.getY());
    }

    /** The row view showing adapter position, null when it is not on screen. */
    public static View getItemView(ListView list, int position) {
        if (list == null) {
            return null;
        }
        int index = position - list.getFirstVisiblePosition();
        if (index < 0 || index >= list.getChildCount()) {
            return null;
        }
        return list.getChildAt(index);
    }
}
