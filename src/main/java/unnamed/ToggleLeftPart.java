package unnamed;

import android.graphics.Canvas;

/** The toggle's track left of the split (the address part): its left drawable with the "off" text (the title) on it. */
final class ToggleLeftPart extends TogglePart {

    ToggleLeftPart(ToggleDrawable owner) {
        super(owner);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Where it is drawn is the tap area ViewWebSch takes as the address part.
        owner.innerPadding.set(getBounds());
        drawTrack(canvas, owner.leftDrawable, owner.offText);
    }
}
