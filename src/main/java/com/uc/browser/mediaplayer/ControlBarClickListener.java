package com.uc.browser.mediaplayer;

import android.view.View;

/** Keeps taps on the top and bottom bars there, so they don't reach the video below. */
final class ControlBarClickListener implements View.OnClickListener {
    public final void onClick(View v) {
    }
}
