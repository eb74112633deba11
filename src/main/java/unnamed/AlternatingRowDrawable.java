/*
 * Paints the bounds as bands stacked down from bounds.top, each rowSpan tall and the last one cut
 * short at the bottom, starting with the even colour. Each band's alpha is its colour's own alpha
 * scaled by the drawable's alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A list background of bands, one row high, in two alternating colours. The list sets the row
 * height (item plus divider) with setRowSpan and moves the bounds with its scroll offset.
 */
public final class AlternatingRowDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int evenColor;
    private final int oddColor;
    private int rowSpan;
    private int alpha = 255;

    public AlternatingRowDrawable(int evenColor, int oddColor) {
        this.evenColor = evenColor;
        this.oddColor = oddColor;
    }

    public final void setRowSpan(int span) {
        rowSpan = span;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Without a positive span the loop would never advance, so the whole area takes the even
        // colour.
        if (rowSpan <= 0) {
            applyColor(evenColor);
            canvas.drawRect(bounds, paint);
            return;
        }
        int row = 0;
        // Bounds 0 to 100 with span 40 give bands 0 to 40 even, 40 to 80 odd and 80 to 100 even.
        for (int top = bounds.top; top < bounds.bottom; top += rowSpan, row++) {
            applyColor((row & 1) == 0 ? evenColor : oddColor);
            canvas.drawRect(bounds.left, top, bounds.right, Math.min(top + rowSpan, bounds.bottom), paint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        // applyColor resets the paint's alpha for every band, so the stored alpha is what takes
        // effect.
        paint.setAlpha(alpha);
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // A colour alpha of 128 under a drawable alpha of 128 gives 128 * 128 / 255 = 64.
        paint.setAlpha((color >>> 24) * alpha / 255);
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
