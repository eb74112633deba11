package unnamed;

import android.graphics.Canvas;

/** The toggle's track left of the split: its left drawable with the "on" text centred on it. */
final class ToggleLeftPart extends TogglePart {

    ToggleLeftPart(ToggleDrawable owner) {
        super(owner);
    }

    @Override
    public final void draw(Canvas canvas) {
        drawTrack(canvas, owner.leftDrawable, owner.onText);
    }
}
