/*
 * The dots are drawn as one centred run whose width is every dot at dotWidth, every gap at
 * dotSpace, plus one extra of currentDotWidth minus dotWidth. onDraw splits that extra between the
 * current dot and its neighbour in the direction last set, so the run keeps its length while the
 * pages move.
 */
package com.uc.widget.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A centred row of dots, one per tab; the current tab's dot is currentDotWidth wide. While the
 * pages move, the forward (or backward) offset 0..1 hands that extra width over to the next (or
 * previous) dot.
 */
public class TabIndicator extends View {
    private int tabCount;
    private int currentTab;
    private float offset;
    private boolean forward = true;
    private int dotWidth;
    private int dotHeight;
    private int dotSpace;
    private int currentDotWidth;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public TabIndicator(Context context) {
        super(context);
        paint.setColor(0xffffffff);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
        // A new current tab starts with no offset, so its dot gets the whole extra width at once.
        offset = 0;
        invalidate();
    }

    public void setTabCount(int count) {
        tabCount = count;
        invalidate();
    }

    /**
     * None of the four size setters calls invalidate, so a change shows only at the next redraw
     * something else asks for.
     */
    public void setCurrentDotWidth(int width) {
        currentDotWidth = width;
    }

    public void setDotWidth(int width) {
        dotWidth = width;
    }

    public void setDotHeight(int height) {
        dotHeight = height;
    }

    public void setDotSpace(int space) {
        dotSpace = space;
    }

    public void setDotColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setForwardOffset(float offset) {
        // Forward makes the dot after the current one the one that grows in onDraw.
        forward = true;
        this.offset = offset;
        invalidate();
    }

    public void setBackwardOffset(float offset) {
        forward = false;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tabCount <= 0) {
            return;
        }
        // Example: currentDotWidth 18 and dotWidth 6 give an extra 12 to hand over.
        int extra = currentDotWidth - dotWidth;
        // With 3 dots and dotSpace 4 that is 18 + 8 + 12 = 38 pixels, centred by the next line.
        int total = tabCount * dotWidth + (tabCount - 1) * dotSpace + extra;
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - dotHeight) / 2f;
        int next = forward ? currentTab + 1 : currentTab - 1;
        for (int i = 0; i < tabCount; i++) {
            float w = dotWidth;
            if (i == currentTab) {
                // At forward offset 0.25 from tab 0, dot 0 is 6 + 9 = 15 wide and dot 1 is 6 + 3 =
                // 9, so the sum stays 38.
                w += extra * (1 - offset);
            } else if (i == next) {
                w += extra * offset;
            }
            rect.set(x, top, x + w, top + dotHeight);
            // Half the shorter side rounds the ends fully: a square dot becomes a circle, a wide
            // one a pill.
            float r = Math.min(w, dotHeight) / 2f;
            canvas.drawRoundRect(rect, r, r, paint);
            x += w + dotSpace;
        }
    }
}
