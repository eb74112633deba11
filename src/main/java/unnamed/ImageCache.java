/*
 * Singleton image store with two layers. The first is an in-memory map from keys to
 * soft-referenced drawables, backed by files in the directory NaviManager reports. The second is
 * item icons, read from or downloaded into the card image directory. getCached and loadFromDisk
 * fill the map from files and putBytes fills it from encoded bytes, all through put. loadBitmap
 * serves icons from disk or starts a DownloadTask, which builds its path from imageDir and
 * downloads through fetchBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.uc.util.FileUtils;
import com.uc.util.StringSplitter;

import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

public final class ImageCache {
    /**
     * Size above which put first purges collected entries; it is not a hard cap.
     */
    private static int MAX_CACHED_BITMAPS;
    private static ImageCache sInstance;

    private HashMap cache;
    /**
     * Receives CacheEntry references after the collector clears their drawables; drained only by
     * evictCleared.
     */
    private ReferenceQueue queue;
    private String cacheDir;
    String imageDir;

    static {
        MAX_CACHED_BITMAPS = 35;
        sInstance = new ImageCache();
    }

    private ImageCache() {
        this.cache = new HashMap();
        this.queue = new ReferenceQueue();
        this.cacheDir = "";
        this.imageDir = "";
        NaviManager.getInstance();
        this.cacheDir = NaviManager.getDirPath();
        String imgDir = CardCache.getImageDir();
        this.imageDir = imgDir;
    }

    public static ImageCache getInstance() {
        return sInstance;
    }

    /**
     * Loads from cacheDir on a miss and reloads once if the soft reference was cleared; returns
     * null when no file exists or decoding fails.
     */
    public final BitmapDrawable getCached(String key) {
        if (!this.cache.containsKey(key)) {
            this.loadFromDisk(key);
        }

        CacheEntry entry = (CacheEntry) this.cache.get(key);
        BitmapDrawable drawable = null;
        if (entry != null) {
            drawable = (BitmapDrawable) entry.get();
            // the soft reference was cleared: reload from disk
            if (drawable == null) {
                // loadFromDisk stores a new CacheEntry, so the map is read again instead of
                // reusing the stale entry.
                if (this.loadFromDisk(key)) {
                    drawable = (BitmapDrawable) ((CacheEntry) this.cache.get(key)).get();
                }
            }
        }
        return drawable;
    }

    /**
     * Returns the item's icon from the image directory if it is there.
     * Otherwise starts a background download that hands the bitmap to
     * the callback once it is available, and returns null.
     */
    public final BitmapDrawable loadBitmap(CardItem dataItem, ImageCallback callback) {
        BitmapDrawable bd = null;
        String tpath = this.imageDir + dataItem.getIconPath();

        if (!(StringSplitter.isEmpty(dataItem.getIconPath())) && FileUtils.exists(tpath)) {
            try {
                // An out-of-memory error here leaves bd null and does not fall back to a download.
                bd = new BitmapDrawable(tpath);
            } catch (OutOfMemoryError e) { }
        }
        else if (dataItem != null && !StringSplitter.isEmpty(dataItem.getIconUrl())) {
            // Each call starts its own thread, so repeated calls for one item start duplicate
            // downloads.
            new Thread(new DownloadTask(this, dataItem, callback)).start();
        }
        return bd;
    }

    // loads a drawable from the image directory
    public final BitmapDrawable getFromFile(String fileName) {
        BitmapDrawable bd = null;
        if (!TextUtils.isEmpty(fileName)) {
            String path = this.imageDir + fileName;
            try {
                bd = new BitmapDrawable(path);
            } catch (Throwable e) { }
        }
        return bd;
    }

    // download and decode bitmap
    public static Bitmap fetchBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        HttpURLConnection con = null;
        try {
            // Connecting gives up after 10 s and reading after 30 s; every failure, timeouts
            // included, yields null.
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            is = (InputStream) con.getContent();
            if (is != null) {
                try {
                    bm = BitmapFactory.decodeStream(is);
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (SocketTimeoutException e) {
        } catch (Exception e) {
        } finally {
            // Stream and connection are released on every path, whether decoding succeeded or not.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) { }
            }

            if (con != null) {
                con.disconnect();
            }
        }

        return bm;
    }

    /**
     * Returns true only if the file under cacheDir decoded into a drawable with a bitmap; on
     * out-of-memory it purges cleared entries and returns false.
     */
    public final boolean loadFromDisk(String key) {
        boolean result = false;
        if (key != null && key.length() > 0 && FileUtils.exists(this.cacheDir + key)) {
            try {
                result = this.put(key, new BitmapDrawable(this.cacheDir + key));
            } catch (OutOfMemoryError e) {
                this.evictCleared();
            }
        }
        return result;
    }

    /**
     * Null, empty or undecodable bytes return false and leave the map unchanged.
     */
    public final boolean putBytes(String key, byte[] data) {
        boolean added;
        if (data != null && data.length > 0) {
            Bitmap bm = null;
            try {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError e) { }
            if (bm != null) {
                added = this.put(key, new BitmapDrawable(bm));
                return added;
            }
        }
        added = false;
        return added;
    }

    private boolean put(String key, BitmapDrawable bitmap) {
        boolean result = true;
        if (bitmap.getBitmap() == null) {
            result = false;
        }
        else {
            // Example: with 36 entries the purge runs first, but the new entry is added even if
            // nothing was collected, so the map can keep growing.
            if (this.cache.size() > MAX_CACHED_BITMAPS) {
                this.evictCleared();
            }
            
            CacheEntry entry = new CacheEntry(key, bitmap, this.queue);
            // An existing key is replaced; its old entry, once enqueued, is skipped by the
            // identity check in evictCleared.
            this.cache.put(key, entry);
        }
        return result;
    }

    // drops the entries whose bitmaps were collected
    private void evictCleared() {
        while(true) {
            CacheEntry entry = (CacheEntry) this.queue.poll();
            if (entry == null) {
                break;
            }
            // Remove only if the map still holds this exact entry, so a newer entry for the same
            // key survives.
            if (this.cache.get(entry.key) == entry) {
                this.cache.remove(entry.key);
            }
        }
    }

    public final void remove(String key) {
        this.cache.remove(key);
        FileUtils.delete(this.cacheDir + key);
    }

    /**
     * Counts only in-memory keys, including ones whose drawable was already collected; files not
     * yet loaded are not counted.
     */
    public final boolean contains(String key) {
        return this.cache.containsKey(key);
    }
}
