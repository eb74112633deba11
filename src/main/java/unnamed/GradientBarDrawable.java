package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * A thin vertical bar made of its colours across its width: as equal bands (a 3 px bar with
 * three colours gets one column each), or, when smooth, as a gradient from the first colour to
 * the last. prepare() builds the paint; call it again after the bounds change width.
 */
public class GradientBarDrawable extends PaintedDrawable {
	private final int[] colors;
	private final boolean smooth;

	public GradientBarDrawable(int[] colors) {
		this(colors, false);
	}

	public GradientBarDrawable(int[] colors, boolean smooth) {
		super(new Paint());
		this.colors = colors;
		this.smooth = smooth;
	}

	public void prepare() {
		Rect b = getBounds();
		if (smooth && colors.length > 1) {
			paint.setShader(new LinearGradient(b.left, 0, Math.max(b.right, b.left + 1), 0, colors, null,
					Shader.TileMode.CLAMP));
		} else {
			paint.setShader(null);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (smooth) {
			prepare();
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return colors.length;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		if (smooth) {
			canvas.drawRect(b, paint);
			return;
		}
		int n = colors.length;
		for (int i = 0; i < n; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(b.left + b.width() * i / n, b.top, b.left + b.width() * (i + 1) / n, b.bottom, paint);
		}
	}
}
