package unnamed;

import android.graphics.Bitmap;

/**
 * Receives, on the main thread, a card image that ImageCache had to download.
 */
public interface ImageCallback {
    void onLoaded(Bitmap bitmap);
}
