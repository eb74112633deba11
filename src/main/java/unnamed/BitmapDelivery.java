/*
 * Runnable posted to the main looper that hands a downloaded bitmap to its task's callback.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapDelivery implements Runnable {
    private DownloadTask task;
    private Bitmap bitmap;

    BitmapDelivery(DownloadTask task, Bitmap bm) {
        this.task = task;
        this.bitmap = bm;
    }

    @Override
    public final void run() {
        this.task.callback.onLoaded(this.bitmap);
    }
}
