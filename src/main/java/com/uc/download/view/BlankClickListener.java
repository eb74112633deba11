package com.uc.download.view;

import android.view.View;

/** Takes taps on empty parts of the download page. */
final class BlankClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
