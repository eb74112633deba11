package unnamed;

import android.graphics.Canvas;

/** The toggle's track right of the split (the search part): its middle drawable with the "on" text on it. */
final class ToggleMiddlePart extends TogglePart {

    ToggleMiddlePart(ToggleDrawable owner) {
        super(owner);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Where it is drawn is the tap area ViewWebSch takes as the search part.
        owner.outerPadding.set(getBounds());
        drawTrack(canvas, owner.middleDrawable, owner.onText);
    }
}
