package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A page button: a FrameDrawable (gradient body) with a highlight line of highlightColor along
 * the inside of its top edge; no highlight when highlightColor is 0.
 */
public class ButtonFrameDrawable extends FrameDrawable {
	private final int highlightColor;

	public ButtonFrameDrawable(float strokeWidth, int strokeColor, int fillTop, int fillBottom,
			int shadowColor, float corner, float shadowWidth, int highlightColor) {
		super(strokeWidth, strokeColor, fillTop, fillBottom, shadowColor, shadowWidth, corner);
		this.highlightColor = highlightColor;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (highlightColor != 0) {
			float inset = Math.max(strokeWidth, 1f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1f);
			paint.setColor(highlightColor);
			float y = body.top + inset;
			canvas.drawLine(body.left + corner, y, body.right - corner, y, paint);
		}
	}
}
