package com.uc.browser;

import com.uc.browser.crash.CrashReporter;

/**
 * Background work run on its own thread once startup is over. Kind 1 uploads the crash logs left
 * by earlier runs (at most once per process).
 */
final class BackgroundTask implements Runnable {
    private final int kind;

    BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            CrashReporter.uploadPendingLogs();
        }
    }
}
