/*
 * Models an overscroll glow as a small state machine. pull() sets a stretch and opacity that
 * draw() holds steady, and release() starts a 1000 ms decelerating fade of both to zero. draw() is
 * called each frame with the caller's canvas: it interpolates between start and target values by
 * elapsed animation time, paints the drawable and reports whether more frames are needed. Without
 * a drawable every call drops straight to the idle state.
 */
package com.uc.widget.tabbar;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class EdgeEffect {

    private float   currentStretch;                   //!< current stretch of overscroll effect
    private float   displacement;                   //!< current opacity factor of overscroll effect
    private float   duration;                      //!< duration of the overscroll effect
    private Drawable    drawable;                      //!< the drawable we stretch to convey overscroll
    private int         height;                        //!< the size of the stretched region
    private Interpolator  interpolator;                  //!< controls the animation
 
    private int         state;      //!< state of the overscroll effect
    private float   startDisplacement;              //!< starting value of displacement
    private float   startStretch;                   //!< starting value of stretch
    private long      startTime;           //!< when the current effect started
    private float   targetDisplacement;             //!< target value of displacement
    private float   targetStretch;                  //!< target value of stretch
    private float   totalDelta;                     //!< accumulator used for reverse scroll detection
    private int       width;                         //!< the size of the stretched region
 
    public EdgeEffect()
    {
        this(null);
    }
 
    /**
     * Width and height come from the drawable's intrinsic size; with a null drawable they stay 0
     * and every method keeps the state idle.
     */
    public EdgeEffect(Drawable image)
    {
        this.drawable = null;
        this.width = 0;
        this.height = 0;
        this.state = 0;
        this.currentStretch = 0.0F;
        this.displacement = 0.0F;
        this.totalDelta = 0.0F;
        this.startDisplacement = 0.0F;
        this.targetDisplacement = 0.0F;
        this.startStretch = 0.0F;
        this.targetStretch = 0.0F;
        this.interpolator = new DecelerateInterpolator();
        this.drawable = image;
        if(this.drawable != null)
        {
            this.width = this.drawable.getIntrinsicWidth();
            this.height = this.drawable.getIntrinsicHeight();
        }
    }

    public final boolean draw(Canvas canvas)
    {
        boolean more = false;

        if(drawable != null)
        {
            // Progress is clamped to 1; for example 500 ms into a 1000 ms release gives t = 0.5,
            // which the decelerating interpolator maps to 0.75.
            float t = Math.min((float)(AnimationUtils.currentAnimationTimeMillis() - startTime) / duration, 1);
            float interp = interpolator.getInterpolation(t);

            displacement = startDisplacement + (targetDisplacement - startDisplacement) * interp;
            currentStretch = startStretch + (targetStretch - startStretch) * interp;

            // Near the end of the animation a release finishes as idle, and the pull-decay state
            // moves on to release.
            if(t >= 0.999F)
            {
                switch(state)
                {
                case 2: // '\002'
                    state = EDGE_IDLE;
                    break;
                
                case 3: // '\003'
                    state = EDGE_RELEASE;
                    break;
                }
            }
 
            // Opacity is clamped to 0..1 before scaling to 0..255, while the stretch can reach 1.5
            // and so widen the drawable past its intrinsic width.
            int alpha = (int)(255 * Math.max(0.0F, Math.min(displacement, 1.0F)));
            int w = (int)(width * currentStretch);
            drawable.setAlpha(alpha);
            drawable.setBounds(0, 0, w, height);
            drawable.draw(canvas);
        } else
        {
            state = EDGE_IDLE;
        }
        if(state != EDGE_IDLE)
            more = true;
        return more;
    }

    public final boolean isFinished()
    {
    	return state == EDGE_IDLE;
    }
    
    public final void pull(float deltaDistance)
    {
        if (drawable == null)
        {
            state = EDGE_IDLE;
        }
        else
        {
            long t = AnimationUtils.currentAnimationTimeMillis();
            // A new pull is applied unless a pull-decay animation is still running; pulls that
            // arrive during it are dropped.
            if(state != EDGE_PULL_DECAY || (t - startTime) >= duration)
            {
                if(state != EDGE_PULL)
                    currentStretch = 1.0F;
                   state = EDGE_PULL;
                startTime = t;
                duration = EDGE_PULL_DURATION;
                totalDelta = totalDelta + deltaDistance;
                float delta = Math.abs(deltaDistance);
                // totalDelta sums pull distances since the last release; a pull pointing against
                // that sum is negated so the effect shrinks. For example, totalDelta 0.1 and then
                // deltaDistance -0.05 leaves the sum at 0.05 > 0, so delta becomes -0.05 and
                // displacement drops by 0.055.
                if(deltaDistance > 0.0F && totalDelta < 0.0F || deltaDistance < 0.0F && totalDelta > 0.0F)
                    delta = -delta;
                // Start equals target, so draw() holds these values steady until release()
                // animates them away.
                startDisplacement = Math.min(1.0F, Math.max(0.0F, displacement + 1.10F * delta));
                startStretch = Math.min(1.5F, Math.max(0.0F, currentStretch + delta * 7F));
                displacement = startDisplacement;
                currentStretch = startStretch;
                targetDisplacement = startDisplacement;
                targetStretch = startStretch;
            }
        }
    }
    
    public final void release()
    {
        if (drawable == null)
        {
            state = EDGE_IDLE;
            return;
        }
        
        // Only an active pull is released; calling this while idle or already releasing leaves the
        // running animation alone.
        if (state == EDGE_PULL || state == EDGE_PULL_DECAY)
        {
            totalDelta = 0.0F;
            state = EDGE_RELEASE;
            duration = EDGE_RELEASE_DURATION;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            startDisplacement = displacement;
            startStretch = currentStretch;
            targetDisplacement = 0.0F;
            targetStretch = 0.0F;            
        }
    }
    
    /**
     * Stops the effect at once; the next draw() still paints one frame with the last interpolated
     * values but returns false.
     */
    public final void reset()
    {
        state = EDGE_IDLE;
    }

    public final void setHeight(int h)
    {
        height = h;
    }

    private static final int EDGE_IDLE = 0;        //!< no effect
    private static final int EDGE_PULL = 1;        //!< the user is pulling the effect
    private static final int EDGE_RELEASE = 2;     //!< the user has released the effect
    private static final int EDGE_PULL_DECAY = 3;  //!< moves on to the release state when its animation ends
    
    private static final float EDGE_PULL_DURATION = 167.0F;
    private static final float EDGE_RELEASE_DURATION = 1000.0F;
}
