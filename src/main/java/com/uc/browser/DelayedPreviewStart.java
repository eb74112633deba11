/*
 * Runs a deferred preview start posted by CameraPreviewHolder, resuming through host.session and
 * swallowing any throwable so a late run cannot crash the view's thread.
 */
package com.uc.browser;

final class DelayedPreviewStart implements Runnable {
    private CameraPreviewHolder previewHolder = null;

    DelayedPreviewStart(CameraPreviewHolder paramCameraPreviewHolder) {
        previewHolder = paramCameraPreviewHolder;
    }

    public final void run() {
        try {
            previewHolder.host.session.resumePreview();
        } catch (Throwable localThrowable) {
        }
    }
}
