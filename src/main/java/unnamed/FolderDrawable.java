package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A folder tile's icon: a rounded panel in the theme's folder colour with the first (up to four)
 * site icons of the folder as thumbnails in a 2 x 2 grid. Missing icons leave their cell empty.
 */
public final class FolderDrawable extends Drawable {
    /** The panel colour of the current theme, read again by reloadTheme. */
    private static int panelColor = ThemeManager.getColor(94);

    private final Bitmap[] thumbnails;
    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF panel = new RectF();
    private final Rect cell = new Rect();

    public FolderDrawable(Bitmap[] thumbnails) {
        this.thumbnails = thumbnails == null ? new Bitmap[0] : thumbnails;
    }

    /** After a theme change: takes the folder colour of the new theme. */
    public static void reloadTheme() {
        panelColor = ThemeManager.getColor(94);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        panel.set(bounds);
        panelPaint.setColor(panelColor);
        panelPaint.setAlpha(bitmapPaint.getAlpha());
        canvas.drawRoundRect(panel, radius, radius, panelPaint);
        // Cells of a 2 x 2 grid with a gap of a tenth of the side around and between them.
        int gapX = bounds.width() / 10;
        int gapY = bounds.height() / 10;
        int cellWidth = (bounds.width() - 3 * gapX) / 2;
        int cellHeight = (bounds.height() - 3 * gapY) / 2;
        int count = Math.min(thumbnails.length, 4);
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = thumbnails[i];
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            int left = bounds.left + gapX + (i % 2) * (cellWidth + gapX);
            int top = bounds.top + gapY + (i / 2) * (cellHeight + gapY);
            cell.set(left, top, left + cellWidth, top + cellHeight);
            canvas.drawBitmap(bitmap, null, cell, bitmapPaint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        bitmapPaint.setColorFilter(filter);
        panelPaint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
