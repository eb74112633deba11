/*
 * Applies brightness live while the user drags a seek bar, and records a statistics sample when
 * dragging starts; the value is not saved here.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.widget.SeekBar;

import unnamed.StatCollector;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	private Context context;
	BrightnessSeekListener(Context context){
		this.context=context;
	}
	
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	// Progress is offset by 25, so progress 0 sets brightness 25; ConfirmSeekClickListener
    	// stores the value with the same offset.
    	BrowserController.setScreenBrightness((Activity)context, progress+25);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    	StatCollector.recordSample("s107");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }		
}
