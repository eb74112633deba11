/*
 * One entry of a strip: an icon and optional text drawn into a cell whose size the caller passes,
 * dimmed with a lower alpha and a separate colour when disabled. Text width is measured whenever
 * the text or its size changes, so drawContent can centre it. Icon size is taken from the first
 * icon given and then kept for later ones.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class StripItem {
    protected Drawable icon;
    protected String text;
    protected int minWidth = -1;
    protected int minHeight = -1;
    protected int textSize = 12;
    private int textWidth = 0;
    private int textColor = -1;
    private int disabledColor = -6568735;
    protected int iconHeight = -1;
    protected int iconWidth = -1;
    /**
     * Type 1 draws nothing; ItemStrip shows only types 0 and 1.
     */
    protected int type = 0;
    /**
     * Text is drawn only when this is 0; 2, like missing text, centres the icon vertically.
     */
    protected int align = 0;
    private int id;
    protected boolean enabled = true;
    protected int enabledAlpha = 255;
    protected int disabledAlpha = 90;
    /**
     * iconTop is the icon's top edge in the cell; textBottom is the text baseline's distance from
     * the cell's bottom.
     */
    protected int iconTop = 0;
    protected int textBottom = 0;
    private Paint paint;

    public StripItem(int i, int j, int k) {
        id = i;
        minWidth = j;
        minHeight = k;
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Draws into a cell i wide and j high at the current canvas origin and restores the canvas
     * afterwards.
     */
    public void drawContent(Canvas canvas, int i, int j) {
        int l = 0;
        if (type != 1) {
            if (paint == null) {
                initPaint();
            }
            // A shadow with colour 0 is fully transparent.
            paint.setShadowLayer(3F, 0.0F, 0.0F, 0);
            Drawable drawable;
            int k;
            int i1;
            if (enabled) {
                paint.setAlpha(enabledAlpha);
                if (icon != null) {
                    icon.setAlpha(enabledAlpha);
                }
                paint.setColor(textColor);
            } else {
                paint.setAlpha(disabledAlpha);
                if (icon != null) {
                    icon.setAlpha(disabledAlpha);
                }
                paint.setColor(disabledColor);
            }
            drawable = icon;
            canvas.save();
            k = 0;
            i1 = 0;
            if (drawable != null) {
                // Example: a 60 by 50 cell with a 32 by 32 icon gives x 14, and y 9 when the icon
                // is centred.
                k = (i - iconWidth) / 2;
                i1 = iconTop;
                if (text == null || text.length() == 0 || align == 2) {
                    i1 = (j - iconHeight) / 2;
                }
                canvas.translate(k, i1);
                icon.draw(canvas);
            }
            if (text != null && text.length() > 0 && align == 0) {
                int i2 = (i - textWidth) / 2;
                int j1 = l;
                // Text wider than the cell starts at 0 rather than at a negative x.
                if (i2 >= 0) {
                    j1 = i2;
                }
                // Subtracting k and i1 undoes the icon translation, so the text position is
                // measured from the cell origin. Without an icon the baseline centres the glyphs:
                // with ascent -9 and descent 3 in a 50-high cell it is (50 - 3 + 9) / 2 = 28.
                canvas.translate(j1 - k, (drawable == null ?
                        (int) ((j - paint.descent() - paint.ascent()) / 2.0F)
                        : j - textBottom) - i1);
                canvas.drawText(text, 0.0F, 0.0F, paint);
            }
            canvas.restore();
        }
    }

    /**
     * textBottom is always set to 4 here.
     */
    public final void setVerticalOffset(int i) {
        iconTop = i;
        textBottom = 4;
    }

    public final int getId() {
        return id;
    }

    /**
     * Zero sizes also stop setIcon from using a new icon's intrinsic size, so later icons draw
     * empty until the sizes are set again.
     */
    public final void reset() {
        iconWidth = 0;
        iconHeight = 0;
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
        }
    }

    /**
     * A null drawable is ignored and the current icon stays.
     */
    public final void setIcon(Drawable drawable) {
        if (drawable != null) {
            if (iconWidth == -1) {
                iconWidth = drawable.getIntrinsicWidth();
            }
            if (iconHeight == -1) {
                iconHeight = drawable.getIntrinsicHeight();
            }
            icon = drawable;
            icon.setBounds(0, 0, iconWidth, iconHeight);
        }
    }

    public final void setText(String s) {
        if (paint == null) {
            initPaint();
        }
        // Width is measured at the paint's current text size before the text is stored.
        textWidth = (int) paint.measureText(s);
        text = s;
    }

    /**
     * A newly created paint takes textSize in initPaint; either way the text is measured again so
     * centring stays right.
     */
    public final void setTextSize(int i) {
        if (textSize != i) {
            textSize = i;
            if (paint == null) {
                initPaint();
            } else {
                paint.setTextSize(i);
            }
            if (text != null) {
                textWidth = (int) paint.measureText(text);
            }
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean flag) {
        enabled = flag;
    }

    public final void setType(int i) {
        type = i;
    }

    /**
     * Takes effect at the next draw, where drawContent sets the paint colour.
     */
    public final void setTextColor(int i) {
        textColor = i;
    }

    public final void setDisabledColor(int i) {
        disabledColor = i;
    }

    public final void setAlign(int i) {
        align = i;
    }
}
