package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * This class passes drawable state changes on to the backgrounds of its child views.
 *
 */
public class HighLightRelativeLayout extends RelativeLayout{

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs the attribute set
     */
    public HighLightRelativeLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Update child state.
     */
    @Override
    protected void drawableStateChanged() {
        // Children's backgrounds take this layout's state before the base class updates its own.
        int[] drawableState = getDrawableState();
        updateChildStates(drawableState);
        super.drawableStateChanged();
    }

    /**
     * Notify child view when child view drawable state changes.
     *
     * @param child View
     */
    @Override
    public void childDrawableStateChanged(View child) {
        // One child's state is copied to every child's background, siblings included, so pressing
        // one highlights all.
        int[] drawableState = child.getDrawableState();
        updateChildStates(drawableState);
        super.childDrawableStateChanged(child);
    }

    /**
     * Update each child view drawable state.
     *
     * @param drawableState drawable state
     */
    private void updateChildStates(int[] drawableState) {
        // Children without a background are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Drawable background = child.getBackground();
            if (background != null) {
                background.setState(drawableState);
            }
        }
    }
}
