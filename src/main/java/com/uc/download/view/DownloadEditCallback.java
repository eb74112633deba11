/*
 * Receives edit actions on download tasks: selecting, unselecting, toggling or deleting one task,
 * selecting by list or all, and cancelling editing.
 */
package com.uc.download.view;

import java.util.List;

import unnamed.DownloadTaskInfo;

public interface DownloadEditCallback {

	void selectItem(DownloadTaskInfo task);

	void unselectItem(DownloadTaskInfo task);

	void selectAll();

	void toggleItem(DownloadTaskInfo task);

	void deleteItem(DownloadTaskInfo task);

	void cancelEdit();

    void setSelectedItems(List tasks);

    void unselectItems(List tasks);

}
