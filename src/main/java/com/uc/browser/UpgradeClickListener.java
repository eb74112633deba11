/*
 * Carries out the choice made on an upgrade dialog. It first records which upgrade type was shown,
 * then acts on action. Action 0 removes a different pending download, saves the request and starts
 * downloading info's URL. Action 1 opens the URL as a store address or passes it on as a generic
 * URL. Action 2 opens a locally stored APK. In mode 8 it also clears and saves the
 * cancel-auto-update flag. Every path dismisses the dialog and clears the owner's upgradeDialog.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;

import com.uc.platform.PlatformPrefs;

import unnamed.StatCollector;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.FileTypeHelper;
import unnamed.TabController;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
	private BrowserController owner;
	private DownloadTask info;
	private int action;
	private DownloadTask otherInfo;
	private int argument;
	private int mode;

	UpgradeClickListener(BrowserController owner,DownloadTask info, int action,
			DownloadTask otherInfo, int argument, int mode) {
		this.owner = owner;
		this.info = info;
		this.action = action;
		this.otherInfo = otherInfo;
		this.argument = argument;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		String upgradeType = info.upgradeType;
		// A null upgradeType records nothing; any value other than "auto" is counted under the
		// second key.
		if (upgradeType != null) {
			if ("auto".equals(upgradeType)) {
				StatCollector.recordStat(1, "upgrade_1");
			} else {
				StatCollector.recordStat(1, "upgrade_2");
			}
		}
		if (action == 0) {
			StatCollector.recordSample("upgrade_5");
			// The URL is split into an argument array that START_DOWNLOAD carries, with argument
			// as its int parameter.
			String parsed[] = (TabController
					.splitArgs(info.url));

			// The other task's download is removed only when it points to a different URL; when
			// both URLs are equal nothing is removed.
			if (otherInfo != null && otherInfo.url != null
					&& !otherInfo.url.equals(info.url)) {
				BrowserController.postMessage(
						MessageIds.REMOVE_DOWNLOAD, 0, 0,
						otherInfo.url);
			}

			BrowserController.saveDownloadRequest(
					BrowserController.sContext, info);
			BrowserController.postMessage(
					MessageIds.START_DOWNLOAD, argument,
					parsed);
		} else if (action == 1) {
			if ((com.google.android.gcm.AppUtils.isStoreAddress(info.url))) {
				BrowserController.postMessage(
						MessageIds.OPEN_URL, (Object) info.url);
			} else {
				BrowserController.postMessage(
						MessageIds.HANDLE_URL, 0, 0,
						info.url);
			}
		} else if (action == 2) {
			String file = PlatformPrefs.getSilentFileLocalPath();
			// Only a path ending in .apk, in any letter case, is opened; a null path or any other
			// file is ignored.
			if (file != null && file.toLowerCase().endsWith(".apk")) {
				Context context = BrowserController.sContext;
				FileTypeHelper.openFile(file, 6);
				StatCollector
						.recordSample("jm02");
			}
		}

		// Undoes the cancelAutoUpdate flag that ActionClickListener sets in mode 8.
		if (8 == mode) {
			Settings3.getSettings()
					.setCancelAutoUpdate(false);
			Settings3.getInstance().save();
			if ("com.UCMobile.intl"
					.equals(info.packageName)) {
				StatCollector.recordSample("upadate_u3");
			}
		}

		dialog.dismiss();
		owner.upgradeDialog = null;
	}
}
