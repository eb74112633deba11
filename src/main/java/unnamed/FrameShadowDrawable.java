/*
 * Paints a rounded framed box in three passes on the inherited paint: the shadow over the whole
 * bounds, then the fill inset by the shadow width, then the border stroked around that same inset
 * rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Background of a framed box: a shadow band of shadowWidth inside the bounds, a filled body and
 * a border line (width 0 = one pixel), all with corners of the given radius.
 */
public class FrameShadowDrawable extends PaintedDrawable {
    private final float radius;
    private final int fillColor;
    private final int borderColor;
    private final int shadowColor;
    private final float shadowWidth;
    private final float borderWidth;
    /**
     * Reused on every draw, so drawing allocates no rectangle; it holds the bounds first, then the
     * inset body.
     */
    private final RectF rect = new RectF();

    public FrameShadowDrawable(float radius, int fillColor, int borderColor, int shadowColor,
            float shadowWidth, float borderWidth) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        this.radius = radius;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
        this.shadowWidth = shadowWidth;
        this.borderWidth = borderWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        paint.setStyle(Paint.Style.FILL);
        if (shadowWidth > 0) {
            paint.setColor(shadowColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Fill and border both use the shrunken rect, so the shadow shows only as a band;
            // 100x40 bounds with shadowWidth 3 leave a 94x34 body.
            rect.inset(shadowWidth, shadowWidth);
        }
        paint.setColor(fillColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The border is drawn even when borderWidth is 0, and the stroke is centred on the body's
        // edge, so half of it lies over the shadow band.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
