package com.uc.download.view;

import java.util.List;

import unnamed.DownloadTaskInfo;

/**
 * What the download list (DownloadLayout, and the edit layout through DownloadManagerLayout) asks
 * of its owner.
 */
public interface DownloadLayoutListener {
	void enterEditMode(DownloadTaskInfo task);

	void onDeleteTasks(List tasks);

	void onTaskOpen(DownloadTaskInfo task);

	void onResumeTasks(List tasks);

	void onEditDone();

	/** The row's state icon: pause, resume or restart the task. */
	void onTaskCancel(DownloadTaskInfo task);

	/** The search guide of a failed task. */
	void onTaskRename(DownloadTaskInfo task);

	/** The search guide's close button. */
	void onTaskRetry(DownloadTaskInfo task);
}
