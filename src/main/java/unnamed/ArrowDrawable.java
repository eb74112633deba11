package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background in three pieces side by side: the middle piece (the arrow) keeps arrowWidth and
 * sits at a margin from the left or the right edge, the outer pieces stretch to fill the rest.
 * Without a margin set the arrow is centred.
 */
public class ArrowDrawable extends Drawable {
	private Drawable[] parts = new Drawable[3];
	private int arrowWidth;
	private int leftMargin = -1;
	private int rightMargin = -1;

	public void setParts(Drawable[] parts) {
		this.parts = parts;
	}

	public void setArrowWidth(int width) {
		arrowWidth = width;
	}

	public int getArrowWidth() {
		return arrowWidth;
	}

	public void setArrowLeftMargin(int margin) {
		leftMargin = margin;
		rightMargin = -1;
	}

	public void setArrowRightMargin(int margin) {
		rightMargin = margin;
		leftMargin = -1;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		int w = Math.min(arrowWidth, b.width());
		int left;
		if (leftMargin >= 0) {
			left = b.left + leftMargin;
		} else if (rightMargin >= 0) {
			left = b.right - rightMargin - w;
		} else {
			left = b.left + (b.width() - w) / 2;
		}
		left = Math.max(b.left, Math.min(left, b.right - w));
		drawPart(canvas, parts[0], b.left, left, b);
		drawPart(canvas, parts[1], left, left + w, b);
		drawPart(canvas, parts[2], left + w, b.right, b);
	}

	private static void drawPart(Canvas canvas, Drawable d, int left, int right, Rect b) {
		if (d != null && right > left) {
			d.setBounds(left, b.top, right, b.bottom);
			d.draw(canvas);
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return parts[1] != null ? parts[1].getIntrinsicHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				parts[i].setAlpha(alpha);
			}
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				parts[i].setColorFilter(cf);
			}
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
