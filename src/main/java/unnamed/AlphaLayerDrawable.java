package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background made of three pieces side by side: the left and right pieces stretch, the middle
 * piece (the arrow) keeps its own width and sits where the arrow ratio puts its centre. The whole
 * is drawn at a fraction of full opacity.
 */
public class AlphaLayerDrawable extends Drawable {
    private final Drawable[] pieces;
    private float arrowRatio = 0.5f;
    private int alpha = 255;

    public AlphaLayerDrawable(Drawable[] pieces) {
        this.pieces = pieces;
    }

    /** Opacity as a fraction, 0 to 1. */
    public void setAlpha(float fraction) {
        setAlpha((int) (255 * Math.max(0f, Math.min(1f, fraction))));
    }

    public void setAlphaRatio(float fraction) {
        setAlpha(fraction);
    }

    /** Where the arrow's centre falls across the width, 0 to 1. */
    public void setArrowRatio(float ratio) {
        arrowRatio = Math.max(0f, Math.min(1f, ratio));
        invalidateSelf();
    }

    private static int widthOf(Drawable d) {
        return d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int arrowWidth = Math.min(widthOf(pieces[1]), b.width());
        int arrowLeft = b.left + (int) (b.width() * arrowRatio) - arrowWidth / 2;
        arrowLeft = Math.max(b.left, Math.min(arrowLeft, b.right - arrowWidth));
        drawPiece(canvas, pieces[0], b.left, arrowLeft, b);
        drawPiece(canvas, pieces[1], arrowLeft, arrowLeft + arrowWidth, b);
        drawPiece(canvas, pieces[2], arrowLeft + arrowWidth, b.right, b);
    }

    private void drawPiece(Canvas canvas, Drawable d, int left, int right, Rect b) {
        if (d == null || right <= left) {
            return;
        }
        d.setBounds(left, b.top, right, b.bottom);
        d.setAlpha(alpha);
        d.draw(canvas);
    }

    @Override
    public void setAlpha(int a) {
        alpha = a;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != null) {
                pieces[i].setColorFilter(cf);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        return pieces[0] != null ? pieces[0].getPadding(padding) : super.getPadding(padding);
    }

    @Override
    public int getIntrinsicHeight() {
        int h = -1;
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != null) {
                h = Math.max(h, pieces[i].getIntrinsicHeight());
            }
        }
        return h;
    }
}
