package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A checked radio button: a circle filled with fillColor and ringed in ringColor, with a dot of
 * dotColor in its middle half.
 */
public class DotDrawable extends PaintedDrawable {
	private final int ringColor;
	private final int fillColor;
	private final int dotColor;

	public DotDrawable(int ringColor, int fillColor, int dotColor) {
		super(new Paint(Paint.ANTI_ALIAS_FLAG));
		this.ringColor = ringColor;
		this.fillColor = fillColor;
		this.dotColor = dotColor;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float r = Math.min(b.width(), b.height()) / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
		paint.setColor(dotColor);
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r / 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(ringColor);
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - 0.5f, paint);
	}
}
