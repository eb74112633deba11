/*
 * Steps every registered animation by one frame and turns elapsed wall-clock time into progress.
 * At progress 1 or more it reports the end values. On the first unfinished frame it reports only
 * the start values. After that it reports interpolated positions. It then reposts itself after the
 * longest delay any animation asked for, or stops when every animation has finished.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

final class AnimationStepper implements Runnable {
    private AnimationManager manager;

    AnimationStepper(AnimationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.animations != null) {
            // Iterates a copy because onEnd removes entries from the manager's list during this
            // loop, which would break an iterator over the live list.
            ArrayList games = (ArrayList) this.manager.animations.clone();
            // Holds the largest delay requested by any animation; it stays 0 when all of them
            // completed, which stops the stepping.
            long sliceTime = 0L;
            if (games != null && !games.isEmpty()) {
                Iterator iterator = games.iterator();
                while (iterator.hasNext()) {
                    Animation2 animation = (Animation2) iterator.next();

                    long sliceEnd = System.currentTimeMillis();
                    if (animation.startTime == -1L) {
                        animation.startTime = sliceEnd;
                    }

                    long elapsedTime = sliceEnd - animation.startTime;
                    float progress = 0f;
                    // With duration 300 and elapsed 150, progress is 0.5. A zero duration jumps
                    // straight to 1.
                    if (animation.duration != 0L) {
                        progress = (float) elapsedTime / (float) animation.duration;
                    } else if (sliceEnd >= animation.startTime) {
                        progress = 1f;
                    }

                    boolean completed = progress >= 1f ? true : false;
                    long nextDelay;
                    if (completed) {
                        animation.started = false;
                        if (animation.listener != null) {
                            animation.listener.onEnd(animation, animation.endX, animation.endY);
                        }

                        nextDelay = 0L;
                    } else {
                        // The first unfinished frame only reports the start values, so
                        // interpolation begins on the following frame.
                        if (!animation.started) {
                            animation.currentX = animation.startX;
                            animation.currentY = animation.startY;
                            if (animation.listener != null) {
                                animation.listener.onStart(animation, animation.currentX, animation.currentY);
                            }

                            animation.started = true;
                        } else {
                            if (animation.interpolator == null) {
                                // The default interpolator is stored on the animation, so later
                                // frames reuse it.
                                animation.interpolator = new LinearInterpolator();
                            }

                            float fraction = animation.interpolator.getInterpolation(progress);
                            // With startX 0, endX 200 and fraction 0.25, currentX becomes 50; the
                            // cast truncates any fraction toward zero.
                            animation.currentX = (long) ((float) animation.startX + fraction * (float) (animation.endX - animation.startX));
                            animation.currentY = (long) ((float) animation.startY + fraction * (float) (animation.endY - animation.startY));
                            if (animation.listener != null) {
                                animation.listener.onUpdate(animation, animation.currentX, animation.currentY);
                            }
                        }

                        nextDelay = AnimationManager.frameDelay;
                        // If elapsed is 10 and frameDelay is 30, the next run waits 20 so that it
                        // lands 30 ms after the start; otherwise it waits a full frameDelay.
                        if (elapsedTime < AnimationManager.frameDelay) {
                            nextDelay = AnimationManager.frameDelay - elapsedTime;
                        }
                    }

                    if (nextDelay > sliceTime) {
                        sliceTime = nextDelay;
                    }
                }
            }

            if (sliceTime > 0L) {
                manager.handler.removeCallbacks(manager.stepper);
                manager.handler.postDelayed(manager.stepper, sliceTime);
            } else {
                // No run stays queued, so stepping resumes only when schedule posts the stepper
                // again.
                manager.handler.removeCallbacks(manager.stepper);
            }
        }
    }
}
