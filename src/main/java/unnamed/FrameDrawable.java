package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The frame of a page form widget (field, button, check box, radio): a shadow band of
 * shadowWidth in shadowColor along the bounds, inside it a body filled with one colour or a
 * top-to-bottom gradient, and a border line of strokeWidth in strokeColor (none when 0), all
 * with rounded corners.
 */
public class FrameDrawable extends PaintedDrawable {
	protected final float strokeWidth;
	protected final int strokeColor;
	protected final int fillTop;
	protected final int fillBottom;
	protected final int shadowColor;
	protected final float shadowWidth;
	protected final float corner;
	/** the body, inside the shadow; valid after draw. */
	protected final RectF body = new RectF();

	public FrameDrawable(float strokeWidth, int strokeColor, int fillColor, int shadowColor,
			float shadowWidth, float corner) {
		this(strokeWidth, strokeColor, fillColor, fillColor, shadowColor, shadowWidth, corner);
	}

	public FrameDrawable(float strokeWidth, int strokeColor, int fillTop, int fillBottom,
			int shadowColor, float shadowWidth, float corner) {
		super(new Paint(Paint.ANTI_ALIAS_FLAG));
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
		this.fillTop = fillTop;
		this.fillBottom = fillBottom;
		this.shadowColor = shadowColor;
		this.shadowWidth = shadowWidth;
		this.corner = corner;
	}

	@Override
	public void draw(Canvas canvas) {
		body.set(getBounds());
		paint.setStyle(Paint.Style.FILL);
		if (shadowWidth > 0) {
			paint.setColor(shadowColor);
			canvas.drawRoundRect(body, corner, corner, paint);
			body.inset(shadowWidth, shadowWidth);
		}
		if (fillTop != fillBottom) {
			paint.setAlpha(255);
			paint.setShader(new LinearGradient(0, body.top, 0, body.bottom, fillTop, fillBottom, Shader.TileMode.CLAMP));
		} else {
			paint.setColor(fillTop);
		}
		canvas.drawRoundRect(body, corner, corner, paint);
		paint.setShader(null);
		if (strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.drawRoundRect(body, corner, corner, paint);
		}
	}
}
