/*
 * Draws a loading bar from two theme drawables instead of the platform's own progress drawing: a
 * track stretched over the whole view and a fill whose width follows the progress. Both drawables
 * are fetched from the theme at construction and again on every theme change.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class LoadingProgressBar  extends ProgressBar implements ThemeListener {

    public LoadingProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        applyTheme();
        ThemeManager.getInstance().addListener(this);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
        ThemeManager.getInstance().addListener(this);
    }

    public LoadingProgressBar(Context context) {
        super(context);
        applyTheme();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        
        // Nothing is drawn when the clip area has zero width or height.
        Rect rect = canvas.getClipBounds();
        if (rect.bottom - rect.top == 0 || rect.right - rect.left == 0) {
            return;
        }
        if (progressTrack != null) {
            progressTrack.setBounds(0, 0, this.getWidth(), this.getHeight());
            progressTrack.draw(canvas);
        }
        if (progressFill != null) {
            int progress = this.getProgress();
            int max = this.getMax();
            int width = this.getWidth();
            // The product is taken before the division, so integer rounding loses less; for
            // example progress 30, max 100 and width 200 give 30 * 200 / 100 = 60 pixels of fill.
            progressFill.setBounds(0, 0, progress * width / max,
                    this.getHeight());
            progressFill.draw(canvas);
        }
    }
    private Drawable progressTrack;
    private Drawable progressFill;
    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    /**
     * Runs in each constructor before the listener is registered, so the first draw already has
     * both drawables.
     */
    public final void applyTheme() {
        progressTrack = ThemeManager.getInstance().getDrawable(10324);
        progressFill = ThemeManager.getInstance().getDrawable(10323);
    }
}
