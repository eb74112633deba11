package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * A value that runs from one number to another over time (on the platform's ValueAnimator),
 * reporting each frame to its update listener and its start and finish to its callback.
 */
public final class AnimatedValue {
    private final ValueAnimator animator;
    private AnimationUpdateListener updateListener;
    private AnimationCallback callback;
    private boolean cancelled;

    private AnimatedValue(ValueAnimator animator) {
        this.animator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(AnimatedValue.this);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                cancelled = false;
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
                if (callback != null) {
                    callback.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // The platform ends a cancelled animation too; that end is not passed on.
                if (!cancelled && callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
    }

    /** Animates a Float through the values. */
    public static AnimatedValue ofFloat(float... values) {
        return new AnimatedValue(ValueAnimator.ofFloat(values));
    }

    /** Animates an Integer through the values. */
    public static AnimatedValue ofInt(int... values) {
        return new AnimatedValue(ValueAnimator.ofInt(values));
    }

    public AnimatedValue setDuration(long ms) {
        animator.setDuration(ms);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** ValueAnimator.INFINITE repeats until cancelled. */
    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setUpdateListener(AnimationUpdateListener listener) {
        updateListener = listener;
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /** The current value: a Float or an Integer, by the factory used. */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    public void start() {
        animator.start();
    }

    /** Stops a running animation; the callback hears onAnimationCancel. */
    public void cancel() {
        if (animator.isStarted()) {
            animator.cancel();
        }
    }

    public boolean isRunning() {
        return animator.isStarted();
    }
}
