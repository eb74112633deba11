/*
 * Measures a menu container so that it never grows taller than the screen space left over by the
 * other browser bars. In landscape the width is forced to a fixed dimension. The height cap is
 * computed separately for portrait and landscape the first time each is measured and reused
 * afterwards. When the normal measurement exceeds the cap, the children are measured again within
 * it and the container takes exactly the cap as its height.
 */
package com.uc.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import unnamed.ThemeManager;

public class MenuBarContainerLayout extends LinearLayout {
    
    /**
     * Used as the cap only when the orientation is neither portrait nor landscape; otherwise it is
     * overwritten with the cached value for that orientation.
     */
    private int measuredLimit = 320; 
    private int portraitHeight = 0;
    private int landscapeHeight = 0;
    private int landscapeWidth = 0;

    public MenuBarContainerLayout(Context context) {
        super(context);
        landscapeWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_landscape_width);
    }

    public MenuBarContainerLayout(Context context, AttributeSet attr) {
        super(context, attr);
        landscapeWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_landscape_width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(landscapeWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // long layout need to calculate max height.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Zero means not computed yet, so the cap is worked out once per orientation and never
            // refreshed.
            if (portraitHeight == 0) {
                portraitHeight = computeMaxHeight();
            }
            measuredLimit = portraitHeight;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeHeight == 0) {
                landscapeHeight =  computeMaxHeight();
            }
            measuredLimit = landscapeHeight;
        }
        if (getMeasuredHeight() > measuredLimit) {
            // re-measure self.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredLimit, MeasureSpec.AT_MOST));
            // set width and new height.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is taken from the spec's size, which in landscape is the fixed landscape
            // width.
            setMeasuredDimension(width, measuredLimit);
        }
    }

    /**
     * Computes max height which menu container can be.
     *
     * @return integer
     */
    private static int computeMaxHeight() {
        // Subtracts the control bar, the window top offset and the schedule bar from the screen
        // height; for example 800 - 50 - 25 - 45 = 680 pixels.
        ThemeManager manager = ThemeManager.getInstance();
        int height = DeviceInfo.getInstance().
                getScreenSize().height;
        // get controlbar height.
        height -= manager.getDimension(R.dimen.controlbar_height);
        // get window top offset.
        height -= DeviceInfo.getInstance().getWindowTopOffset();
        // get web schedule bar height.
        height -= manager.getDimension(R.dimen.add_sch_height);
        return height;
    }
}
