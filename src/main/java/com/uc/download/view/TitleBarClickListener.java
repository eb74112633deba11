package com.uc.download.view;

import android.view.View;

/** The edit title bar (checked/total): a tap leaves edit mode. */
final class TitleBarClickListener implements View.OnClickListener {
	private DownloadEditLayout layout;

	TitleBarClickListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.listener != null) {
			layout.listener.cancelEdit();
		}
	}
}
