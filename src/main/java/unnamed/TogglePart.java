package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A part of a ToggleDrawable, drawn from its owner's state; alpha and colour filter set on the part itself are ignored. */
abstract class TogglePart extends Drawable {
    final ToggleDrawable owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TogglePart(ToggleDrawable owner) {
        this.owner = owner;
    }

    /** Draws the drawable over the bounds at the given alpha, dimmed when the owner is. */
    final void drawBack(Canvas canvas, Drawable drawable, int alpha) {
        if (drawable != null) {
            drawable.setBounds(getBounds());
            drawable.setAlpha(alpha);
            drawable.setColorFilter(owner.dimmed ? owner.colorFilter : null);
            drawable.draw(canvas);
        }
    }

    /** Draws a track drawable with the text centred on it. */
    final void drawTrack(Canvas canvas, Drawable drawable, String text) {
        Rect bounds = getBounds();
        drawBack(canvas, drawable, Math.round(owner.alpha * owner.backAlpha));
        if (text != null && text.length() > 0 && bounds.width() > 0) {
            paint.setColor(owner.textColorValue);
            paint.setTextSize(bounds.height() * 0.4f);
            // Shrunk to fit a narrow part, such as the search part of the top bar.
            float width = paint.measureText(text);
            if (width > bounds.width() * 0.9f)
                paint.setTextSize(paint.getTextSize() * bounds.width() * 0.9f / width);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, bounds.exactCenterX(), y, paint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
