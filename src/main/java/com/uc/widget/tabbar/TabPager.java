/*
 * Touches pass first through onInterceptTouchEvent, which decides whether a horizontal drag has
 * begun, then to onTouchEvent, which scrolls with dragBy and on release picks a tab for snapToTab.
 * snapToTab sets currentTab and reports the change at once, then either jumps there or starts the
 * Scroller, which computeScroll steps each frame until it reports the tab it rests on. currentTab,
 * dragging and the scroller are shared by the touch, layout and snap code, so onLayout leaves the
 * scroll alone while either of the last two is busy. dispatchDraw paints the edge glows over the
 * children.
 */
package com.uc.widget.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: child i is laid out at i * (width + tabMargin) and a finger slide or fling
 * snaps to the nearest (or next) page. Tells its TabPagerListener of every scroll, each change of
 * the current tab and the tab it comes to rest on.
 */
public class TabPager extends ViewGroup {
    /** Stops at the first and last page; edge effects, if set, glow while pulled there. */
    public static final int OVERSCROLL_EDGE = 0;
    /** Lets the pages be dragged past the ends at half speed, then springs back. */
    public static final int OVERSCROLL_BOUNCE = 1;

    /**
     * Pixels per second, since the tracker is read with computeCurrentVelocity(1000); a faster
     * release moves one tab onward even if less than half a page was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * The platform's distance in pixels a finger must travel before a move counts as a drag.
     */
    private int touchSlop;
    /**
     * X of the last handled event; each move scrolls by its difference from the new x.
     */
    private float lastMotionX;
    /**
     * Where the touch went down; onInterceptTouchEvent measures both axes from here.
     */
    private float downX;
    private float downY;
    /**
     * True while a drag is under way; onLayout will not reposition the pages then.
     */
    private boolean dragging;
    private boolean scrollEnabled = true;

    /**
     * The tab the pager is on or heading to, set in snapToTab before any scroll starts.
     */
    private int currentTab;
    private int tabMargin;
    private int scrollDuration = 400;
    private boolean dynamicDuration;
    private int overScrolledStyle = OVERSCROLL_EDGE;
    private int edgeBounceDuration = 300;
    private EdgeEffect leftEdge;
    private EdgeEffect rightEdge;

    private TabPagerListener listener;
    private OnTabSlideDestinationListener slideListener;

