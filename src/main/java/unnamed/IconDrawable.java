/*
 * Builds the letter icon once in create and afterwards only copies it to the canvas. create asks
 * hostOf for the URL's host and firstLetter for the first letter or digit of the title, falling
 * back to the host's. It then paints the background and the centred letter into a square ARGB
 * bitmap sized from the display density. The drawable keeps that bitmap, reports its size as the
 * intrinsic size and stretches it over its bounds when drawn. Alpha and colour filter go to the
 * one paint used for that copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A site icon made when the site has none: the first letter of its title (or host) on a rounded
 * square whose colour follows from the host, drawn once into a bitmap.
 */
public final class IconDrawable extends Drawable {
    private static final int SIZE_DP = 48;
    private static final int[] COLORS = {0xFF3F8FD2, 0xFF4CAF50, 0xFFF57C00, 0xFF8E5CC2, 0xFFD84343, 0xFF00979C};

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private IconDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon for a site; null when neither title nor URL gives a letter. */
    public static IconDrawable create(Context context, String title, String url) {
        String host = hostOf(url);
        String label = firstLetter(title);
        if (label == null) {
            label = firstLetter(host);
        }
        if (label == null || context == null) {
            return null;
        }
        // 48 dp at density 2.75 gives 132 px; a size of 0 or below falls back to 48 px.
        int size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
        if (size <= 0) {
            size = SIZE_DP;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Keying on the host gives a site the same colour whatever its title; with no host, the
        // letter itself picks the colour.
        String key = host != null ? host : label;
        // Masking clears the sign bit, so the remainder lies in 0..5; for key "a", hashCode 97 % 6
        // = 1 gives the second colour.
        back.setColor(COLORS[(key.hashCode() & 0x7fffffff) % COLORS.length]);
        // One sixth of the side: 22 px corners on a 132 px icon.
        float radius = size / 6f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, back);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(0xFFFFFFFF);
        text.setTextSize(size / 2f);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = text.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph box
        // vertically: with size 132, ascent -30 and descent 8, the baseline is 66 + 11 = 77.
        canvas.drawText(label, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2f, text);
        return new IconDrawable(bitmap);
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // With no bounds set the bitmap is drawn at its own size at the origin; otherwise it is
        // scaled into the bounds, filtered by the paint's flag.
        if (bounds.isEmpty()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        // Translucent because the rounded corners stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /** The host of url without "www.", or null. */
    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        String host = url;
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = 0;
        while (end < host.length() && "/?#:".indexOf(host.charAt(end)) < 0) {
            end++;
        }
        host = host.substring(0, end);
        if (host.startsWith("www.")) {
            host = host.substring(4);
        }
        return host.length() == 0 ? null : host;
    }

    private static String firstLetter(String text) {
        if (text == null) {
            return null;
        }
        // The first letter or digit counts, upper-cased: "(hello" gives "H", " 3d" gives "3"; text
        // with neither gives null.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                return String.valueOf(Character.toUpperCase(c));
            }
        }
        return null;
    }
}
