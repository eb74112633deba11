package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Its bounds filled with one colour (the mark of a checked check box).
 */
public class FillDrawable extends PaintedDrawable {

	public FillDrawable(int color) {
		super(new Paint());
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(getBounds(), paint);
	}
}
