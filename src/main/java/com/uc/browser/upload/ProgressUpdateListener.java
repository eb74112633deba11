package com.uc.browser.upload;

/** Told each progress value (0..99) a ProgressAnimator shows. */
public interface ProgressUpdateListener {

    void onProgressUpdate(int progress);
}
