/*
 * Click listener that ignores every click.
 */
package com.uc.browser;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener() {
	}

	@Override
	public final void onClick(View view) {
	}
}
