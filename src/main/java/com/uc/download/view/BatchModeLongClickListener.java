package com.uc.download.view;

import android.view.View;

final class BatchModeLongClickListener implements View.OnLongClickListener {
    private DownloadEditLayout editLayout;

    BatchModeLongClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Switches to mode 601; returning true keeps a click from following.
        editLayout.enterMode(601);
        return true;
    }

}
