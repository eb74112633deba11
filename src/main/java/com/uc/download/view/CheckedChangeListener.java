package com.uc.download.view;

import android.widget.CompoundButton;

/**
 * The row's check box shows the check only; the edit list keeps the checked tasks (see
 * ListItemClickListener), so nothing is done here.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
	}
}
