/*
 * Deletes the checked task through the edit layout's listener when exactly one task is checked,
 * then hides the more menu.
 */
package com.uc.download.view;

import android.view.View;

import java.util.List;

import unnamed.DownloadTaskInfo;

final class ItemActionClickListener implements View.OnClickListener {
    private DownloadEditLayout editLayout;

    ItemActionClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

	public final void onClick(View view) {
		if (editLayout.listener != null) {
			List selItem = editLayout.adapter.getCheckedTasks();
			// With a null list or zero or several checked tasks nothing is deleted, yet the menu
			// still closes.
			if (selItem != null && selItem.size() == 1) {
                DownloadTaskInfo task = (DownloadTaskInfo) selItem.get(0);
                editLayout.listener.deleteItem(task);
			}
		}
		editLayout.hideMoreMenu();
	}

}
