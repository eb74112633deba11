/*
 * Shows the edit layout's tip 142 on a long press.
 */
package com.uc.download.view;

import android.view.View;

final class EditModeLongClickListener implements View.OnLongClickListener {
    private DownloadEditLayout editLayout;

    EditModeLongClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        DownloadEditLayout.showTip(editLayout, 142);
        // Returning true consumes the long press, so no click follows.
        return true;
    }

}
