package com.uc.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag: startDrag puts a picture of the view (a DragView) into the DragLayer under the
 * finger; the layer's touch events move it; the drop target under the finger hears enter, over
 * and exit, and on release the drop. Targets are checked last added first, so targets added
 * after a large one (the whole layer) win over it. The dragged object is never its own target.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;

    private final Context context;
    private final ArrayList dropTargets = new ArrayList();
    private DragEndListener dragListener;
    private boolean dragging;
    private DragLayer dragLayer;
    private DragView dragView;
    private Object dragInfo;
    private DropTarget lastTarget;
    private float lastRawX;
    private float lastRawY;
    /** Finger position inside the dragged view. */
    private int touchOffsetX;
    private int touchOffsetY;

    public DragController(Context context) {
        this.context = context;
    }

    public void setDragListener(DragEndListener listener) {
        dragListener = listener;
    }

    public void addDropTarget(DropTarget target) {
        if (target != null && !dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    public void clearDropTargets() {
        dropTargets.clear();
    }

    public ArrayList getDropTargets() {
        return dropTargets;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** The layer reports every touch it sees, so a drag starts where the finger is. */
    void recordTouch(MotionEvent ev) {
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();
    }

    /**
     * Starts dragging view v inside layer; info is what the drop targets receive. Only
     * DRAG_ACTION_MOVE exists.
     */
    public void startDrag(View v, DragLayer layer, Object info, int dragAction) {
        if (dragging) {
            cancelDrag();
        }
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        touchOffsetX = (int) lastRawX - viewLocation[0];
        touchOffsetY = (int) lastRawY - viewLocation[1];
        Bitmap picture = null;
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            picture = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(picture));
        }
        dragLayer = layer;
        dragInfo = info;
        dragView = new DragView(context, picture);
        layer.addDragView(dragView);
        dragging = true;
        lastTarget = null;
        moveDragView();
    }

    /** Touch events of the layer while dragging. */
    boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        recordTouch(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                moveDragView();
                break;
            case MotionEvent.ACTION_UP:
                moveDragView();
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** Ends a drag without dropping; the target under the finger hears exit. */
    public void cancelDrag() {
        if (!dragging) {
            return;
        }
        if (lastTarget != null) {
            lastTarget.onDragExit();
        }
        endDrag();
    }

    private void drop() {
        DropTarget target = findTarget();
        // The target sees the drag view still in place (it may test where it lies).
        if (target != null) {
            target.onDrop(dragView, dragInfo);
        }
        endDrag();
    }

    private void moveDragView() {
        int[] layerLocation = dragLayer.getScreenOffset();
        dragView.setTranslationX(lastRawX - touchOffsetX - layerLocation[0]);
        dragView.setTranslationY(lastRawY - touchOffsetY - layerLocation[1]);
        DropTarget target = findTarget();
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit();
            }
            if (target != null) {
                target.onDragEnter(dragInfo);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragOver(dragView, dragInfo);
        }
    }

    /** The last added target whose view is shown under the finger, or null. */
    private DropTarget findTarget() {
        int[] location = new int[2];
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = (DropTarget) dropTargets.get(i);
            if (target == dragInfo || !(target instanceof View)) {
                continue;
            }
            View view = (View) target;
            if (!view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            if (lastRawX >= location[0] && lastRawX < location[0] + view.getWidth()
                    && lastRawY >= location[1] && lastRawY < location[1] + view.getHeight()) {
                return target;
            }
        }
        return null;
    }

    private void endDragView() {
        if (dragView != null && dragView.getParent() != null) {
            dragLayer.removeView(dragView);
        }
    }

    private void endDrag() {
        endDragView();
        if (dragView != null) {
            dragView.recycle();
        }
        dragging = false;
        dragView = null;
        dragInfo = null;
        lastTarget = null;
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }
}
