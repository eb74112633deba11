/*
 * Frame layout that watches touches on the video surface and hands drags to a
 * SurfaceScrollController. A touch becomes a drag once it moves at least the touch slop from where
 * it went down. Its direction is fixed then as horizontal or vertical and kept until the finger
 * lifts or the gesture is cancelled. Start, move and end each receive the signed offset from the
 * down point along that axis, not the step since the last event.
 */
package com.uc.browser.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 自定义布局，用来检测surfaceview上的手势
 * 用来检测用户在播放进度和音量上拖动的手势。
 */
public class UCSurfaceLayout extends FrameLayout {

    private SurfaceScrollController listener;

    public static final int STATUS_HORIZONTAL = 0;
    public static final int STATUS_VERTICAL = 1;
    private static final int GESTURE_STATUS_IDLE = 1;
    private static final int GESTURE_STATUS_CLICK = 2;
    private static final int GESTURE_STATUS_DRAGING = 3;
    /**
     * Minimum travel before a touch counts as a drag.
     */
    private int touchSlop;
    private int gestureState;
    private int scrollDirection;
    private float touchDownX;
    private float touchDownY;

    public UCSurfaceLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.getTouchSlop();
    }

    public UCSurfaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.getTouchSlop();
    }

    public void setOnSurfaceViewScrollListener(SurfaceScrollController listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, every touch is left to FrameLayout's default handling.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getX();
            touchDownY = event.getY();
            gestureState = GESTURE_STATUS_CLICK;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - touchDownX;
            float dy = event.getY() - touchDownY;
            if (gestureState != GESTURE_STATUS_DRAGING) {
                // Squared lengths are compared, which avoids a square root. Example: slop 8, dx 30
                // and dy 10 give 1000 >= 64, so this is a drag; 30 beats 10, so it is horizontal
                // and onScrollStart gets 30. Equal magnitudes count as vertical.
                if ((dx * dx + dy * dy) >= (touchSlop * touchSlop)) {
                    gestureState = GESTURE_STATUS_DRAGING;
                    this.scrollDirection = Math.abs(dx) - Math.abs(dy) > 0 ? STATUS_HORIZONTAL : STATUS_VERTICAL;
                    if (this.scrollDirection == STATUS_HORIZONTAL) {
                        listener.onScrollStart(STATUS_HORIZONTAL, dx);
                    } else {
                        listener.onScrollStart(STATUS_VERTICAL, dy);
                    }
                    return true;
                }
            } else {
                if (this.scrollDirection == STATUS_HORIZONTAL) {
                    listener.onScrollMove(STATUS_HORIZONTAL, dx);
                } else {
                    listener.onScrollMove(STATUS_VERTICAL, dy);
                }
                // Once dragging, moves are consumed so the default handling does not see them.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A touch that never reached the slop ends here as a plain tap, with no end callback.
            if (gestureState == GESTURE_STATUS_DRAGING) {
                dx = event.getX() - touchDownX;
                dy = event.getY() - touchDownY;
                if (this.scrollDirection == STATUS_HORIZONTAL) {
                    listener.onScrollEnd(STATUS_HORIZONTAL, dx);
                } else {
                    listener.onScrollEnd(STATUS_VERTICAL, dy);
                }
                resetGesture();
                return true;
            }
            resetGesture();
            break;
        }
        return super.onTouchEvent(event);
    }

    private void resetGesture() {
        gestureState = GESTURE_STATUS_IDLE;
        touchDownX = 0;
        touchDownY = 0;
    }

}
