/*
 * Stores the seek bar's brightness when the dialog is confirmed. It uses the same offset of 25 as
 * BrightnessSeekListener, so progress 100 is saved as 125.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.SeekBar;

import unnamed.Settings3;

final class ConfirmSeekClickListener implements DialogInterface.OnClickListener {
	private SeekBar seekBar;

	ConfirmSeekClickListener(SeekBar seekBar){
		this.seekBar = seekBar;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Settings3.getInstance().markModified();
		Settings3.getSettings().setBrightness(
				seekBar.getProgress() + 25);
		dialog.cancel();
	}
}
