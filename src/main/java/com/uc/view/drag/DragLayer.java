package com.uc.view.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A layout that hosts drags: once its DragController has started a drag (and dragging is
 * allowed), the layer takes the touch events and hands them to the controller, which moves the
 * DragView over the drop targets. The layer is a drop target itself.
 */
public abstract class DragLayer extends FrameLayout implements DropTarget {
    private DragController dragController;
    private boolean allowDrag;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    public void setAllowDrag(boolean allow) {
        allowDrag = allow;
    }

    public boolean isDragging() {
        return dragController != null && dragController.isDragging();
    }

    /** True while a child of the layer runs a view animation (e.g. a panel opening). */
    public boolean isAnimating() {
        for (int i = 0; i < getChildCount(); i++) {
            Animation animation = getChildAt(i).getAnimation();
            if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragController != null) {
            dragController.recordTouch(ev);
            if (allowDrag && dragController.isDragging()) {
                // The event taken from the children is the drag's too (a release with no move).
                dragController.onTouchEvent(ev);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && allowDrag && dragController.isDragging()) {
            return dragController.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /** Where the layer sits on screen, for placing the DragView. */
    final int[] getScreenOffset() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location;
    }

    final void addDragView(View view) {
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