    public TabPager(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setListener(TabPagerListener listener) {
        this.listener = listener;
    }

    public void setOnTabSlideDestinationListener(OnTabSlideDestinationListener listener) {
        slideListener = listener;
    }

    public int getTabMargin() {
        return tabMargin;
    }

    public void setTabMargin(int margin) {
        tabMargin = margin;
        requestLayout();
    }

    public void disableScroll() {
        scrollEnabled = false;
    }

    public void enableScroll() {
        scrollEnabled = true;
    }

    public void setScrollDuration(int millis) {
        scrollDuration = millis;
    }

    /** When enabled a snap takes scrollDuration per page of distance instead of a fixed time. */
    public void setDynamicDurationEnabled(boolean enable) {
        dynamicDuration = enable;
    }

    public void setOverScrolledStyle(int style) {
        overScrolledStyle = style;
    }

    /** Sets the glow of the left edge when left is true, else of the right edge. */
    public void setEdgeEffect(EdgeEffect edgeEffect, boolean left) {
        if (left) {
            leftEdge = edgeEffect;
        } else {
            rightEdge = edgeEffect;
        }
    }

    public void setEdgeEffect(Drawable leftDrawable, Drawable rightDrawable) {
        leftEdge = new EdgeEffect(leftDrawable);
        rightEdge = new EdgeEffect(rightDrawable);
    }

    /** Time the pages take to spring back after being dragged past an end. */
    public void setEdgeBouceDragger(int millis) {
        edgeBounceDuration = millis;
    }

    /**
     * Distance between the left edges of neighbouring pages: width 400 and margin 20 give 420, so
     * tab 2 rests at scrollX 840.
     */
    private int tabStride() {
        return getWidth() + tabMargin;
    }

    /**
     * Resting place of the last page; 0 with one page or none.
     */
    private int maxScrollX() {
        return Math.max(0, getChildCount() - 1) * tabStride();
    }

    /** Moves to tab (clamped to the pages there are), at once or with a scroll. */
    public void snapToTab(int tab, boolean immediately) {
        // With no pages there is nothing to move to, and no listener hears anything.
        if (getChildCount() == 0) {
            return;
        }
        tab = Math.max(0, Math.min(tab, getChildCount() - 1));
        int lastTab = currentTab;
        currentTab = tab;
        // onTabChanged comes before the scroll, so listeners learn the destination at once;
        // onTabSelected comes only when the pages rest.
        if (lastTab != tab && listener != null) {
            listener.onTabChanged(tab, lastTab);
        }
        int dx = tab * tabStride() - getScrollX();
        // A snap during a running scroll starts afresh from where the pages are now.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // No animation will run here, so onTabSelected must be sent now or it would never come.
        if (immediately || dx == 0) {
            scrollTo(tab * tabStride(), 0);
            if (listener != null) {
                listener.onTabSelected(tab);
            }
            return;
        }
        int duration = scrollDuration;
        // Pages dragged past an end spring back in edgeBounceDuration whatever the distance.
        if (getScrollX() < 0 || getScrollX() > maxScrollX()) {
            duration = edgeBounceDuration;
        } else if (dynamicDuration && tabStride() > 0) {
            // Multiplying first keeps integer precision: 400 ms, stride 420 and dx 210 give 200
            // ms.
            duration = scrollDuration * Math.abs(dx) / tabStride();
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // True on every step of an animation, including the last one that finishes it, so
        // onTabSelected fires once per snap.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Schedules the next frame, which calls computeScroll again.
            postInvalidate();
            if (scroller.isFinished() && listener != null) {
                listener.onTabSelected(currentTab);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // l is scrollX, the offset TabPagerListener documents.
            listener.onTabScrolled(l);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (slideListener != null) {
            slideListener.onTabsUpdated();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every page is made exactly the pager's width less its horizontal padding; heights follow
        // each child's own layout params.
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Tallest child plus vertical padding, then fitted to what the parent allows.
        setMeasuredDimension(width, resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The laid-out width plus margin, the same stride tabStride gives once the size is set.
        int stride = r - l + tabMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = i * stride + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // A new width moves the resting place of the current tab.
        if (!dragging && scroller.isFinished()) {
            // Not during a drag or a snap, which would jump the pages away from the finger or the
            // animation.
            scrollTo(currentTab * stride, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled, the pager never steals a gesture, so its pages get every touch.
        if (!scrollEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                // A touch on moving pages catches them.
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Example with a slop of 16: 30 px across and 10 down starts a drag, 30 across and
                // 40 down does not.
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Resetting here keeps the slop distance out of the first scroll step.
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // True hands the rest of the gesture to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || getChildCount() == 0) {
            return false;
        }
        // The tracker is obtained on first use and recycled on each release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastMotionX = ev.getX();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive step, scrolling towards higher tabs.
                dragBy((int) (lastMotionX - ev.getX()));
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Positive means the finger moved right, towards earlier tabs.
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // At least 1, so the division below cannot fail before the width is known.
                int stride = Math.max(1, tabStride());
                // Nearest resting place: stride 420 and scrollX 600 give (600 + 210) / 420 = tab
                // 1.
                int tab = (getScrollX() + stride / 2) / stride;
                // A fling overrides nearest: scrollX 700 with currentTab 2 (rest 840) is nearest
                // to tab 2, but a rightward fling of 900 px/s picks tab 1.
                if (velocity > SNAP_VELOCITY && getScrollX() < currentTab * stride) {
                    tab = currentTab - 1;
                } else if (velocity < -SNAP_VELOCITY && getScrollX() > currentTab * stride) {
                    tab = currentTab + 1;
                }
                tab = Math.max(0, Math.min(tab, getChildCount() - 1));
                // The slide listener hears the destination before the snap starts.
                if (slideListener != null) {
                    slideListener.onTabSelected(tab);
                }
                // Released glows fade instead of holding their pulled size.
                if (leftEdge != null) {
                    leftEdge.release();
                }
                if (rightEdge != null) {
                    rightEdge.release();
                }
                snapToTab(tab, false);
                break;
        }
        // Every event is consumed so the velocity tracker sees the whole gesture.
        return true;
    }

    /** Scrolls by dx; past an end it bounces or pulls the edge glow as the style says. */
    private void dragBy(int dx) {
        int target = getScrollX() + dx;
        int max = maxScrollX();
        // Inside the pages the scroll follows the finger exactly.
        if (target >= 0 && target <= max) {
            scrollBy(dx, 0);
        } else if (overScrolledStyle == OVERSCROLL_BOUNCE) {
            // Past an end the pages move half as far, so 20 px of finger gives 10.
            scrollBy(dx / 2, 0);
        } else {
            scrollTo(Math.max(0, Math.min(target, max)), 0);
            EdgeEffect edge = target < 0 ? leftEdge : rightEdge;
            if (edge != null && getWidth() > 0) {
                // The pull is the step as a fraction of the width: 40 px on a 400 px pager pulls
                // by 0.1.
                edge.pull((float) Math.abs(dx) / getWidth());
                invalidate();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the glows lie over them.
        super.dispatchDraw(canvas);
        boolean more = false;
        if (leftEdge != null && !leftEdge.isFinished()) {
            canvas.save();
            // Shifting by scrollX keeps the glow on the visible left edge rather than at the first
            // page.
            canvas.translate(getScrollX(), 0);
            leftEdge.setHeight(getHeight());
            // draw returns true while the glow still needs frames, which asks for another redraw
            // below.
            more = leftEdge.draw(canvas);
            canvas.restore();
        }
        if (rightEdge != null && !rightEdge.isFinished()) {
            canvas.save();
            // Mirrored so the glow grows leftwards from the right edge.
            canvas.translate(getScrollX() + getWidth(), 0);
            canvas.scale(-1, 1);
            rightEdge.setHeight(getHeight());
            more |= rightEdge.draw(canvas);
            canvas.restore();
        }
        if (more) {
            postInvalidate();
        }
    }
}
