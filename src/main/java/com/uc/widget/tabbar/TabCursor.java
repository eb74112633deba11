package com.uc.widget.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

/**
 * The bar under the current tab: cursorWidth by cursorHeight, drawn cursorPadding plus the offset
 * from moveCursor to the right of the left padding. With STYLE_FADE_OUT it shows at full alpha
 * after each move and fades out through a CursorTask.
 */
public class TabCursor extends View {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_FADE_OUT = 1;

    private int cursorWidth;
    private int cursorHeight;
    private int cursorPadding;
    private int offset;
    private Drawable cursorDrawable;
    private int cursorColor;
    private Paint paint = new Paint();
    private int style = STYLE_NORMAL;
    private int alpha = 255;
    private CursorTask fadeTask;

    // Read by CursorTask, in ticks of about 1 ms.
    int fadeOutDelay = 500;
    int fadeOutDuration = 250;
    int maxAlpha = 255;

    public TabCursor(Context context) {
        super(context);
    }

    public void setCursor(int width, int height, int padding, int color) {
        setCursor(width, height, padding, (Drawable) null);
        cursorColor = color;
    }

    public void setCursor(int width, int height, int padding, Drawable drawable) {
        cursorWidth = width;
        cursorHeight = height;
        cursorPadding = padding;
        cursorDrawable = drawable;
        invalidate();
    }

    public int getCursorWidth() {
        return cursorWidth;
    }

    public void setCursorWidth(int width) {
        cursorWidth = width;
        invalidate();
    }

    public int getCursorPadding() {
        return cursorPadding;
    }

    public void setCursorPadding(int padding) {
        cursorPadding = padding;
        invalidate();
    }

    public void setCursorHeight(int height) {
        cursorHeight = height;
        invalidate();
    }

    /** A colour replaces any cursor drawable. */
    public void setCursorColor(int color) {
        cursorDrawable = null;
        cursorColor = color;
        invalidate();
    }

    public void setCursorDrawable(Drawable drawable) {
        cursorDrawable = drawable;
        invalidate();
    }

    public void setCursorStyle(int style) {
        this.style = style;
        updateAlpha(this, maxAlpha);
    }

    public void setFadeOutDelay(int delay) {
        fadeOutDelay = delay;
    }

    public void setFadeOutDuration(int duration) {
        fadeOutDuration = duration;
    }

    public void moveCursor(int offset) {
        this.offset = offset;
        if (style == STYLE_FADE_OUT) {
            updateAlpha(this, maxAlpha);
            if (fadeTask != null && fadeTask.running) {
                fadeTask.reset();
            } else {
                fadeTask = new CursorTask(this, (byte) 0);
                // The task sleeps in a loop, so it gets a pool thread rather than the serial one
                // every other AsyncTask of the app shares.
                fadeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        invalidate();
    }

    static void updateAlpha(TabCursor cursor, int alpha) {
        cursor.alpha = alpha;
        cursor.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (alpha <= 0 || cursorWidth <= 0) {
            return;
        }
        int left = getPaddingLeft() + cursorPadding + offset;
        int top = getPaddingTop();
        if (cursorDrawable != null) {
            cursorDrawable.setBounds(left, top, left + cursorWidth, top + cursorHeight);
            cursorDrawable.setAlpha(alpha);
            cursorDrawable.draw(canvas);
        } else {
            paint.setColor(cursorColor);
            paint.setAlpha(Color.alpha(cursorColor) * alpha / 255);
            canvas.drawRect(left, top, left + cursorWidth, top + cursorHeight, paint);
        }
    }
}
