/*
 * Registers animations and makes itself each animation's listener, so the stepper's start, update
 * and end calls pass through here and are forwarded to the caller's own listener, which is kept in
 * a map. An animation must be added before schedule, because the stepper only walks the list built
 * by add. Stepping runs on the main looper's handler, where the stepper reposts itself. onEnd
 * removes the animation and its forwarded listener, so a finished animation has to be added again
 * to run again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Animation scheduler. Uses a main-thread {@link Handler} to step registered
 * {@link Animation2} instances while notifying {@link AnimationListener} observers of
 * lifecycle callbacks.
 */
public final class AnimationManager implements AnimationListener {
    /* Step interval in milliseconds. */
    public static long frameDelay = 30L;

    /**
     * Package-visible so the stepper can read it; created on the first add.
     */
    ArrayList animations;
    private Map listeners;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable stepper = new AnimationStepper(this);

    /* Ends a registered animation immediately at its end values. */
    public final void finish(Animation2 animation) {
        // animation.listener is this manager after add, so this call goes through onEnd and
        // removes the animation with end values.
        if (animation != null && animations != null && animations.contains(animation)) {
            animation.listener.onEnd(animation, animation.endX, animation.endY);
        }
    }

    public final void add(Animation2 animation, AnimationListener listener) {
        if (animation != null) {
            if (animations == null) {
                this.animations = new ArrayList<>();
            }

            if (listeners == null) {
                listeners = new ConcurrentHashMap<>();
            }

            this.animations.add(animation);
            if (listener != null) {
                this.listeners.put(animation, listener);
            }

            // Overwrites any listener set on the animation so every stepper callback goes through
            // this manager's forwarding methods.
            animation.listener = this;
        }
    }

    public final void schedule(Animation2 animation) {
        if (animation != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            // A start time of -1 makes the stepper take its next frame's clock as the start, so
            // progress restarts from zero.
            animation.startTime = -1L;
            // Removing before posting keeps only one stepper run queued, however many animations
            // are scheduled.
            handler.removeCallbacks(this.stepper);
            handler.post(this.stepper);
        }
    }

    @Override
    public final void onStart(Animation2 animation, long x, long y) {
        if (animation != null && animations != null && listeners != null) {
            AnimationListener listener = (AnimationListener) listeners.get(animation);
            if (listener != null) {
                listener.onStart(animation, x, y);
            }
        }
    }

    @Override
    public final void onUpdate(Animation2 animation, long x, long y) {
        if (animation != null && animations != null && listeners != null) {
            AnimationListener listener = (AnimationListener) listeners.get(animation);
            if (listener != null) {
                listener.onUpdate(animation, x, y);
            }
        }
    }

    @Override
    public final void onEnd(Animation2 animation, long x, long y) {
        if (animation != null && animations != null) {
            // Clearing started and startTime lets the same object run from the beginning if it is
            // added and scheduled again.
            animation.started = false;
            animation.startTime = -1L;
            this.animations.remove(animation);
            if (listeners != null) {
                AnimationListener listener = (AnimationListener) this.listeners.get(animation);
                if (listener != null) {
                    listener.onEnd(animation, x, y);
                }

                // The forwarded listener is removed only after it has been notified.
                this.listeners.remove(animation);
            }

        }
    }
}
