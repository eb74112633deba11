/*
 * Runs a background loop that counts ticks of about one millisecond. Once the count passes the
 * cursor's fade-out delay, it publishes a falling alpha to the UI thread, where
 * TabCursor.updateAlpha applies it. When the fade window ends the loop stops, and the post-execute
 * step sets alpha to zero.
 */
package com.uc.widget.tabbar;

import android.os.AsyncTask;

final class CursorTask extends AsyncTask {

    private int       elapsed = 0;                // elapsed ticks
    boolean       running = true;
    private TabCursor cursor;
    
    private CursorTask(TabCursor indicator) {
        this.cursor = indicator;
    }

    CursorTask(TabCursor indicator, byte unused) {
        this(indicator);
    }

    @Override
    protected final Object doInBackground(final Object[] values) {
        return animate();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        TabCursor.updateAlpha(cursor, 0);
    }

    @Override
    protected final void onProgressUpdate(final Object[] values) {
        final Integer[] i = (Integer[]) values;
        TabCursor.updateAlpha(cursor, i[0]);
    }

    public final synchronized void reset() {
        elapsed = 0;
    }

    private Void animate() {

        while (running) {
            try {
                // wait a millisecond
                Thread.sleep(1l);
                final int elapsed;
                synchronized (this) {
                    // Incremented under the same lock as reset(), so a reset from another thread
                    // restarts the fade from tick zero.
                    elapsed = ++this.elapsed;
                }

                // handle fade out
                if (elapsed >= cursor.fadeOutDelay
                        && elapsed < cursor.fadeOutDelay + cursor.fadeOutDuration) {
                    // Alpha falls linearly from maxAlpha; with maxAlpha 255, delay 100, duration
                    // 50 and tick 125 it is 255 - 25*255/50 = 255 - 127 = 128.
                    publishProgress(new Integer[] { cursor.maxAlpha - (elapsed - cursor.fadeOutDelay)
                            * cursor.maxAlpha / cursor.fadeOutDuration });
                } else if (elapsed >= cursor.fadeOutDelay + cursor.fadeOutDuration) {
                    // stop the task
                    running = false;
                }
            } catch (InterruptedException e) {
            }
        }

        return null;
    }
}
