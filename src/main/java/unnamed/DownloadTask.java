/*
 * Background job that gets an item's icon bitmap. It decodes a previously saved file when one
 * exists; otherwise it downloads from the icon URL and saves the result for next time. It then
 * posts a BitmapDelivery so the callback receives the bitmap on the main thread. If neither path
 * yields a bitmap, the callback is never called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.uc.platform.BitmapHelper;
import com.uc.util.FileUtils;

final class DownloadTask implements Runnable {
    private CardItem request;
    final ImageCallback callback;
    private ImageCache cache;

    DownloadTask(ImageCache cache, CardItem item, ImageCallback callback) {
        this.cache = cache;
        this.request = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String iconUrl = this.request.getIconUrl();
        // The file name is the hash code of the item URL, not of the icon URL, inside the icon
        // folder under the image directory.
        String cacheFile = this.cache.imageDir + this.request.getIconFolder() + "/" + this.request.getUrl().hashCode();

        try {
            Bitmap bitmap = null;
            if (FileUtils.exists(cacheFile)) {
                bitmap = BitmapHelper.decodeFile(cacheFile);
            }
            else {
                bitmap = ImageCache.fetchBitmap(iconUrl);
                if (bitmap != null) {
                    BitmapHelper.encodeToFile(bitmap, cacheFile);
                }
            }
            
            // the callback runs on the main thread
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(new BitmapDelivery(this, bitmap));
            }
        }
        catch (Throwable e) {
        }
    }
}
