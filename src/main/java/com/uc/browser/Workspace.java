/*
 * Shows pages side by side: each visible child is placed one full width to the right of the last,
 * and the view scrolls by whole widths. A control bar that is not a child is measured, drawn and
 * given touches by hand in a strip controlBarHeight tall at the bottom. dispatchTouchEvent sends
 * each gesture to the page or bar under the first touch. What they don't consume falls back to
 * onTouchEvent, which tracks position and speed. computeScroll runs the Scroller and settles
 * pendingPage.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.uc.browser.homepage.ViewMainBarMainPage;
import com.uc.browser1042.handler400.R;
import com.uc.widget.ChangeListener;

import unnamed.ThemeManager;

public class Workspace extends ViewGroup implements ChangeListener {
    private Scroller scroller = new Scroller(getContext());
    /**
     * Horizontal speed in pixels per millisecond, positive when the finger moves left.
     */
    private float velocity;
    /**
     * -1 means no earlier position is known, so onTouchEvent treats the move distance as 0.
     */
    private float lastTouchX;
    private float lastTouchY;
    private long lastEventTime;

    private int currentPage;
    /**
     * -1 means no page is waiting; computeScroll clamps any other value into the child range once
     * scrolling stops.
     */
    private int pendingPage = -1;

    /**
     * Index of the child receiving the current gesture, MAINBAR_TOUCH_TARGET for the bar, or -1
     * for none.
     */
    private int touchTarget = -1;
    private static final int MAINBAR_TOUCH_TARGET = -2;

    private Drawable bottomShadow;
    /**
     * Set on the first window focus so that the starting page is chosen only once.
     */
    private boolean initialized;

    private ViewMainBarMainPage mainBar;
    /**
     * Height of the bottom strip owned by the control bar, read from the controlbar_height
     * dimension.
     */
    protected int controlBarHeight;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager tm = ThemeManager.getInstance();
        tm.getDimension(R.dimen.spot_area_height);

        mainBar = new ViewMainBarMainPage(getContext());
        // The bar asks this view to redraw through requestRepaint.
        mainBar.setRepaintListener(this);
        controlBarHeight = tm.getDimension(R.dimen.controlbar_height);
    }

    public final ViewMainBarMainPage getMainBar() {
        return mainBar;
    }

    // Redraws the control bar area at the bottom of the visible page.
    @Override
    public final void requestRepaint() {
        // Invalidates only the bar strip of the page now on screen. With width 480, height 800,
        // bar 100 and scrollX 960, the rectangle is 960,700 to 1440,800.
        invalidate(
                getScrollX(),
                getHeight() - controlBarHeight,
                getScrollX() + getWidth(),
                getHeight());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	if (hasFocus && !initialized) {
    		initialized=true;
     		// Starts on the middle child: 5 children give page 2, 4 children give page 2, and 0
     		// children give page 0.
     		setCurrentPage(getChildCount() / 2);
     	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get AT_MOST specs of this view's own measured size, so none may grow past it.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(width, height);
        }

        if (mainBar != null) {
            mainBar.measure(width, controlBarHeight);
            mainBar.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Every page takes this view's full width, whatever its own measured width. GONE
                // children take no slot, so with width 480 the visible pages start at x 0, 480,
                // 960 and so on.
                int childWidth = getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        if (mainBar != null) {
        	// The bar is laid out at its own origin, and setOrigin records where it sits on
        	// screen; dispatchDraw translates the canvas to that same bottom strip.
        	mainBar.layout(0, 0, right-left, controlBarHeight);
            mainBar.setOrigin(0, getMeasuredHeight()-controlBarHeight);
        }

        // After a size change the scroll is redone so the current page stays aligned to the new
        // width.
        if (changed) {
            setCurrentPage(currentPage);
        }
	}

	/**
	 * Jumps without animation: page 2 at width 480 scrolls to x 960.
	 */
	private void setCurrentPage(int page) {
        currentPage = page;
        scrollTo(getWidth() * currentPage, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Rect clip = canvas.getClipBounds();
        // Pages are skipped when the clip starts inside the bar strip, as with a requestRepaint
        // invalidate, so only the bar is redrawn.
        if (clip.top < (getMeasuredHeight() - controlBarHeight)) {
        	super.dispatchDraw(canvas);
        }

        if (bottomShadow != null) {
            bottomShadow.setBounds(getScrollX(),
                    getHeight() - bottomShadow.getIntrinsicHeight(),
                    getScrollX() + getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }

        if (mainBar != null){
        	canvas.save();
        	// Shifting by scrollX keeps the bar fixed on screen while the pages scroll beneath it.
        	canvas.translate(getScrollX(), getMeasuredHeight()-controlBarHeight);
        	mainBar.draw(canvas);
        	canvas.restore();
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current x and requests another frame.
        // Once it finishes, a pending page becomes currentPage, clamped to the child range: 7 with
        // 5 children gives 4.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (pendingPage != -1) {
            currentPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
            pendingPage = -1;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go only to the current page's child.
        View child = getChildAt(currentPage);
        return child.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // The finger's movement since the last event, positive when it moves left; 0 when no
        // earlier position exists.
        int deltaX = lastTouchX < 0 ? 0 : (int) (lastTouchX - touchX);
        long time = System.currentTimeMillis();
        // Bumping time when it equals lastEventTime keeps the divisor in the speed formulas below
        // from being zero.
        if (time == lastEventTime) {
            time++;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = touchX;
                break;

            case MotionEvent.ACTION_UP:
                // On release, the last speed is averaged with the final segment's speed: 0.4 and
                // 0.6 px/ms give 0.5.
                float r = (lastTouchX - touchX) / (time - lastEventTime);
                velocity = (velocity + r) / 2;
                // Resetting to -1 makes the next gesture start from a move distance of 0.
                lastTouchX = -1;
                lastTouchY = -1;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX();
                if ((scrollX + deltaX > -10) && ((scrollX + deltaX) < ((getChildCount() - 1) * getMeasuredWidth() + 10))) {
                    scrollBy(0, 0);
                }

                // During a move the speed is that of the latest segment only; averaging happens on
                // release.
                velocity = (lastTouchX - touchX) / (time - lastEventTime);
                lastTouchX = touchX;
                lastTouchY = touchY;
                lastEventTime = System.currentTimeMillis();
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consumed = false;
        int scrollX = getScrollX();
        int width = getWidth();
        int target;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // A touch that goes down inside the bottom strip belongs to the bar for the whole
                // gesture, and its result is returned directly without the fallback below.
                if (lastTouchY >= getHeight() - controlBarHeight) {
                    touchTarget = MAINBAR_TOUCH_TARGET;
                    return mainBar.dispatchTouchEvent(event);
                }
                lastEventTime = System.currentTimeMillis();
                // Picks the page under the finger from its content x: scrollX 960, x 100 and width
                // 480 give page 2.
                target = (int) ((scrollX + lastTouchX) / width);

                if (target >= 0 && target < getChildCount()) {
                    touchTarget = target;
                    consumed = getChildAt(touchTarget).dispatchTouchEvent(event);
                } else {
                    touchTarget = -1;
                }
                break;

            default:
                // Events after the down follow the target chosen when the finger went down.
                if (touchTarget == MAINBAR_TOUCH_TARGET) {
                    consumed = mainBar.dispatchTouchEvent(event);
                } else if (touchTarget >= 0) {
                    consumed = getChildAt(touchTarget).dispatchTouchEvent(event);
                }
        }

        // When nothing consumed the event, the target is dropped and this view handles the event
        // itself. True is returned either way so the rest of the gesture keeps arriving here.
        if (!consumed) {
            touchTarget = -1;
            onTouchEvent(event);
        }
        return true;
    }

    public void setPageSelectedIcon(Drawable icon) {
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    public void setPageUnSelectedIcon(Drawable icon) {
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    /**
     * Bounds set here use the current size. dispatchDraw resets them on every draw to follow
     * scrolling, so a shadow set before layout still draws in the right place.
     */
    public void setBottomShadow(Drawable shadow) {
        bottomShadow = shadow;

        if (shadow != null) {
            shadow.setBounds(0, getHeight() - shadow.getIntrinsicHeight(), getWidth(), getHeight());
        }
    }
}
