/*
 * Shares the current video's URL through AppUtils.shareLink and then dismisses the dialog if one
 * was passed.
 */
package com.uc.browser;

import android.content.DialogInterface;

import com.uc.browser.mediaplayer.VideoInfoManager;

final class ShareClickListener implements DialogInterface.OnClickListener {

    @Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	    VideoInfoManager infoMgr = VideoInfoManager.getInstance();
		String uri = infoMgr.getCurrentVideoUrl();
	    com.google.android.gcm.AppUtils.shareLink(uri);

	    if (null != dialog) {
	        dialog.dismiss();
	    }
	}
}
