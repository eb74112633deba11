package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A translucent drawable that draws with one paint: the alpha and colour filter set on it go to
 * that paint.
 */
public abstract class PaintedDrawable extends Drawable {
	protected final Paint paint;

	protected PaintedDrawable(Paint paint) {
		this.paint = paint;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
