/*
 * Wraps an Android Canvas with integer-coordinate drawing calls that keep their own paint state.
 * Text, lines, images and fillRectWithPaint use the current paint, first taken as a copy of the
 * TextMeasurer's Paint, while fillRect uses a separate opaque fill paint set by setFillColor.
 * Filtered pictures are drawn with a bitmap paint that smooths scaling. Most drawing methods do
 * nothing when the canvas is null. saveColor/restoreColor and saveState/restoreState each keep one
 * saved slot and work as pairs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;

public final class Painter {
    public Paint paint;
    private TextMeasurer font;
    private Paint fillPaint;
    private Paint bitmapPaint;
    public Canvas canvas;
    private int savedColor = -1;
    private TextMeasurer savedFont = null;
    private Paint savedPaint = null;

    public Painter(TextMeasurer font, Canvas distribution) {
        this.font = font;
        // A copy, so color and stroke changes here leave the TextMeasurer's own Paint untouched;
        // setFont later shares the font's Paint instead.
        this.paint = new Paint(this.font.getPaint());
        this.canvas = distribution;
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setFilterBitmap(true);
    }

    public Painter(Canvas distribution) {
        this(TextMeasurer.getDefault(), distribution);
    }

    public final void drawString(String str, int x, int y) {
        if (this.canvas != null) {
            // y is the top of the text; adding the text size turns it into the baseline
            // Canvas.drawText expects, e.g. y 10 with size 19 draws at baseline 29.
            this.canvas.drawText(str, (float) x, (this.paint != null ? this.paint.getTextSize() : TextMeasurer.textSizeMedium) + y, this.paint);
        }
    }

    public final void fillRect(int x, int y, int width, int height) {
        if (this.canvas != null && this.paint != null) {
            // Draws with fillPaint, whose color comes only from setFillColor, not from setColor.
            this.canvas.drawRect((float) x, (float) y, (float) (x + width), (float) (y + height), this.fillPaint);
        }
    }

    public final void setFillColor(int i) {
        if (this.fillPaint != null) {
            // ORing with 0xFF000000 forces full opacity, e.g. 0x00FF0000 becomes opaque red, so
            // callers cannot pass translucent colors.
            this.fillPaint.setColor(i | -16777216);
        }
    }

    public final void fillRectWithPaint(int x, int y, int w, int h) {
        if (this.canvas != null && this.paint != null) {
            Paint.Style style = this.paint.getStyle();
            // The style is forced to FILL just for this rectangle and then restored, so outlines
            // drawn later keep their style.
            this.paint.setStyle(Paint.Style.FILL);
            this.canvas.drawRect((float) x, (float) y, (float) (x + w), (float) (y + h), this.paint);
            this.paint.setStyle(style);
        }
    }

    public final void setPathEffect(PathEffect pe) {
        this.paint.setPathEffect(pe);
    }

    public final int getStrokeWidth() {
        return ((int) this.paint.getStrokeWidth());
    }

    public final void restore() {
        if (this.canvas != null) {
            this.canvas.restore();
        }
    }

    public final void save() {
        if (this.canvas != null) {
            this.canvas.save();
        }
    }

    public final void clipRect(int x, int y, int width, int height) {
        if (this.canvas != null) {
            this.canvas.clipRect((float) x, (float) y, (float) (x + width), (float) (y + height));
        }
    }

    public final void setFont(TextMeasurer fm) {
        this.font = fm;
        // Takes the font's Paint itself, not a copy, so later setColor or setStrokeWidth calls
        // change that TextMeasurer's Paint too.
        this.paint = this.font.getPaintInstance();
    }

    public final TextMeasurer getFont() {
        return this.font;
    }

    public final void setColor(int color) {
        this.paint.setColor(color | -16777216);
    }

    public final void setStrokeWidth(int width) {
        this.paint.setStrokeWidth((float) width);
    }

    public final void drawImage(Picture2 picture, int x, int y) {
        if (picture != null && picture.bitmap != null) {
            this.canvas.drawBitmap(picture.bitmap, (float) x, (float) y, this.paint);
        }
    }

    public final void drawImage(Picture2 image, Rect src, Rect dst) {
        if (this.canvas != null && image != null && image.bitmap != null) {
            // Filtered pictures use bitmapPaint, which smooths scaling between the src and dst
            // rectangles.
            Paint paint = image.isFiltered() ? this.bitmapPaint : this.paint;
            this.canvas.drawBitmap(image.bitmap, src, dst, paint);
        }
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        if (this.canvas != null && this.paint != null) {
            // Anti-aliasing is off while the line is drawn and turned back on afterwards, whatever
            // it was before.
            this.paint.setAntiAlias(false);
            Paint.Style style = this.paint.getStyle();
            this.paint.setStyle(Paint.Style.FILL);
            this.canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, this.paint);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(style);
        }
    }

    public final void saveColor() {
        // Only one color is held; a second saveColor overwrites the first. Before any save,
        // restoreColor sets -1, which is opaque white.
        this.savedColor = this.paint.getColor();
    }

    public final void restoreColor() {
        this.paint.setColor(this.savedColor);
    }

    public final void saveState() {
        // Stores references only; changes made to the same Paint after saveState are not undone by
        // restoreState, which only swaps back a Paint replaced by setFont.
        this.savedFont = this.font;
        this.savedPaint = this.paint;
    }

    public final void restoreState() {
        this.font = this.savedFont;
        this.paint = this.savedPaint;
    }
}
