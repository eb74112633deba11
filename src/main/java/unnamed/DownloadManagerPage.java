package unnamed;

import android.app.WallpaperManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.browser.DownloadNotificationManager;
import com.uc.browser1042.handler400.R;
import com.uc.download.view.DownloadManagerListener;
import com.uc.download.view.DownloadTabLayout;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Vector;

/**
 * The download controller. It holds the client of the download service (TaskServiceWrapper), turns
 * START_DOWNLOAD requests into tasks, shows the download manager page on OPEN_DOWNLOADS, keeps the
 * status-bar notifications in step with the tasks and answers the page's buttons and dialogs.
 * Values of a request: [0] url, [1] referrer, [2] cookie, [3] file name, [4] source, [5] method,
 * [7] headers ("user-agent:..."), [8] mime type, [9] size.
 */
public final class DownloadManagerPage extends AppContext implements DownloadListener2, DownloadManagerListener {
	private static DownloadManagerPage instance;
	/** Whether tasks stopped by a lost connection may start again on a mobile network. */
	public static boolean resumeOnConnect = true;

	TaskServiceWrapper downloadWrapper;
	DownloadTabLayout tabLayout;
	private DownloadNotificationManager notifications;

	public DownloadManagerPage() {
		registerMessage(MessageIds.START_DOWNLOAD);
		registerMessage(MessageIds.OPEN_DOWNLOADS);
		registerMessage(MessageIds.REMOVE_DOWNLOAD);
		registerMessage(MessageIds.MSG_DOWNLOAD_TASK_CHANGED);
		registerMessage(MessageIds.RESUME_VIDEO_SO_DOWNLOAD);
		instance = this;
		notifications = new DownloadNotificationManager(context, null);
		downloadWrapper = new TaskServiceWrapper(context, this);
		downloadWrapper.loadTasks();
		downloadWrapper.startTasks();
	}

	public static DownloadManagerPage getInstance() {
		return instance;
	}

