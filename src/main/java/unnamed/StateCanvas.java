/*
 * Wraps a Painter with a translation offset and a state stack, passing drawing calls on with
 * translateX and translateY added to the coordinates. save and restore push and pop the painter's
 * font, paint color, path effect and stroke width on three parallel arrays that share one stackTop
 * index, so each restore undoes the most recent save. The text helpers measure strings with the
 * painter's current TextMeasurer, align them within a box, truncate or wrap them, and then draw
 * through the painter. The color-bar helpers split a length into near-equal segments, paint each
 * one through setAlpha and the translated fill path, and put the original paint color back
 * afterwards.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import com.uc.platform.GlyphCache;

public final class StateCanvas {

    /**
     * Three parallel stacks indexed by stackTop. Each starts with five slots and grows by doubling
     * in save, so all three always have the same length.
     */
    private Object[] savedTextStyles = new Object[5];
    private int[] savedColors = new int[5];
    private Object[] savedEffects = new Object[5];
    /**
     * Index of the top saved state. A value of -1 means nothing is saved, and restore then does
     * nothing.
     */
    private int stackTop = -1;
    /**
     * A single slot used by saveEffect and restoreEffect, separate from the save stack. A second
     * saveEffect overwrites the first.
     */
    private PathEffect pathEffect = null;
    int scratch = 0;
    /**
     * Offset added to every coordinate passed to the drawing methods. translate replaces it and
     * translateRelative adds to it. save and restore do not push or pop it.
     */
    public int translateY = 0;
    public int translateX = 0;
    /**
     * Painter that receives all drawing. Several methods read and change its paint field directly,
     * so changes made here persist for later callers.
     */
    public Painter canvas;

    static {
        int[] palette = {
                0xEEEEEE, 0xFFFF00, 0xFF80C0, 0xFF0080, 0x0080FF,
                0x80FF80, 0xFF8000, 0x555555
        };
    }

    public StateCanvas(Painter canvas) {
        this.canvas = canvas;
    }

    // =====================================================================
    //  save() — pushes font, color, path effect and stroke width,
    //  doubling the stacks when full.
    // =====================================================================
    public final void save() {
        // Grows the stacks when the next push would land past the end. With 5 slots, the sixth
        // save (stackTop 4) doubles all three arrays to 10 before writing index 5.
        if (stackTop >= (savedTextStyles.length - 1)) {
            int twice = savedTextStyles.length << 1;
            savedTextStyles = StringUtil.resize(savedTextStyles, twice);
            savedColors = StringUtil.resize(savedColors, twice);
            savedEffects = StringUtil.resize(savedEffects, twice);
        }
        savedTextStyles[++stackTop] = canvas.getFont();
        savedColors[stackTop] = canvas.paint.getColor();
        // The path effect and the stroke width are stored together as a two-element array. restore
        // unpacks them in that order and expects element 1 to be an Integer.
        savedEffects[stackTop] = new Object[]{
                canvas.paint.getPathEffect(),
                canvas.getStrokeWidth()
        };
    }

    // =====================================================================
    //  restore() — pops the state pushed by save()
    // =====================================================================
    public final void restore() {
        // An unmatched restore is ignored rather than letting stackTop fall below -1.
        if (stackTop >= 0) {
            canvas.setFont((TextMeasurer) savedTextStyles[stackTop]);
            canvas.setColor(savedColors[stackTop]);
            Object[] arr = (Object[]) savedEffects[stackTop];
            canvas.setPathEffect((PathEffect) arr[0]);
            int width = ((Integer) arr[1]).intValue();
            canvas.setStrokeWidth(width);
            // Overwrites the popped slots so the stack no longer refers to the saved font or
            // effect array.
            savedTextStyles[stackTop] = null;
            savedColors[stackTop] = 0;
            savedEffects[stackTop--] = 0;
        }
    }

    // =====================================================================
    //  translate(int,int)
    // =====================================================================
    public final void translate(int tx, int ty) {
        // Sets an absolute offset, not a cumulative one. Use translateRelative to shift from the
        // current position.
        translateX = tx;
        translateY = ty;
    }

    // =====================================================================
    //  translateRelative(int,int)
    //  Delegates to translate(translateX + dx, translateY + dy).
    // =====================================================================
    public final void translateRelative(int dx, int dy) {
        // Example: with the offset at (10, 5), translateRelative(3, -2) leaves it at (13, 3).
        translate(translateX + dx, translateY + dy);
    }

    // =====================================================================
    //  setAlpha(int) — passes the value on to the painter's setColor
    // =====================================================================
    public final void setAlpha(int alpha) {
        // The whole int is handed to the painter's setColor, so callers pass a complete color. The
        // color-bar methods send each segment color through here.
        canvas.setColor(alpha);
    }

    // =====================================================================
    //  setOpaqueColor(int)
    //  Sets RGB with full alpha: color | 0xFF000000
    // =====================================================================
    public final void setOpaqueColor(int color) {
        // Example: 0x00336699 and 0x80336699 both become 0xFF336699, so any alpha bits passed in
        // are replaced.
        canvas.paint.setColor(0xFF000000 | color);
    }

    // =====================================================================
    //  setColor(int)
    // =====================================================================
    public final void setColor(int color) {
        // Unlike setAlpha, this writes the paint color directly instead of going through the
        // painter's setColor.
        canvas.paint.setColor(color);
    }

    // =====================================================================
    //  setPathEffectStyle(int)
    //  style==2 → dottedEffect; style==3 → dashedEffect; else no path effect
    // =====================================================================
    public final void setPathEffectStyle(int style) {
        if (style == 2) {
            canvas.setPathEffect(TextMeasurer.dottedEffect);
        } else if (style == 3) {
            canvas.setPathEffect(TextMeasurer.dashedEffect);
        } else {
            canvas.setPathEffect(null);
        }
    }

    // =====================================================================
    //  saveEffect()
    // =====================================================================
    public final void saveEffect() {
        // Captures the paint's current path effect so that restoreEffect can put it back after a
        // temporary change such as setPathEffectStyle.
        pathEffect = canvas.paint.getPathEffect();
    }

    // =====================================================================
    //  restoreEffect()
    // =====================================================================
    public final void restoreEffect() {
        // If saveEffect was never called, this passes null and clears the effect.
        canvas.setPathEffect(pathEffect);
    }

    // =====================================================================
    //  setLineWidth(int)
    // =====================================================================
    public final void setLineWidth(int width) {
        canvas.setStrokeWidth(width);
    }

    // =====================================================================
    //  setTextStyle(TextMeasurer)
    // =====================================================================
    public final void setTextStyle(TextMeasurer style) {
        canvas.setFont(style);
    }

    // =====================================================================
    //  setFontById(int)
    //  setTextStyle(GlyphCache.getDefaultGlyph(index))
    // =====================================================================
    public final void setFontById(int index) {
        setTextStyle(GlyphCache.getDefaultGlyph(index));
    }

    // =====================================================================
    //  drawBox(int,int,int,int)
    //  clipRect(translateX + x, translateY + y, w, h)
    // =====================================================================
    public final void drawBox(int x, int y, int w, int h) {
        // Only x and y are shifted by the offset. w and h are sizes and pass through unchanged.
        canvas.clipRect(translateX + x, translateY + y, w, h);
    }

    // =====================================================================
    //  drawRectCorners(int,int,int,int)
    //  drawLine(translateX + x1, translateY + y1, translateX + x2, translateY + y2)
    // =====================================================================
    public final void drawRectCorners(int x1, int y1, int x2, int y2) {
        // Both endpoints are shifted by the same offset, so the segment keeps its length and
        // direction.
        canvas.drawLine(translateX + x1, translateY + y1, translateX + x2, translateY + y2);
    }

    // =====================================================================
    //  setBrush(int) — delegates to canvas.setFillColor
    // =====================================================================
    public final void setBrush(int color) {
        canvas.setFillColor(color);
    }

    // =====================================================================
    //  drawOval(int,int,int,int)
    //  fillRect(translateX + x, translateY + y, w, h)
    // =====================================================================
    public final void drawOval(int x, int y, int w, int h) {
        // Fills the translated rectangle through the painter's fillRect, the same call that
        // drawArc makes.
        canvas.fillRect(translateX + x, translateY + y, w, h);
    }

    // =====================================================================
    //  drawArc(int,int,int,int)
    //  fillRect(translateX + x, translateY + y, w, h)
    // =====================================================================
    public final void drawArc(int x, int y, int w, int h) {
        // Forwards to the painter's fillRect with the origin translated; the color bar methods
        // draw their segments through this.
        canvas.fillRect(translateX + x, translateY + y, w, h);
    }

    // =====================================================================
    //  strokeRect(int,int,int,int)
    //  Draws a non-antialiased rectangle outline, then restores the
    //  paint style and antialiasing.
    // =====================================================================
    public final void strokeRect(int x, int y, int w, int h) {
        // The offset is applied once here. The Android Canvas rectangle then runs to ox + w and oy
        // + h: for x=2, translateX=10 and w=5, it spans 12 to 17.
        Painter c = canvas;
        int ox = x + translateX;
        int oy = y + translateY;
        // Nothing is drawn when the painter has no canvas or paint, and in that case the paint
        // style is never touched.
        if (c.canvas != null && c.paint != null) {
            // The previous style is kept so that the shared paint is not left in STROKE mode for
            // later fills.
            Paint.Style oldStyle = c.paint.getStyle();
            c.paint.setStyle(Paint.Style.STROKE);
            c.paint.setAntiAlias(false);
            c.canvas.drawRect(ox, oy, ox + w, oy + h, c.paint);
            // Antialiasing is set back to true, not to its earlier value, so the paint always
            // leaves this method antialiased.
            c.paint.setAntiAlias(true);
            c.paint.setStyle(oldStyle);
        }
    }

    // =====================================================================
    //  drawChars(char[],int,int,int,int)
    //  drawText(new String(data, off, len), translateX + x, translateY + y)
    // =====================================================================
    public final void drawChars(char[] data, int offset, int length, int x, int y) {
        // Builds a String from a slice of data. offset and length must lie within the array, or
        // the String constructor throws.
        canvas.drawString(new String(data, offset, length), translateX + x, translateY + y);
    }

    // =====================================================================
    //  drawTruncatedText(String,int,int,int,int)
    //  Truncates string to fit row width, appends "..." ellipsis.
    //  Delegates to drawAlignedText() with alignment (1, 2).
    // =====================================================================
    public final void drawTruncatedText(String text, int x, int y, int width, int height) {
        // Null or empty text draws nothing.
        if (text == null || text.length() == 0) return;
        Painter names = canvas;
        TextMeasurer font = names.getFont();
        // The ellipsis width is reserved first, so the kept characters plus "..." fit within
        // width.
        int ellipsisW = font.stringWidth("...");
        TextMeasurer f2 = names.getFont();
        int textW = f2.stringWidth(text);
        if (textW > width) {
            char[] chars = text.toCharArray();
            // fitChars returns how many leading characters fit in the reduced width. Example:
            // width 100 and an ellipsis of 12 leave 88 pixels for the kept characters.
            int fit = StringUtil.fitChars(chars, width - ellipsisW, names);
            String truncated = text.substring(0, fit);
            // The ellipsis is appended only when characters were actually dropped.
            if (fit < text.length()) {
                truncated = truncated + "...";
            }
            // In drawAlignedText, alignment (1, 2) means left-aligned horizontally and centred
            // vertically.
            drawAlignedText(truncated, x, y, width, height, 1, 2);
        } else {
            drawAlignedText(text, x, y, width, height, 1, 2);
        }
    }

    // =====================================================================
    //  drawText(String,int,int,int,int,int,int)
    //  Delegates to drawAlignedText().
    // =====================================================================
    public final void drawText(String text, int x, int y, int width, int height,
                                int alignH, int alignV) {
        // For alignH, 2 centres the text and 3 right-aligns it. For alignV, 2 centres it and 3
        // bottom-aligns it. Any other value leaves the text at the box's left or top.
        drawAlignedText(text, x, y, width, height, alignH, alignV);
    }

    // =====================================================================
    //  drawWrappedText(String,int,int,int,int,int,int,TextMeasurer,int)
    //  Breaks text into lines that fit the padded width, draws each line
    //  and advances y by lineHeight until the box bottom is reached.
    //  Returns the resulting y.
    // =====================================================================
    public final int drawWrappedText(String text, int x, int top, int width, int height,
                                      int y, int padding, TextMeasurer font, int lineHeight) {
        // Null text still advances by one line height, so callers laying out rows keep their
        // spacing.
        if (text == null) return y + lineHeight;
        // Padding is taken off both sides. Example: width 200 with padding 8 gives 184 pixels per
        // line.
        int maxWidth = width - (padding << 1);
        while (true) {
            // Returns the count of leading characters that fit. When it equals the remaining
            // length, this is the last line. A return of 0 still ends the loop, because y keeps
            // growing until it reaches top + height.
            int breakPos = font.fitChars(text, maxWidth);
            boolean more = breakPos != text.length();
            String line;
            if (more) {
                line = text.substring(0, breakPos);
                text = text.substring(breakPos, text.length());
            } else {
                line = text;
            }
            // Each line is drawn left- and top-aligned at the current y, with x moved in by the
            // padding.
            drawText(line, x + padding, y, width - (padding << 1), height, 1, 1);
            y += lineHeight;
            // Stops after the last piece of text, or once y reaches the box bottom even if text
            // remains. Example: top 0, height 50, lineHeight 20 and y starting at 0 draws at most
            // three lines and returns 60.
            if (y < top + height && more) {
                continue;
            }
            break;
        }
        return y;
    }

    // =====================================================================
    //  Private helper: drawAlignedText(String, int, int, int, int, int, int)
    //  Shared by drawTruncatedText (1,2) and drawText.
    // =====================================================================
    private void drawAlignedText(String text, int x, int y, int width, int height,
                                  int alignH, int alignV) {
        // The text width is summed character by character from the font's cached widths. Null text
        // counts as width 0.
        TextMeasurer font = canvas.getFont();
        int textWidth;
        if (text == null) {
            textWidth = 0;
        } else {
            int len = text.length();
            textWidth = 0;
            for (int i = 0; i < len; i++) {
                textWidth += font.cachedCharWidth(text.charAt(i));
            }
        }
        int fontHeight = font.getFontHeight();

        // Fall back to left / bottom alignment if text exceeds bounds
        if (textWidth >= width) {
            // Text too wide for the box therefore starts at the box's left edge instead of at a
            // negative offset.
            alignH = 1;
        }
        if (fontHeight >= height) {
            // When the font is at least as tall as the box, vertical alignment is forced to 3. If
            // the heights are exactly equal, the vSpace >= 0 branch then gives an offset of 0.
            alignV = 3;
        }

        // --- Horizontal alignment ---
        int hOffset = 0;
        if (alignH == 2) {
            // Centring example: width 100 and text width 60 give hOffset 20.
            hOffset = (width - textWidth) >> 1;
        }
        if (alignH == 3) {
            hOffset = width - textWidth;
        }
        // Negative offsets are clamped to 0, so the text never starts left of x.
        if (hOffset <= 0) {
            hOffset = 0;
        }
        int absX = x + hOffset;

        // --- Vertical alignment ---
        int vSpace = height - fontHeight;
        int vOffset;
        if (vSpace >= 0) {
            vOffset = 0;
            if (alignV == 2) {
                // The +1 rounds an odd leftover half upward. Example: height 21 and font 14 give
                // (7 + 1) >> 1 = 4.
                vOffset = ((height - fontHeight) + 1) >> 1;
            }
            if (alignV == 3) {
                vOffset = height - fontHeight;
            }
        } else {
            // Text taller than the box: shift up by half the overflow, at least 1
            int absSpace = -vSpace;
            // Example: font 20 in a box of 15 gives overflow 5, half 2 and vOffset -2. An overflow
            // of 1 gives half 0, so vOffset is -1.
            int half = absSpace >> 1;
            if (half == 0) {
                vOffset = -1;
            } else {
                vOffset = -half;
            }
        }
        int absY = vOffset + y;

        // The translation is added only here, after alignment, so callers pass untranslated box
        // coordinates.
        canvas.drawString(text, absX + translateX, absY + translateY);
    }

    // =====================================================================
    //  drawBitmap(Picture2, int, int)
    // =====================================================================
    public final void drawBitmap(Picture2 img, int x, int y) {
        // Draws the image unscaled, with its origin at the translated point.
        canvas.drawImage(img, translateX + x, translateY + y);
    }

    // =====================================================================
    //  drawBitmapInRect(Picture2, int, int, int, int)
    //  Draws bitmap scaled into a destination rect via canvas.drawImageRect()
    // =====================================================================
    public final void drawBitmapInRect(Picture2 img, int x, int y, int w, int h) {
        // The source rect covers the whole image. The painter receives it together with a w by h
        // destination at the translated point.
        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        int dx1 = translateX + x;
        int dy1 = translateY + y;
        Rect dst = new Rect(dx1, dy1, dx1 + w, dy1 + h);
        canvas.drawImage(img, src, dst);
    }

    // =====================================================================
    //  fillGradient(int,int,int,int,int,int)
    //  Fills a triangle by drawing lines with the paint set to FILL.
    // =====================================================================
    public final void fillGradient(int x1, int y1, int x2, int y2, int x3, int y3) {
        Painter c = canvas;
        // All three vertices are translated first, so the drawing below works only in translated
        // coordinates.
        int ax = x1 + translateX;
        int ay = y1 + translateY;
        int bx = x2 + translateX;
        int by = y2 + translateY;
        int cx = x3 + translateX;
        int cy = y3 + translateY;

        // The old style is captured so that the shared paint returns to it at the end.
        Paint.Style oldStyle = c.paint.getStyle();
        c.paint.setStyle(Paint.Style.FILL);

        // The loop bound comes from the a-to-c vertical distance minus one. Example: ay 20 and cy
        // 10 give 9, so the loop draws lines for i from 1 to 8.
        int segments = ay - cy - 1;
        // When b and c share a row, each pass joins b shifted right and down by i to c shifted
        // left and down by i. The three edges are drawn afterwards.
        if (by == cy) {
            // b and c lie on the same row
            for (int i = 1; i < segments; i++) {
                c.drawLine(bx + i, by + i, cx - i, cy + i);
            }
            c.drawLine(ax, ay, bx, by);
            c.drawLine(ax, ay, cx, cy);
            c.drawLine(bx, by, cx, cy);
        } else if (bx == cx) {
            // b and c lie on the same column
            for (int i = 0; i <= (by - cy); i++) {
                // When b and c share a column, each line joins a to a point on that column,
                // stepping from cy down to by. Nothing is drawn if by < cy. If neither case holds,
                // only the style is set and reset.
                c.drawLine(bx, cy + i, ax, ay);
            }
        }
        c.paint.setStyle(oldStyle);
    }

    // =====================================================================
    //  drawColorBar(int[],int,int,int,int)
    //  Four segments stacked top to bottom.
    // =====================================================================
    public final void drawColorBar(int[] colors, int x, int y, int w, int h) {
        // The arguments true, 1, 4 mean translated drawing, segments stacked vertically, and four
        // segments, so colors needs at least four entries.
        drawColorBarDirection(colors, x, y, w, h, true, 1, 4);
    }

    /**
     * Draws {@code count} colored segments.
     * Direction: 1 = stacked top to bottom, -1 = side by side left to right.
     * When {@code horizontal} is true the segments are drawn relative to the
     * current translation, otherwise directly on the painter.
     */
    public final void drawColorBarDirection(int[] colors, int x, int y, int w, int h,
                                        boolean horizontal, int direction, int count) {
        // The original paint color is put back at the end through setAlpha.
        int origColor = canvas.paint.getColor();
        if (direction == 1) {
            // count must be positive, because zero makes h / count throw. Leftover pixels go one
            // each to the first segments: h 10 with count 4 gives base 2 and remainder 2, so the
            // heights are 3, 3, 2, 2, summing to 10.
            int segH = h / count;
            int remainder = h % count;
            for (int i = 0; i < count; i = i + 1) {
                int extra = remainder;
                remainder = remainder - 1;
                int segH2 = segH + (extra > 0 ? 1 : 0);
                setAlpha(colors[i]);
                // The translated path adds translateX and translateY. The other path hands raw
                // coordinates to the painter.
                if (horizontal) {
                    drawArc(x, y, w, segH2);
                } else {
                    canvas.fillRect(x, y, w, segH2);
                }
                // Each segment starts where the previous one ended, so the bar has no gaps or
                // overlaps.
                y = y + segH2;
            }
        } else if (direction == -1) {
            // The width is split the same way. Example: w 7 with count 3 gives widths 3, 2, 2.
            int segW = w / count;
            int remainder = w % count;
            for (int i = 0; i < count; i = i + 1) {
                int extra = remainder;
                remainder = remainder - 1;
                int segW2 = segW + (extra > 0 ? 1 : 0);
                setAlpha(colors[i]);
                if (horizontal) {
                    drawArc(x, y, segW2, h);
                } else {
                    canvas.fillRect(x, y, segW2, h);
                }
                x = x + segW2;
            }
        }
        // Any direction other than 1 or -1 draws nothing but still resets the color.
        setAlpha(origColor);
    }

    // =====================================================================
    //  drawColorBarVertical(int[],int,int,int,int)
    // =====================================================================
    public final void drawColorBarVertical(int[] colors, int x, int y, int w, int h) {
        // Works like direction 1 with translation, but the segment count follows colors.length. An
        // empty array makes h / 0 throw.
        int origColor = canvas.paint.getColor();
        int segH = h / colors.length;
        int remainder = h % colors.length;
        for (int i = 0; i < colors.length; i = i + 1) {
            int extra = remainder;
            remainder = remainder - 1;
            int segH2 = segH + (extra > 0 ? 1 : 0);
            setAlpha(colors[i]);
            drawArc(x, y, w, segH2);
            y = y + segH2;
        }
        setAlpha(origColor);
    }
}
