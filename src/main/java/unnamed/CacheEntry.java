/*
 * Soft reference to a cached drawable that keeps its map key, so cleared entries can be found and
 * removed.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class CacheEntry extends SoftReference {
    String key;

    public CacheEntry(String key, BitmapDrawable drawable, ReferenceQueue queue) {
        super(drawable, queue);
        this.key = "";
        this.key = key;
    }
}
