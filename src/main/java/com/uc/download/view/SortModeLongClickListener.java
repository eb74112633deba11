package com.uc.download.view;

import android.view.View;

final class SortModeLongClickListener implements View.OnLongClickListener {
    private DownloadEditLayout editLayout;

    SortModeLongClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Shows the tip for string 270 and consumes the long press so no click follows.
        DownloadEditLayout.showTip(editLayout, 270);
        return true;
    }

}
