package com.uc.browser;

import android.content.DialogInterface;

import com.uc.browser.mediaplayer.VideoInfoManager;

import unnamed.StatCollector;

/**
 * Dialog click listener which sends the statistical message
 * and closes the dialog.
 */
final class MediaPlayerClickListener implements DialogInterface.OnClickListener {
    @Override
	public final void onClick(DialogInterface dialog, int which) {
	    VideoInfoManager.getInstance();
	    StatCollector.recordSample("v09");

	    // The sample is recorded even when no dialog is passed.
	    if (null != dialog) {
	        dialog.dismiss();
	    }
	}
}
