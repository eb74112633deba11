package com.uc.browser;

import com.uc.widget.UCCustomProgressBar;

/**
 * Drives the page progress bar for the window it is bound to: while bound, a ProgressBarTimer
 * advances every window's progress and completes the bar.
 */
public final class ToolbarController {
    private ProgressBarTimer progressTimer;
    private WindowUCWeb boundWindow;

    public final void attachProgressBar(UCCustomProgressBar progressBar, WindowUCWeb window) {
        boundWindow = window;
        if (progressTimer == null)
            progressTimer = new ProgressBarTimer(progressBar);
        else
            progressTimer.setProgressBar(progressBar);
    }

    /** Stops the timer once the window it was bound to is done (or none is current). */
    public final void detachProgressBar(WindowUCWeb window) {
        if (progressTimer != null && (window == null || window == boundWindow)) {
            progressTimer.cancel();
            progressTimer = null;
            boundWindow = null;
        }
    }
}
