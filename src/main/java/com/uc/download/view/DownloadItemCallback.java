/*
 * Receives open, check and delete actions for a single download task.
 */
package com.uc.download.view;

import unnamed.DownloadTaskInfo;

public interface DownloadItemCallback {

	void onItemOpen(DownloadTaskInfo task);

	void onItemCheck(DownloadTaskInfo task);

    void onItemDelete(DownloadTaskInfo task);
}
