package com.uc.download.view;

import java.util.List;

import unnamed.DownloadTaskInfo;

/**
 * What DownloadManagerLayout hands on to the download controller. In edit mode the single-task
 * buttons arrive as onSelectItem (details), onUnselectItem (rename), onToggleItem (wallpaper) and
 * onDeleteItem (ringtone); onSelectAll tells of a changed selection.
 */
public interface DownloadManagerListener {
	void onEditModeChanged(boolean editing);

	void onDeleteTasks(List tasks);

	void onTaskOpen(DownloadTaskInfo task);

	void onResumeTasks(List tasks);

	void onSelectItem(DownloadTaskInfo task);

	void onUnselectItem(DownloadTaskInfo task);

	void onEditDone();

	void onToggleItem(DownloadTaskInfo task);

	void onDeleteItem(DownloadTaskInfo task);

	void onTaskCancel(DownloadTaskInfo task);

	void onTaskRename(DownloadTaskInfo task);

	void onTaskRetry(DownloadTaskInfo task);

	void onSelectAll();
}
