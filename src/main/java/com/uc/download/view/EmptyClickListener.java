package com.uc.download.view;

import android.view.View;

/** Takes clicks so they do not reach the views behind. */
final class EmptyClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
