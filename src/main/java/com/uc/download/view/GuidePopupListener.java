package com.uc.download.view;

import android.view.View;

/** A tap on the guide's mask closes the accelerate guide. */
final class GuidePopupListener implements View.OnClickListener {
	private DownloadLayout layout;

	GuidePopupListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		layout.dismissGuide();
	}
}
