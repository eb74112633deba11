/*
 * Ignores clicks; setting it makes a view clickable, so taps stop at that view.
 */
package com.uc.browser.init;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
	}
}
