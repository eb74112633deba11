package com.uc.download.view;

import android.view.View;

/** Takes taps on the edit bar's empty parts. */
final class BottomLayoutClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
