package com.uc.filemanager;

import android.view.View;

/**
 * A tap on the title bar acts as its back item (114): up one folder, or out of the file manager
 * at the top.
 */
final class TitleClickListener implements View.OnClickListener {
    private final FileManagerLayout layout;

    TitleClickListener(FileManagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.onItemClick2(114);
    }
}
