package unnamed;

import android.view.animation.Interpolator;

/*
 * Plain data holder for the interpolation state consumed by {@link AnimationManager}.
 */
public final class Animation2 {
    public long startX = 0L;
    public long endX = 0L;
    public long startY = 0L;
    public long endY = 0L;
    public long currentX;
    public long currentY;
    /**
     * -1 marks "not timed yet". AnimationStepper sets it on the first step, and schedule and onEnd
     * reset it.
     */
    public long startTime = -1L;
    public long duration;
    public AnimationListener listener;
    public Interpolator interpolator;
    public boolean started;
}
