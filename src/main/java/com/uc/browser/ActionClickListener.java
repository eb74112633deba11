/*
 * Handles a press on the upgrade dialog. In mode 8 it records that auto-update was cancelled,
 * clears upgrade info for one package name, saves settings and clears the stored download request.
 * Every mode then dismisses the dialog.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;

import unnamed.Settings3;

final class ActionClickListener implements DialogInterface.OnClickListener {
	private BrowserController owner;
	private int mode;
	private DownloadTask info;

	ActionClickListener(BrowserController owner,int mode, DownloadTask info) {
		this.owner = owner;
		this.mode = mode;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// UpgradeClickListener resets the same cancel flag to false in mode 8.
		if (8 == mode) {
			Settings3.getSettings().setCancelAutoUpdate(true);
			if ("com.UCMobile.intl"
					.equals(info.packageName)) {
				Settings3.getInstance();
				Settings3.clearUpgradeInfo();
			}

			Settings3.getInstance().save();
			BrowserController.clearDownloadRequest((Context) BrowserController.sContext);
		}

		dialog.dismiss();
		// Drops the owner's reference to the dialog that was just dismissed.
		owner.upgradeDialog = null;
	}
}
