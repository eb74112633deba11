/*
 * Button handler that closes the guide through the layout's dismissGuide, the same step a tap on
 * the mask takes.
 */
package com.uc.download.view;

import android.view.View;

/** The guide's OK button closes it. */
final class GuideOkClickListener implements View.OnClickListener {
	private DownloadLayout layout;

	GuideOkClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		layout.dismissGuide();
	}
}
