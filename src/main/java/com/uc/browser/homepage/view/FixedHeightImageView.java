/*
 * ImageView subclass used as a thin strip whose height ignores its drawable and its layout
 * parameters.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

// Full-width view that is always measured one pixel high.
final class FixedHeightImageView extends ImageView
{

    FixedHeightImageView(Context context)
    {
        super(context);
    }

    @Override
    protected final void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        // The width comes from the parent's spec size, whatever the spec mode.
        setMeasuredDimension(android.view.View.MeasureSpec.getSize(i), 1);
    }
}
