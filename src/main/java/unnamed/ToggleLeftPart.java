package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The toggle's track left of the split: its left drawable with the "on" text centred on it. */
final class ToggleLeftPart extends Drawable {
    private final ToggleDrawable owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ToggleLeftPart(ToggleDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Drawable drawable = owner.leftDrawable;
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.setAlpha(Math.round(owner.alpha * owner.backAlpha));
            drawable.setColorFilter(owner.dimmed ? owner.colorFilter : null);
            drawable.draw(canvas);
        }
        if (owner.onText != null && owner.onText.length() > 0 && bounds.width() > 0) {
            paint.setColor(owner.textColorValue);
            paint.setTextSize(bounds.height() * 0.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(owner.onText, bounds.exactCenterX(), y, paint);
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
