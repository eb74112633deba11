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
        if (rowSpan <= 0) {
            paint.setColor(evenColor);
            canvas.drawRect(bounds, paint);
            return;
        }
        int row = 0;
        for (int top = bounds.top; top < bounds.bottom; top += rowSpan, row++) {
            paint.setColor((row & 1) == 0 ? evenColor : oddColor);
            canvas.drawRect(bounds.left, top, bounds.right, Math.min(top + rowSpan, bounds.bottom), paint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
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
