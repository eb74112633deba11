package com.uc.view.drag;

/**
 * Told when a drag ends, by a drop or by cancelling.
 */
public interface DragEndListener {
    void onDragEnd();
}
