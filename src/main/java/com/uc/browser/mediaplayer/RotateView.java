/*
 * Image view that spins about its own center while it is visible, one linear 360-degree turn every
 * two seconds without end, and stands still when hidden.
 */
package com.uc.browser.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateView extends ImageView {

    private Animation animation;

    public RotateView(Context context) {
        super(context);
        initAnimation();
    }

    public RotateView(Context context, AttributeSet attr) {
        super(context, attr);
        initAnimation();
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }

    /* 初始化动画 */
    private void initAnimation() {

        // Pivot values of 0.5 relative to self put the axis at the view's center, whatever its
        // size.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(2000);//设置动画持续时间  
        animation.setRepeatCount(Animation.INFINITE);//设置无限次  
        animation.setFillAfter(true);

        // The view already carries its XML visibility at this point, so a view inflated as visible
        // starts spinning straight away.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(animation);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change, so repeated calls with the same value neither restart nor
        // stop the spin. Showing the view restarts the turn from zero degrees.
        if (this.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                /* 清除动画 */
                clearAnimation();
                /* 设置动画 */
                startAnimation(animation);
            } else {
                /* 清除动画 */
                clearAnimation();
            }
            super.setVisibility(visibility);
        }
    }
}
