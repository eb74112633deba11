package com.uc.browser;

import android.view.MotionEvent;

/**
 * Callbacks from a WindowUCWeb to its owner about scrolling, titles, touches, page completion and
 * activation.
 */
public abstract interface WindowUCWebListener
{
    public abstract void onTerminate();
    public abstract void onWebScroll(WindowUCWeb windowucweb, int i, int j);
    public abstract void onTitleChanged(WindowUCWeb windowucweb, String s);
    public abstract boolean onWebTouch(WindowUCWeb windowucweb, MotionEvent motionevent);
    public abstract void onPageFinished(WindowUCWeb windowucweb, int i);
    public abstract void onWindowActivated(WindowUCWeb windowucweb);
}
