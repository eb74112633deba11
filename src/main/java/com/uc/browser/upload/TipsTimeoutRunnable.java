package com.uc.browser.upload;

import android.view.View;

/** Hides the upload tips when their time on screen is up. */
final class TipsTimeoutRunnable implements Runnable {
    private FacebookUploadTips tips;

    TipsTimeoutRunnable(FacebookUploadTips tips) {
        this.tips = tips;
    }

    @Override
    public final void run() {
        tips.setVisibility(View.GONE);
    }
}
