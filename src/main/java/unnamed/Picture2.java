/*
 * Holds an Android Bitmap built from a size, a resource, a stream or a byte array, through static
 * factories over private constructors. Every construction path catches OutOfMemoryError, leaves
 * bitmap null and requests a garbage collection, so callers must expect an empty picture, for
 * which getWidth and getHeight report 0. Only the size-based constructor creates a Canvas, which
 * getPainter wraps so callers can draw into the bitmap. Painter reads the filtered flag to choose
 * a smoothing paint when drawing the picture scaled.
 */
package unnamed;
import com.uc.util.StringSplitter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.uc.platform.BitmapHelper;
import com.uc.platform.DeviceInfo;

import java.io.InputStream;

public final class Picture2 {
    public Bitmap bitmap;
    private Canvas canvas = null;
    private int scaledWidth = 1;
    private int scaledHeight = 1;
    private float scale = 1.0F;
    private boolean filtered = false;

    private Picture2(int width, int height) {
        try {
            // Blacklisted devices get ARGB_8888; others get RGB_565, which uses half the memory
            // per pixel and has no alpha channel.
            if (DeviceInfo.isBlacklistedDevice()) {
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
        } catch (OutOfMemoryError e) {
            this.bitmap = null;
            System.gc();
        }

        // Without a bitmap no canvas is made, so getPainter returns a Painter whose canvas checks
        // skip drawing.
        if (this.bitmap != null) {
            this.canvas = new Canvas(this.bitmap);
        }
    }

    private Picture2(Resources resources, int id) {
        try {
            BitmapFactory.Options retValue = new BitmapFactory.Options();
            // Decoding goes through ThemeManager rather than BitmapFactory directly.
            Bitmap decodedBitmap = ThemeManager.getInstance().decodeResource(resources, id, retValue);
            this.bitmap = decodedBitmap;
        } catch (OutOfMemoryError e) {
            this.bitmap = null;
            System.gc();
        }
    }

    private Picture2(InputStream stream) {
        try {
            Bitmap decodedBitmap = BitmapFactory.decodeStream(stream);
            this.bitmap = decodedBitmap;
        } catch (OutOfMemoryError e) {
            this.bitmap = null;
            System.gc();
        }
    }

    private Picture2(byte[] data, int length) {
        try {
            // Decodes the first length bytes with options from BitmapHelper; a decode that fails
            // without an error leaves bitmap null.
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, length, BitmapHelper.createOptions());
            this.bitmap = decodedBitmap;
        } catch (OutOfMemoryError e) {
            this.bitmap = null;
            System.gc();
        }
    }

    public static final Picture2 fromResourceId(Resources resources, int id) {
        return new Picture2(resources, id);
    }

    public static Picture2 create(int width, int height) {
        if (width > 0 && height > 0) {
            return new Picture2(width, height);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static Picture2 fromBytes(byte[] data, int length) {
        // data must be non-empty and length within 0 to data.length; e.g. a 10-byte array with
        // length 12 throws ArrayIndexOutOfBoundsException.
        if (data.length > 0 && length >= 0 && length <= data.length) {
            return new Picture2(data, length);
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static Picture2 fromResourceName(Resources resources, String resName, String resType, String packageN) {
        Picture2 image2 = null;
        if (resources != null) {
            // getIdentifier returns 0 for an unknown name, and the method then returns null.
            int resId = resources.getIdentifier(resName, resType, packageN);
            if (resId != 0) {
                InputStream imageStream = null;
                try {
                    imageStream = resources.openRawResource(resId);
                    // Any exception while opening or decoding is swallowed and yields null; the
                    // stream is closed in finally either way.
                    image2 = fromStream(imageStream);
                } catch (Exception e) {
                } finally {
                    StringSplitter.close(imageStream);
                }
            }
        }
        return image2;
    }

    public final Painter getPainter() {
        // Each call returns a new Painter on this picture's canvas, which is null unless the
        // picture came from create.
        return new Painter(this.canvas);
    }

    public final int getWidth() {
        return this.bitmap != null ? this.bitmap.getWidth() : 0;
    }

    public final int getHeight() {
        return this.bitmap != null ? this.bitmap.getHeight() : 0;
    }

    public static Picture2 fromStream(InputStream is) {
        return new Picture2(is);
    }

    @Override
    public final String toString() {
        return this.bitmap == null ? "NULL" : this.bitmap.toString();
    }

    public final void recycle() {
        // Recycling frees the pixel memory once; afterwards bitmap is null and the size getters
        // return 0.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        this.bitmap = null;
    }

    public final Bitmap getScaledBitmap() {
        try {
            // With scale above 1 the copy is sized scaledWidth by scaledHeight, otherwise it keeps
            // the original size; any failure, including a null bitmap or running out of memory,
            // returns the current bitmap, which may be null.
            return this.scale > 1.0F ? Bitmap.createScaledBitmap(this.bitmap, this.scaledWidth, this.scaledHeight, true) : Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth(), this.bitmap.getHeight(), true);
        } catch (Throwable e) {
            return this.bitmap;
        }
    }


    public final void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public final boolean isFiltered() {
        return this.filtered;
    }

    public final void release() {
        // Same effect as recycle: frees the pixels once and leaves the picture empty.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        this.bitmap = null;
    }
}
