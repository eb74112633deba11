package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.uc.widget.AnimatedListView;
import com.uc.widget.BaseWidget;
import com.uc.widget.ChangeListener;

import java.util.Vector;

/**
 * The drawn list of open windows (rows are MultiWindowItemView). A row's tap or close button
 * comes back here as selectItem/closeItem and goes on to the ListItemListener by position; a
 * closed row leaves the list at once and the new height goes to the ListHeightListener.
 */
public class MultiWindowListView extends AnimatedListView {
    private ListItemListener itemListener;
    private ListHeightListener heightListener;

    public MultiWindowListView() {
        super();
    }

    /** Empties the list: no rows, nothing selected or pressed, scrolled to the top. */
    public final void setupDefaults() {
        clearChildren();
        selectedIndex = 0;
        setSelected(-1);
        resetScroll();
    }

    public final void setScrollBarDrawable(Drawable drawable) {
        setScrollbarDrawable(drawable);
    }

    /** Width of the scroll bar in pixels. */
    public final void setScrollBarSize(int size) {
        setScrollbarMargin(size);
    }

    /** Told whenever the list needs drawing again. */
    public final void setRedrawListener(ChangeListener listener) {
        setActionListener(listener);
    }

    public final void setHeightListener(ListHeightListener listener) {
        heightListener = listener;
    }

    public final void setItemListener(ListItemListener listener) {
        itemListener = listener;
    }

    public final void setItems(Vector items) {
        setChildren(items);
        notifyHeight();
    }

    /** Marks the row at this position as the current window and scrolls it into view. */
    public final void setSelectedIndex(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            BaseWidget child = getChild(i);
            if (child instanceof MultiWindowItemView) {
                ((MultiWindowItemView) child).setSelected(Boolean.valueOf(i == position));
            }
        }
        if (position >= 0 && position < count) {
            selectedIndex = position + 1;
            scrollToItem(position, false);
        } else {
            selectedIndex = 0;
        }
        notifyParent();
    }

    public final BaseWidget getItem(int position) {
        return getChild(position);
    }

    public final int getItemCount() {
        return getChildCount();
    }

    /** Touch action 0 down, 1 up, 2 move, in list coordinates. */
    public final boolean onTouch(byte action, int x, int y) {
        return handleTouchAction(action, x, y);
    }

    public final void draw(Canvas canvas) {
        draw2(canvas);
    }

    public final int getViewWidth() {
        return getWidth();
    }

    public final int getViewHeight() {
        return getHeight();
    }

    /** A row's select area was tapped. */
    final void selectItem(MultiWindowItemView item) {
        int position = children == null ? -1 : children.indexOf(item);
        if (position >= 0 && itemListener != null) {
            itemListener.onItemSelected(position);
        }
    }

    /** A row's close button was tapped: the row goes, then the listener hears its old position. */
    final void closeItem(MultiWindowItemView item) {
        int position = children == null ? -1 : children.indexOf(item);
        if (position < 0) {
            return;
        }
        children.remove(position);
        if (selectedIndex - 1 == position) {
            selectedIndex = 0;
        } else if (selectedIndex - 1 > position) {
            selectedIndex--;
        }
        setSelected(-1);
        clampScroll(false);
        if (itemListener != null) {
            itemListener.onItemRemoved(position);
        }
        notifyHeight();
        notifyParent();
    }

    private void notifyHeight() {
        if (heightListener != null) {
            heightListener.onListHeightChanged(getContentHeight());
        }
    }
}
