package unnamed;

import android.graphics.Canvas;

/** The toggle's track right of the split: its middle drawable with the "off" text centred on it. */
final class ToggleMiddlePart extends TogglePart {

    ToggleMiddlePart(ToggleDrawable owner) {
        super(owner);
    }

    @Override
    public final void draw(Canvas canvas) {
        drawTrack(canvas, owner.middleDrawable, owner.offText);
    }
}
