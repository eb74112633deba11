package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A highlight over several rectangles at once (a focused link over its lines, a text
 * selection): each rectangle with rounded corners, filled with fillColor unless it is 0, then
 * outlined strokeWidth wide in strokeColor unless strokeWidth is 0. It draws its rectangles
 * where they are; its bounds are not used.
 */
public class RegionDrawable extends PaintedDrawable {
	private final Path path = new Path();
	private final int strokeWidth;
	private final int strokeColor;
	private final int fillColor;

	public RegionDrawable(Rect[] rects, int strokeWidth, int corner, int strokeColor, int fillColor) {
		super(new Paint(Paint.ANTI_ALIAS_FLAG));
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;
		for (int i = 0; i < rects.length; i++) {
			if (rects[i] != null) {
				path.addRoundRect(new RectF(rects[i]), corner, corner, Path.Direction.CW);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (fillColor != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawPath(path, paint);
		}
		if (strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.drawPath(path, paint);
		}
	}
}
