package com.uc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import unnamed.AnimatedValue;
import unnamed.ThemeManager;

/**
 * The page loading bar. Shown, it runs a start animation (progress up to 90), then loops a
 * highlight along the bar (state 2) until complete() is called: then it fills to 100 (state 3),
 * slides out from the left (state 4) and hides. complete() may be called from any thread.
 */
public class UCCustomProgressBar extends View {
    /** 0 idle, 1 start animation, 2 looping, 3 completing, 4 hiding. */
    int state;
    /** 0..100, the filled part of the width. */
    float progress;
    /** Pixels cut off at the left while hiding. */
    int clipLeft;
    /** Position of the looping highlight. */
    int loopOffset;
    /** When the start animation began (System.currentTimeMillis). */
    long startTime;
    AnimatedValue startAnimator;
    AnimatedValue loopAnimator;
    AnimatedValue completeAnimator;
    private AnimatedValue hideAnimator;
    private final Paint paint = new Paint();

    public UCCustomProgressBar(Context context) {
        super(context);
    }

    public UCCustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing a bar that is not loading (idle, or finishing the last load) starts a new load.
        // The reset comes first: cancelling a finish hides the bar.
        boolean restart = visibility == VISIBLE && state != 1 && state != 2;
        if (restart) {
            reset();
        }
        super.setVisibility(visibility);
        if (restart) {
            begin();
        }
    }

    private void begin() {
        startTime = System.currentTimeMillis();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        loopAnimator = AnimatedValue.ofInt(-width / 4, width);
        loopAnimator.setDuration(1200L);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setUpdateListener(new ProgressSizeListener(this));
        startAnimator = AnimatedValue.ofFloat(0f, 90f);
        startAnimator.setDuration(8000L);
        startAnimator.setInterpolator(new DecelerateInterpolator(2f));
        startAnimator.setUpdateListener(new FloatAnimationListener(this));
        startAnimator.setCallback(new BarStateListener(this));
        startAnimator.start();
    }

    /** The page is loaded: fill and hide the bar. Safe off the UI thread. */
    public void complete() {
        post(new ProgressTask(this));
    }

    /** Fills the bar from the current progress to 100; state 3. */
    AnimatedValue createCompleteAnimator() {
        state = 3;
        AnimatedValue animator = AnimatedValue.ofFloat(progress, 100f);
        animator.setDuration(300L);
        animator.setUpdateListener(new ProgressFloatListener(this));
        animator.setCallback(new ProgressEndListener(this));
        return animator;
    }

    /** End of the fill (state 3): slide the bar out. End of the slide (state 4): hide it. */
    void handleAnimationEnd() {
        if (state == 3) {
            hideAnimator = AnimatedValue.ofInt(0, getWidth());
            hideAnimator.setDuration(300L);
            hideAnimator.setUpdateListener(new ProgressOffsetListener(this));
            hideAnimator.setCallback(new ProgressHideListener(this));
            hideAnimator.start();
        } else {
            setVisibility(INVISIBLE);
            reset();
        }
    }

    /** Stops every animation and empties the bar; state 0. */
    void reset() {
        state = 0;
        AnimatedValue[] running = { startAnimator, loopAnimator, completeAnimator, hideAnimator };
        startAnimator = null;
        loopAnimator = null;
        completeAnimator = null;
        hideAnimator = null;
        for (int i = 0; i < running.length; i++) {
            if (running[i] != null) {
                running[i].cancel();
            }
        }
        state = 0;
        progress = 0;
        clipLeft = 0;
        loopOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int right = (int) (width * progress / 100f);
        if (right <= clipLeft) {
            return;
        }
        paint.setColor(ThemeManager.getColor(91));
        canvas.drawRect(clipLeft, 0, right, height, paint);
        if (state == 2) {
            // The highlight, a quarter of the width, within the filled part.
            int left = Math.max(loopOffset, clipLeft);
            int end = Math.min(loopOffset + width / 4, right);
            if (end > left) {
                paint.setColor(0x66FFFFFF);
                canvas.drawRect(left, 0, end, height, paint);
            }
        }
    }
}
