package com.uc.browser.mediaplayer;

import com.uc.platform.PlatformPrefs;

/**
 * The player process's handler of uncaught exceptions: marks the crash for the next start's
 * "pcrash" report (its "_ijc"), tells the browser (ACTION_CRASH), then hands on to the previous
 * handler.
 */
final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    CrashReportHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public final void uncaughtException(Thread thread, Throwable ex) {
        try {
            PlatformPrefs.setFlag("27AB80C39F3303BA975200889532FCC2");
            UcMediaPlayerActivity activity = UcMediaPlayerActivity.instance;
            if (activity != null && activity.controller != null) {
                activity.controller.handleAction(MediaPlayerController.ACTION_CRASH);
            }
        } catch (Throwable t) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
