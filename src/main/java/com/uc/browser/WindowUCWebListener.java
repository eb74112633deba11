package com.uc.browser;

import android.view.MotionEvent;

/**
 * Callbacks from a WindowUCWeb to its owner about scrolling, titles, touches, progress, history and
 * the view shown.
 */
public abstract interface WindowUCWebListener
{
    /** Some time after a page finished loading. */
    public abstract void onWindowNotify();
    public abstract void onPageProgress(WindowUCWeb windowucweb, int i, int j);
    public abstract void onTitleChanged(WindowUCWeb windowucweb, String s);
    public abstract boolean onTouch(WindowUCWeb windowucweb, MotionEvent motionevent);
    public abstract void onProgressChanged(WindowUCWeb windowucweb, int i);
    public abstract void onViewAttached(WindowUCWeb windowucweb);
    /** A step in the window's history (back or forward) was taken. */
    public abstract void onNavigated(WindowUCWeb windowucweb);
    /** The history groups were brought up to date with the engine's history. */
    public abstract void onNavigationChanged(WindowUCWeb windowucweb);
}
