package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * The bottom control bar. Its content slides in and out by scrolling: a negative scroll moves it
 * down out of the bar.
 */
public class ControlBarLayout extends RelativeLayout {
    private final Scroller scroller;

    public ControlBarLayout(Context context) {
        this(context, null);
    }

    public ControlBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls the content vertically by offset pixels from where it is now, over the given
     * milliseconds; a negative time moves it at once. A slide still running stops where it is.
     */
    public void animateScroll(int offset, long ms) {
        scroller.forceFinished(true);
        if (ms < 0) {
            scrollBy(0, offset);
            return;
        }
        scroller.startScroll(getScrollX(), getScrollY(), 0, offset, (int) ms);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
