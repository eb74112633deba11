package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A horizontal bar from three bitmaps: slices[0] is the right end, slices[1] the left end, both at
 * their own width, and slices[2] is stretched over the space between them. Each is stretched to
 * the bar's height. When the bar is narrower than both ends, the ends share its width.
 */
public class SlicedBitmapDrawable extends PaintedDrawable {
    private Bitmap[] slices;
    /** Per-slice flags; callers pass none and every slice is stretched. */
    private byte[] flags;

    public SlicedBitmapDrawable(Bitmap[] slices, byte[] flags) {
        super(new Paint(Paint.FILTER_BITMAP_FLAG));
        this.slices = slices;
        this.flags = flags;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int rightWidth = this.slices[0] != null ? this.slices[0].getWidth() : 0;
        int leftWidth = this.slices[1] != null ? this.slices[1].getWidth() : 0;
        if (leftWidth + rightWidth > bounds.width()) {
            leftWidth = bounds.width() * leftWidth / (leftWidth + rightWidth);
            rightWidth = bounds.width() - leftWidth;
        }
        drawSlice(canvas, this.slices[1], bounds.left, bounds.left + leftWidth, bounds);
        drawSlice(canvas, this.slices[2], bounds.left + leftWidth, bounds.right - rightWidth, bounds);
        drawSlice(canvas, this.slices[0], bounds.right - rightWidth, bounds.right, bounds);
    }

    private void drawSlice(Canvas canvas, Bitmap bitmap, int left, int right, Rect bounds) {
        if (bitmap != null && right > left) {
            canvas.drawBitmap(bitmap, null, new Rect(left, bounds.top, right, bounds.bottom), this.paint);
        }
    }
}
