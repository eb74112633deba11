/*
 * Wraps an anti-aliased Paint at one text size and measures strings and characters with it,
 * caching per-character widths and two font metrics in one int array. Static fields hold shared
 * text sizes and drawing constants used by Painter, and a default instance at the medium size
 * backs Painter's one-argument constructor. A cache slot holding zero means not yet measured, so
 * each slot is filled on first use and then kept for the instance's lifetime.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;

public final class TextMeasurer {
    public static float scale;
    public static int textSizeSmall = 16;
    public static int textSizeMedium = 19;
    public static int textSizeLarge = 22;
    public static int textSizeSmaller = 14;
    public static int textSizeTiny = 12;
    public static int textSizeXLarge = 24;
    public static int textSizeXXLarge = 26;
    /**
     * Dash pattern of 5 pixels on and 5 off, starting 1 pixel into the pattern.
     */
    public static PathEffect dottedEffect = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
    /**
     * Dash pattern of 10 pixels on and 5 off, starting 1 pixel into the pattern.
     */
    public static PathEffect dashedEffect = new DashPathEffect(new float[]{10.0F, 5.0F, 10.0F, 5.0F}, 1.0F);
    public static float lineWidth = 2.0F;
    public static float ratio = 0.16F;
    public static float baseDensity = 160.0F;
    public static float padding = 6.0F;
    public static float rowHeight = 60.0F;
    public static float alpha = 0.7F;
    public static float margin = 10.0F;
    public static float spacing = 12.0F;
    /**
     * Cache layout: slots 0 to 94 hold printable ASCII from ' ' to '~', slot 95 (cacheSize - 4)
     * the shared CJK width, slot 96 the ascent offset and slot 97 (cacheSize - 2) the font height.
     */
    private static int cacheSize = 99;
    private static int ascentIndex = 96;
    private static int heightIndex = cacheSize - 2;
    // created after the cache constants so that its width cache gets its full size
    private static final TextMeasurer defaultInstance = new TextMeasurer(0, textSizeMedium);
    private int[] widthCache = new int[cacheSize];
    private int textSize;
    private Paint paint;

    public static void initMetrics() {
        Paint paint = new Paint();
        paint.setTextSize((float) textSizeSmall);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        float top = fontMetrics.top;
        paint.setTextSize((float) textSizeMedium);
        Paint.FontMetrics fontMetrics1 = paint.getFontMetrics();
        float bottom1 = fontMetrics1.bottom;
        float top1 = fontMetrics1.top;
        paint.setTextSize((float) textSizeLarge);
        Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
        float bottom2 = fontMetrics2.bottom;
        float top2 = fontMetrics2.top;
    }

    private TextMeasurer(int style, int size) {
        // A size of 0 falls back to textSizeSmall, so create(0, 0) gives 16 while the default
        // instance gets 19.
        this.textSize = size == 0 ? textSizeSmall : size;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize((float) this.textSize);
        Typeface typeface = Typeface.DEFAULT;
        // Styles 1 and 3 both switch on fake bold; every style keeps the default normal typeface.
        switch (style) {
            case 1:
                this.paint.setFakeBoldText(true);
                break;
            case 3:
                this.paint.setFakeBoldText(true);
                break;
            default:
                break;
        }
        this.paint.setTypeface(Typeface.create(typeface, 0));
        this.paint.setTextAlign(Paint.Align.LEFT);
    }

    public static TextMeasurer getDefault() {
        return defaultInstance;
    }

    public static TextMeasurer create(int style, int size) {
        return new TextMeasurer(style, size);
    }

    public final int getTextSize() {
        return this.textSize;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    /**
     * Returns the same Paint object as getPaint, not a copy, so changes made through it affect all
     * later measurements.
     */
    public final Paint getPaintInstance() {
        return this.paint;
    }

    public final int stringWidth(String str) {
        return (int) this.paint.measureText(str);
    }

    public final int charWidth(char c) {
        char[] chars = new char[1];
        chars[0] = c;
        // The measured width is truncated to int, so fractional widths are lost.
        return (int) this.paint.measureText(chars, 0, 1);
    }

    public static void reset() {

    }

    public final int cachedCharWidth(char ch) {
        // CJK characters share one cache slot, printable ASCII has its own slots
        int replaceWithMultiByteIndex;
        // E.g. 'A' (65) maps to slot 33, while every character in the CJK range shares slot 95 and
        // is measured once as '一', assuming all of them are equally wide.
        if (ch >= '一' && ch <= '龥') {
            replaceWithMultiByteIndex = cacheSize - 4;
        } else if (ch >= ' ' && ch <= '~') {
            replaceWithMultiByteIndex = ch - 32;
        } else {
            replaceWithMultiByteIndex = -1;
        }
        if (replaceWithMultiByteIndex == -1) {
            return charWidth(ch);
        } else {
            // A character that measures 0 pixels stays 0 and is measured again on every call.
            if (this.widthCache[replaceWithMultiByteIndex] == 0) {
                this.widthCache[replaceWithMultiByteIndex] = charWidth(replaceWithMultiByteIndex == cacheSize - 4 ? '一' : ch);
            }
            return this.widthCache[replaceWithMultiByteIndex];
        }
    }

    public final int getFontHeight() {
        if (this.widthCache[heightIndex] == 0) {
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            // Height is |top| + |bottom| of the font metrics, e.g. top -18 and bottom 5 give 23.
            this.widthCache[heightIndex] = (int) (Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom));
        }
        return this.widthCache[heightIndex];
    }

    // returns how many leading characters of str fit into maxWidth
    public final int fitChars(String str, int maxWidth) {
        int length = str.length();
        int measureTextWidth = stringWidth(str);
        int fitCount = maxWidth / charWidth('\u66e6');
        // A string that fits whole returns its full length without measuring further.
        if (measureTextWidth <= maxWidth) {
            fitCount = length;
        }
        if (fitCount < length) {
            int width = stringWidth(str.substring(0, fitCount));
            for (int nextWidth = charWidth(str.charAt(fitCount)); width + nextWidth < maxWidth; nextWidth = charWidth(str.charAt(fitCount))) {
                width += nextWidth;
                if (++fitCount >= length) {
                    return fitCount;
                }
            }
            return fitCount;
        }
        return length;
    }

    public final int charsWidth(char[] chars, int start, int length) {
        // Out-of-range start or length returns 0 instead of throwing.
        if (chars == null || start < 0 || start >= chars.length || length + start > chars.length) {
            return 0;
        } else {
            return (int) this.paint.measureText(chars, start, length);
        }
    }

    public final int getAscentOffset() {
        if (this.widthCache[ascentIndex] == 0) {
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            // The offset is the distance between the font's top and its ascent, e.g. ascent -17
            // and top -19 give 2, cached in slot 96.
            this.widthCache[ascentIndex] = Math.abs((int) (this.paint.ascent() - fontMetrics.top));
        }
        return this.widthCache[ascentIndex];
    }
}
