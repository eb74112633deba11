package com.uc.browser.bookmark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A list divider of two colours: the upper half of its height (at least one row) in the first,
 * the rest in the second. A one-row divider shows only the first colour.
 */
public class SpacerDrawable extends Drawable {
    private int topColor;
    private int bottomColor;
    private Paint paint = new Paint();

    public SpacerDrawable(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int split = bounds.top + Math.max(1, bounds.height() / 2);
        this.paint.setColor(this.topColor);
        canvas.drawRect(bounds.left, bounds.top, bounds.right, Math.min(split, bounds.bottom), this.paint);
        if (split < bounds.bottom) {
            this.paint.setColor(this.bottomColor);
            canvas.drawRect(bounds.left, split, bounds.right, bounds.bottom, this.paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
