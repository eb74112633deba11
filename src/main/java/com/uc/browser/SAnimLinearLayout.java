/*
 * Runs its own Animation while drawing, not through the view system's animation. startAnimation
 * stores, resets and starts the animation; each draw then concatenates the animation's current
 * matrix onto the canvas, draws the children, and invalidates again while more frames remain.
 * Every draw also writes the milliseconds elapsed since MultiWindowViewEx.animationStartTime into
 * timingLog.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class SAnimLinearLayout extends LinearLayout {

    private Animation currentAnimation;
    private Transformation transformation;
    public StringBuffer timingLog = null;
    
    public SAnimLinearLayout(Context context, AttributeSet attrs)
    {
        super( context, attrs);
    }
    
    public SAnimLinearLayout(Context context)
    {
      super( context);
    }
    
    @Override
    public void startAnimation(Animation animation) {
        // Not passed to super, so the standard view animation does not run as well.
        currentAnimation = animation;
        if (null != currentAnimation) {
            invalidate();
            currentAnimation.reset();
            currentAnimation.start();
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        boolean more = false;
        if ( null == timingLog) {
            timingLog = new StringBuffer();
        }
        timingLog.setLength(0);
        timingLog.append( (System.currentTimeMillis() - MultiWindowViewEx.animationStartTime)).append(" ");
        if (currentAnimation != null) {
            if (!currentAnimation.isInitialized()) {
                // Initialized lazily with the view's own size as both object and parent size,
                // since the size is known at draw time.
                currentAnimation.initialize( getWidth(), getHeight(), getWidth(), getHeight());
            }
            if (null == transformation) {
                transformation = new Transformation();
            }
            more = currentAnimation.getTransformation( System.currentTimeMillis(), transformation);
            canvas.concat(transformation.getMatrix());
        }
        super.draw(canvas);
        if (more) {
            invalidate();
        } else {
            // When the animation has no more frames it is dropped, so later draws use no
            // transformation.
            currentAnimation = null;
        }
    }
}
