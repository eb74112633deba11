package com.uc.view.drag;

/**
 * A view that something dragged by a DragController can be dropped on. dragObject is the info
 * passed to DragController.startDrag.
 */
public interface DropTarget {
    void onDrop(DragView dragView, Object dragObject);

    void onDragEnter(Object dragObject);

    void onDragOver(DragView dragView, Object dragObject);

    void onDragExit();
}
