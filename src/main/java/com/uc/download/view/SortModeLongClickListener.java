package com.uc.download.view;

import android.view.View;

final class SortModeLongClickListener implements View.OnLongClickListener {
    private DownloadEditLayout editLayout;

    SortModeLongClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Switches to mode 270 and consumes the long press so no click follows.
        editLayout.enterMode(270);
        return true;
    }

}
