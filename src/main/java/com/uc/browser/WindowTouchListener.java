/*
 * Callbacks that pass touch events, scroll notifications with two int values, and a
 * back-or-forward cancel flag to a window's listener.
 */
package com.uc.browser;

import android.view.MotionEvent;

public abstract interface WindowTouchListener
{
    public abstract boolean onTouchCallback(MotionEvent motionevent);
    public abstract void notifyScrolled(int i, int j);
    public abstract void setCancelBackOrForwardFlag(boolean flag);
}
