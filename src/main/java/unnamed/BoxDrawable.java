/*
 * Draws the FrameDrawable first, then paints inside it the body fill, the button gradient, the
 * separator line and the arrow. It uses body, strokeWidth and paint inherited from FrameDrawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * A page select box: a FrameDrawable whose body is filled with bodyColor, with a square button
 * at its right end (gradient buttonTop to buttonBottom, a separator line in buttonBorder) that
 * holds a down arrow in arrowColor, drawn over a one-pixel-lower copy in arrowShadow when that
 * is not 0.
 */
public class BoxDrawable extends FrameDrawable {
	private final int buttonTop;
	private final int buttonBottom;
	private final int buttonBorder;
	private final int bodyColor;
	private final int arrowColor;
	private final boolean arrow;
	private final int arrowShadow;

	public BoxDrawable(float strokeWidth, int strokeColor, int fillTop, int fillBottom, int shadowColor,
			float shadowWidth, float corner, int buttonTop, int buttonBottom, int buttonBorder,
			int bodyColor, int arrowColor) {
		this(strokeWidth, strokeColor, fillTop, fillBottom, shadowColor, shadowWidth, corner, buttonTop,
				buttonBottom, buttonBorder, bodyColor, arrowColor, true, 0);
	}

	public BoxDrawable(float strokeWidth, int strokeColor, int fillTop, int fillBottom, int shadowColor,
			float shadowWidth, float corner, int buttonTop, int buttonBottom, int buttonBorder,
			int bodyColor, int arrowColor, boolean arrow, int arrowShadow) {
		super(strokeWidth, strokeColor, fillTop, fillBottom, shadowColor, shadowWidth, corner);
		this.buttonTop = buttonTop;
		this.buttonBottom = buttonBottom;
		this.buttonBorder = buttonBorder;
		this.bodyColor = bodyColor;
		this.arrowColor = arrowColor;
		this.arrow = arrow;
		this.arrowShadow = arrowShadow;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The fills sit inside the stroke. A negative stroke width counts as 0.
		float inset = Math.max(strokeWidth, 0f);
		float top = body.top + inset;
		float bottom = body.bottom - inset;
		float right = body.right - inset;
		// The button is square, as wide as the inner height, but it never starts left of the inner
		// left edge. With a body of 0..100 by 0..30 and stroke 2, top is 2, bottom 28, right 98
		// and buttonLeft is max(2, 98-26) = 72.
		float buttonLeft = Math.max(body.left + inset, right - (bottom - top));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bodyColor);
		canvas.drawRect(body.left + inset, top, buttonLeft, bottom, paint);
		// setColor took its alpha from bodyColor. Resetting the alpha to 255 keeps the gradient
		// from being faded by it.
		paint.setAlpha(255);
		paint.setShader(new LinearGradient(0, top, 0, bottom, buttonTop, buttonBottom, Shader.TileMode.CLAMP));
		canvas.drawRect(buttonLeft, top, right, bottom, paint);
		// The shader is cleared so that the separator and the arrow use plain colors.
		paint.setShader(null);
		paint.setColor(buttonBorder);
		canvas.drawLine(buttonLeft, top, buttonLeft, bottom, paint);
		if (arrow) {
			// The arrow is a third of the button width, so 26 wide gives about 8.67.
			float size = (right - buttonLeft) / 3;
			float cx = (buttonLeft + right) / 2;
			float cy = (top + bottom) / 2;
			if (arrowShadow != 0) {
				// The shadow is drawn first, one pixel lower, so the arrow covers all but its
				// lower edge.
				drawArrow(canvas, cx, cy + 1, size, arrowShadow);
			}
			drawArrow(canvas, cx, cy, size, arrowColor);
		}
	}

	private void drawArrow(Canvas canvas, float cx, float cy, float size, int color) {
		Path path = new Path();
		// This is a downward triangle: its base is size wide at cy - size/4 and its tip is at cy +
		// size/4, so its height is half its width. It is drawn in the FILL style set earlier.
		path.moveTo(cx - size / 2, cy - size / 4);
		path.lineTo(cx + size / 2, cy - size / 4);
		path.lineTo(cx, cy + size / 4);
		path.close();
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
