package com.uc.download.view;

import android.view.View;

final class BatchModeLongClickListener implements View.OnLongClickListener {
    private DownloadEditLayout editLayout;

    BatchModeLongClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Shows the tip for string 601; returning true keeps a click from following.
        DownloadEditLayout.showTip(editLayout, 601);
        return true;
    }

}