	public final TaskServiceWrapper getTaskService() {
		return downloadWrapper;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == MessageIds.START_DOWNLOAD) {
			// A String[] is an Object[] too, so it is told apart first.
			if (msg.obj instanceof String[]) {
				prepareDownload((String[]) msg.obj, msg.arg1, (byte) 0, 0);
			} else if (msg.obj instanceof Object[]) {
				Object[] args = (Object[]) msg.obj;
				prepareDownload((String[]) args[0], ((Integer) args[1]).intValue(), ((Byte) args[2]).byteValue(), ((Integer) args[3]).intValue());
			}
		} else if (msg.what == MessageIds.OPEN_DOWNLOADS) {
			if (tabLayout == null) {
				tabLayout = new DownloadTabLayout(context, downloadWrapper, this);
			}
			ViewUtils.removeFromParent(tabLayout);
			// The page covers the main view, in the colours of the current theme.
			tabLayout.setBackgroundColor(ThemeManager.getColor(87));
			tabLayout.refresh();
			viewManager.showView(tabLayout, AnimationUtils.loadAnimation(context, R.anim.fade_in_settingview));
		} else if (msg.what == MessageIds.REMOVE_DOWNLOAD && msg.obj instanceof String) {
			removeTasks(new String[] { (String) msg.obj }, true);
		} else if (msg.what == MessageIds.MSG_DOWNLOAD_TASK_CHANGED && msg.obj instanceof Integer) {
			downloadWrapper.setSettingCount(((Integer) msg.obj).intValue());
		} else if (msg.what == MessageIds.RESUME_VIDEO_SO_DOWNLOAD) {
			// The player library's download, left unfinished by an earlier run, goes on.
			DownloadTaskInfo task = downloadWrapper.findTaskByName(DeviceRuleManager.getInstance().getData().getUrl());
			if (task != null) {
				downloadWrapper.resumeTask(task);
			}
		}
	}

	@Override
	public final boolean handleBack() {
		if (tabLayout == null || tabLayout.getParent() == null) {
			return false;
		}
		if (tabLayout.isEditing()) {
			tabLayout.exitEditing();
		} else {
			viewManager.removeView(tabLayout, AnimationUtils.loadAnimation(context, R.anim.fade_out_settingview));
		}
		return true;
	}

	/**
	 * A task of the same address already known only gets its toast. The player library starts at
	 * once; a failed task of the same file is offered for reuse first; otherwise the name dialog opens.
	 */
	private void prepareDownload(String[] values, int mode, byte flag, int index) {
		if (values == null || StringUtil.isEmpty(values[0]) || downloadWrapper.onTaskTapped(values[0]) >= 0) {
			return;
		}
		if (values.length < 11) {
			// a request of fewer values (an upgrade's address alone): the rest are empty.
			String[] all = new String[11];
			System.arraycopy(values, 0, all, 0, values.length);
			values = all;
		}
		if (isVideoLibrary(values[0])) {
			startDownload(values, flag);
			return;
		}
		DownloadTaskInfo old = downloadWrapper.findMatchingTask(values);
		if (old == null) {
			showDownloadDialog(values, mode, flag, index);
			return;
		}
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setMessage(old.getFileName());
		dialog.setPositiveButton(225, new ApplyTaskEditListener(this, old, values));
		dialog.setNegativeButton(493, new ApplySettingsListener(this, values, mode, flag, index));
		dialog.show();
	}

	/** Asks for the file name (values[3]), then starts the download. */
	public final void showDownloadDialog(String[] values, int mode, byte flag, int index) {
		if (StringUtil.isEmpty(values[3])) {
			values[3] = URLUtil.guessFileName(values[0], null, values.length > 8 ? values[8] : null);
		}
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setTitle(ThemeManager.getInstance().getString(297));
		EditText input = new EditText(com.google.android.gcm.AppUtils.appContext);
		input.setText(values[3]);
		dialog.setCustomView(input);
		dialog.setPositiveButton(207, null);
		dialog.setNegativeButton(206, new DismissListener());
		dialog.buttonPositive.setOnClickListener(new SaveEditClickListener(this, input, values, mode, flag, dialog));
		dialog.show();
	}

	/** Builds the task from the request and hands it to the download service. */
	final DownloadTaskInfo startDownload(String[] values, byte flag) {
		String path = isVideoLibrary(values[0]) ? PlatformPrefs.getApolloBakPath() : Settings3.getSettings().getDownloadDefaultPath();
		if (StringUtil.isEmpty(path)) {
			path = StorageManager.getInstance().getDefaultPath();
		}
		if (!path.endsWith("/")) {
			path += "/";
		}
		new File(path).mkdirs();
		String mime = values.length > 8 ? values[8] : null;
		String name = StringUtil.isEmpty(values[3]) ? URLUtil.guessFileName(values[0], null, mime) : values[3];
		DownloadTaskInfo task = new DownloadTaskInfo(downloadWrapper.getDefaultSeq(), values[0], values[2], values[1], path, name,
				values.length > 5 ? values[5] : null, 0, null, mime);
		task.setUserAgent(TaskServiceWrapper.extractUserAgent(values.length > 7 ? values[7] : null));
		downloadWrapper.addTask(task);
		return task;
	}

	/** Removes the tasks whose address (byUrl) or file path and name is listed. */
	final void removeTasks(String[] keys, boolean byUrl) {
		for (int i = 0; keys != null && i < keys.length; i++) {
			DownloadTaskInfo task = byUrl ? downloadWrapper.findTaskByName(keys[i]) : downloadWrapper.findTaskByKey(keys[i]);
			if (task != null) {
				downloadWrapper.removeTask(task);
			}
		}
	}

	/** Only names a file system takes: no path separators or reserved characters. */
	public static boolean canCreateFile(String name) {
		return name != null && name.length() > 0 && !name.startsWith(".") && !name.matches(".*[\\\\/:*?\"<>|].*");
	}

	public final void renameTaskTo(String name, DownloadTaskInfo task) {
		downloadWrapper.setTaskFileName(task, name);
	}

	/** Opens the task's address in the browser, to find the file anew. */
	public final void openDownloadUrl(DownloadTaskInfo task) {
		handleBack();
		com.uc.browser.BrowserController.postMessage(MessageIds.OPEN_URL, task.getRawUrl());
	}

	/** A finished download of the player library goes on to the video-library manager. */
	public final void onTaskFinished(DownloadTaskInfo task) {
		if (isVideoLibrary(task.getRawUrl())) {
			MessageBus.sendWithArgs(MessageIds.VIDEO_SO_DOWNLOAD_FINISHED, 0, 0, task);
		}
	}

	/** The player library's package: asked without the name dialog, saved in the library folder not in use. */
	private static boolean isVideoLibrary(String url) {
		return url != null && url.equals(DeviceRuleManager.getInstance().getData().getUrl());
	}

	public final DownloadTaskInfo getTask(short seq) {
		return downloadWrapper.findTaskBySeq(seq);
	}

	public final void pauseTask(DownloadTaskInfo task, boolean force) {
		downloadWrapper.pauseTask(task, force);
	}

	public final void resumeTask(DownloadTaskInfo task) {
		downloadWrapper.resumeTask(task);
	}

	public final void restartTask(DownloadTaskInfo task) {
		downloadWrapper.restartTask(task);
	}

	public final void resumeAll() {
		downloadWrapper.resumeAllTasks();
	}

	public final void pauseAll() {
		Vector active = downloadWrapper.getActiveTasks();
		for (int i = 0; active != null && i < active.size(); i++) {
			downloadWrapper.pauseTask((DownloadTaskInfo) active.get(i), true);
		}
	}

	/** Sends the network setting and asks the service for the list again. */
	public final void refreshState() {
		downloadWrapper.setAllFlag(Settings3.getInstance().isSpecialDownloadNet());
		downloadWrapper.refreshTasks();
	}

	/** Marks every task as one that resumeAll may start again, or not. */
	public final void saveState() {
		downloadWrapper.updateFlag(resumeOnConnect);
	}

	private void showTaskChange(DownloadTaskInfo task, boolean ticker) {
		if (task != null) {
			notifications.updateNotification(task, ticker);
		}
		if (tabLayout != null) {
			tabLayout.refresh();
		}
	}

	// ---- DownloadListener2: the service's replies

	public final void onTaskListChanged() {
		showTaskChange(null, false);
	}

	public final void onTaskFailed(DownloadTaskInfo task) {
		showTaskChange(task, true);
		MessageBus.sendWithArgs(MessageIds.VIDEO_SO_DOWNLOAD_FAILED, 0, 0, task.getRawUrl());
	}

	public final void onTaskStarted(DownloadTaskInfo task) {
		showTaskChange(task, true);
	}

	public final void onTaskPaused(DownloadTaskInfo task) {
		showTaskChange(task, false);
	}

	public final void onTaskCompleted(DownloadTaskInfo task) {
		showTaskChange(task, true);
		onTaskFinished(task);
	}

	public final void onTaskUpdated(DownloadTaskInfo task) {
		showTaskChange(task, false);
	}

	public final void onTaskResumed(DownloadTaskInfo task) {
		showTaskChange(task, false);
	}

	public final void onTasksRemoved(Vector tasks) {
		for (int i = 0; tasks != null && i < tasks.size(); i++) {
			notifications.cancelNotification(((DownloadTaskInfo) tasks.get(i)).getSeq());
		}
		showTaskChange(null, false);
	}

	public final void onTaskDeleted(DownloadTaskInfo task) {
		notifications.cancelNotification(task.getSeq());
		showTaskChange(null, false);
	}

	public final void onFinishedCleared() {
		showTaskChange(null, false);
	}

	/** The service retries the task; also the close button of a row's search guide. */
	public final void onTaskRetry(DownloadTaskInfo task) {
		showTaskChange(task, false);
	}

	public final void onTasksPaused() {
		showTaskChange(null, false);
	}

	public final void onTasksResumed(Vector tasks) {
		showTaskChange(null, false);
	}

	public final void onTaskProgress(DownloadTaskInfo task, int progress) {
		notifications.updateNotification(task, false);
		if (tabLayout != null) {
			tabLayout.updateTask(task);
		}
	}

	public final void onTaskCancelled(DownloadTaskInfo task) {
		notifications.cancelNotification(task.getSeq());
		showTaskChange(null, false);
	}

	public final void onTaskReserveUpdated(DownloadTaskInfo task) {
		showTaskChange(null, false);
	}

	public final void onReservedTasksChanged() {
		showTaskChange(null, false);
	}

	public final void onTaskDetached(DownloadTaskInfo task) {
		showTaskChange(task, false);
	}

	// ---- DownloadManagerListener: the page's buttons

	public final void onEditModeChanged(boolean editing) {
		if (editing) {
			tabLayout.disableTabs();
		} else {
			tabLayout.enableTabs();
		}
	}

	/** Delete, with a check box for the files too: the checked tasks, or the whole tab's list. */
	public final void onDeleteTasks(List tasks) {
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setTitle(ThemeManager.getInstance().getString(77));
		CheckBox deleteFiles = new CheckBox(com.google.android.gcm.AppUtils.appContext);
		deleteFiles.setText(ThemeManager.getInstance().getString(152));
		dialog.setCustomView(deleteFiles);
		if (tabLayout.isEditing()) {
			dialog.setPositiveButton(207, new ConfirmWithCheckboxListener(this, tasks, deleteFiles));
		} else {
			dialog.setPositiveButton(207, new ResumeModeListener(this, deleteFiles));
		}
		dialog.setNegativeButton(206, new DismissListener());
		dialog.show();
	}

	/** A finished task opens its file; a file gone from the disk offers to drop the task. */
	public final void onTaskOpen(DownloadTaskInfo task) {
		if (task.getState() != 2) {
			onTaskCancel(task);
		} else if (new File(task.getFilePath(), task.getFileName()).exists()) {
			FileTypeHelper.openFile(task.getFilePath() + task.getFileName(), FileTypeHelper.getFileTypeIndex(task.getFileName()));
		} else {
			CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
			dialog.setMessage(ThemeManager.getInstance().getString(713));
			dialog.setPositiveButton(632, new ClearSelectionListener(this, new String[] { task.getFilePath() + task.getFileName() }));
			dialog.setNegativeButton(206, new DismissListener());
			dialog.show();
		}
	}

	/** Redownload of the checked tasks. */
	public final void onResumeTasks(List tasks) {
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setMessage(ThemeManager.getInstance().getString(493));
		dialog.setPositiveButton(207, new DeleteTasksConfirmListener(this, tasks));
		dialog.setNegativeButton(206, new DismissListener());
		dialog.show();
	}

	/** Details: where the file is, its size and address. */
	public final void onSelectItem(DownloadTaskInfo task) {
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setTitle(ThemeManager.getInstance().getString(633));
		dialog.setMessage(task.getFilePath() + task.getFileName() + "\n" + StringUtil.formatBytes(task.getFileSize()) + "\n" + task.getRawUrl());
		dialog.setPositiveButton(207, new DismissListener());
		dialog.show();
	}

	/** Rename the file of a finished task. */
	public final void onUnselectItem(DownloadTaskInfo task) {
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setTitle(ThemeManager.getInstance().getString(634));
		EditText input = new EditText(com.google.android.gcm.AppUtils.appContext);
		input.setText(task.getFileName());
		dialog.setCustomView(input);
		dialog.setPositiveButton(207, new RenameTaskListener(this, input, task.getFileName(), task.getFilePath(), task));
		dialog.setNegativeButton(206, new DismissListener());
		dialog.show();
	}

	public final void onEditDone() {
		tabLayout.exitEditing();
	}

	/** Set the picture as wallpaper. */
	public final void onToggleItem(DownloadTaskInfo task) {
		try {
			FileInputStream in = new FileInputStream(new File(task.getFilePath(), task.getFileName()));
			try {
				WallpaperManager.getInstance(context).setStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Toast.makeText(context, ThemeManager.getInstance().getString(345), Toast.LENGTH_SHORT).show();
		}
		tabLayout.exitEditing();
	}

	/** Set the sound as ringtone. */
	public final void onDeleteItem(DownloadTaskInfo task) {
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
					Uri.fromFile(new File(task.getFilePath(), task.getFileName())));
		} catch (Exception e) {
			Toast.makeText(context, ThemeManager.getInstance().getString(345), Toast.LENGTH_SHORT).show();
		}
		tabLayout.exitEditing();
	}

	/** The state icon: pause a running task, else start it again (from the start without range support). */
	public final void onTaskCancel(DownloadTaskInfo task) {
		byte state = task.getState();
		if (state == 0 || state == 100 || state == 101 || state == 102) {
			downloadWrapper.pauseTask(task, true);
		} else if (state == 3 && !task.isRangeSupport()) {
			downloadWrapper.restartTask(task);
		} else if (state != 2) {
			downloadWrapper.resumeTask(task);
		}
	}

	/** The search guide of a failed task: offer to open its address anew. */
	public final void onTaskRename(DownloadTaskInfo task) {
		CustomDialog dialog = new CustomDialog(com.google.android.gcm.AppUtils.appContext);
		dialog.setMessage(ThemeManager.getInstance().getString(289));
		dialog.setPositiveButton(207, new DeleteSingleTaskListener(this, dialog, task));
		dialog.setNegativeButton(206, new DismissListener());
		dialog.show();
	}

	/** The edit title shows the count itself. */
	public final void onSelectAll() {
	}
}
