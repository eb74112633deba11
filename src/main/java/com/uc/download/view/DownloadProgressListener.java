/*
 * Forwards every animation callback (start, update and end) to the item view, so all three stages
 * redraw the progress the same way, from current and total, and the text from current alone.
 */
package com.uc.download.view;

import unnamed.Animation2;
import unnamed.AnimationListener;

final class DownloadProgressListener implements AnimationListener {
    private DownloadItemView itemView;

    DownloadProgressListener(DownloadItemView view) {
        itemView = view;
    }

    public final void onStart(Animation2 animation, long current, long total) {
        itemView.updateProgress(current, total);
        itemView.updateProgressText(current);
    }

    public final void onEnd(Animation2 animation, long current, long total) {
        itemView.updateProgress(current, total);
        itemView.updateProgressText(current);
    }

    public final void onUpdate(Animation2 animation, long current, long total) {
        itemView.updateProgress(current, total);
        itemView.updateProgressText(current);
    }

}
