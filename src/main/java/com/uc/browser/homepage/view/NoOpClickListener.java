/*
 * Click listener that consumes clicks and does nothing.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
	}
}
