package com.uc.download.view;

import java.util.List;

import android.view.View;

import unnamed.DownloadTaskInfo;

/** The "more" menu's set as wallpaper entry, for the one checked task. */
final class WallpaperClickListener implements View.OnClickListener {
	private DownloadEditLayout layout;

	WallpaperClickListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		List checked = layout.adapter.getCheckedTasks();
		if (layout.listener != null && checked != null && checked.size() == 1) {
			layout.listener.toggleItem((DownloadTaskInfo) checked.get(0));
		}
		layout.hideMoreMenu();
	}
}
