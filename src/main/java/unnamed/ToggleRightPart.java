package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The toggle's thumb: the thumb drawable with the icon on it, scaled and faded as it animates. */
final class ToggleRightPart extends TogglePart {

    ToggleRightPart(ToggleDrawable owner) {
        super(owner);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Kept from the split (width - height), as getThumbBounds reads it.
        owner.thumbBounds.set(bounds);
        owner.thumbBounds.offset(owner.getBounds().height() - owner.getBounds().width(), 0);
        drawBack(canvas, owner.thumbDrawable, owner.alpha);
        Drawable icon = owner.iconDrawable;
        if (icon != null) {
            int w = Math.round(bounds.width() * owner.scaleValue / 2);
            int h = Math.round(bounds.height() * owner.scaleValue / 2);
            int cx = bounds.centerX();
            int cy = bounds.centerY();
            icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            icon.setAlpha(Math.round(owner.alpha * owner.iconAlpha));
            icon.draw(canvas);
        }
    }
}
