/*
 * Callback the root widget uses to ask its host to repaint.
 */
package com.uc.widget;

public interface ChangeListener {
    public abstract void requestRepaint();
}
