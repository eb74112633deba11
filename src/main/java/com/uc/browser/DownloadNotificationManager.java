/*
 * Keeps one custom status-bar notification per download task, keyed by the task's sequence number.
 * updateNotification works out progress percentages and texts from a DownloadTaskInfo, fills a
 * fresh RemoteViews, and attaches the content and button PendingIntents. getOrCreateNotification
 * and cancelNotification keep the notifications map in step with the system NotificationManager. A
 * notification is posted only while the map holds its id, and the post and the cancel use the same
 * tag.
 */
package com.uc.browser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.uc.browser1042.handler400.R;

import java.util.HashMap;

import unnamed.DownloadTaskInfo;
import unnamed.StringUtil;

public final class DownloadNotificationManager {
	/**
	 * Cached notifications keyed by task id (boxed ints). The presence of an entry decides whether
	 * an update is posted.
	 */
	private HashMap notifications = new HashMap();
	private Context context;
	private NotificationManager notificationManager;
	private String action = null;

	public DownloadNotificationManager(Context context, String action) {
		this.context = context;
		this.action = action;
		this.notificationManager = (NotificationManager) context.getSystemService("notification");
	}

	/**
	 * Returns the cached notification. For any state other than -1, a missing one, or one whose
	 * content view is not the download layout, is replaced by a new Notification. State -1 never
	 * creates one, so an uncached task in that state gets null and is not shown.
	 */
	private Notification getOrCreateNotification(int notificationId, byte state) {
		Notification notification = (Notification) this.notifications.get(notificationId);

		if (state != -1
			&& (notification == null
			|| notification.contentView == null
			|| notification.contentView.getLayoutId() != R.layout.downlaod_sys_notification)) {
			notification = new Notification();
			// The cancel must come before the put, because cancelNotification also removes the map
			// entry and would undo the put.
			this.cancelNotification(notificationId);
			this.notifications.put(notificationId, notification);
		}

		return notification;
	}

	/**
	 * Rebuilds the notification for one task; showTicker sets the file name as ticker text. Only
	 * download type 0 is handled, and any Throwable while building or posting is swallowed.
	 */
	public final void updateNotification(DownloadTaskInfo downloadTaskInfo, boolean showTicker) {
		if (downloadTaskInfo.getDownloadType() == 0) {
			// State 3 picks the error progress layout and the failed icon, and marks the content
			// intent as ready.
			int supportInstall = downloadTaskInfo.getState() == 3 ? 1 : 0;
			long totalFileSize = downloadTaskInfo.getFileSize();
			int secondaryProgress = 0;
			int progress = 0;
			CharSequence speedText = null;

			// Both percentages stay 0 when the size is not positive, which also avoids a division
			// by zero. The multiply happens in long before the divide: 2500000 of 10000000 bytes
			// gives 25.
			if (totalFileSize > 0L) {
				secondaryProgress = (int) (100L * downloadTaskInfo.getCurrentSizeLocal() / totalFileSize);

				if (secondaryProgress == 100) {
					downloadTaskInfo.updateCommonSpeed();
				}

				progress = (int) (100L * downloadTaskInfo.getCurrentCommonSize() / totalFileSize);
			}

			CharSequence progressText = com.google.android.gcm.AppUtils.downloadStatusText(this.context, downloadTaskInfo);
			Context context = this.context;

			if (context != null && downloadTaskInfo != null) {
				new SpannableStringBuilder("");

				// In state 2 the speed line shows the saved time, or stays empty when none was
				// saved.
				if (downloadTaskInfo.getState() == 2) {
					String savedTimeText = "";

					if (downloadTaskInfo.getSaveTime() > 0L) {
						savedTimeText = savedTimeText + context.getString(R.string.saved_time) + " " + DownloadTaskInfo.formatDuration(downloadTaskInfo.getSaveTime());
					}

					speedText = new SpannableStringBuilder(savedTimeText);
				} else {
					int totalSpeed = downloadTaskInfo.getFileSpeed();

					// A nonzero speed shows as "common/s + rest/s", with the span from the plus
					// sign to the end coloured. For example, a common speed of 300 and a total of
					// 500 show 300 and 200.
					if (totalSpeed == 0) {
						speedText = DownloadTaskInfo.formatSize(totalSpeed);
					} else {
						int commonSpeed = downloadTaskInfo.getCommonSpeed();
						String speedString = DownloadTaskInfo.formatSize(commonSpeed) + "/s + " + DownloadTaskInfo.formatSize(totalSpeed - commonSpeed) + "/s";
						int plusIndex = speedString.indexOf("+");
						SpannableStringBuilder builder = new SpannableStringBuilder(speedString);
						int color = context.getResources().getColor(R.color.download_item_progressbar_downloading_color);
						builder.setSpan(new ForegroundColorSpan(color), plusIndex, speedString.length(), 34);
						speedText = builder;
					}
				}
			}

			// States 1 and 3 move the status text into the speed line and show local bytes over
			// total bytes; state -1 shows the byte counts with the waiting text instead.
			if (downloadTaskInfo.getState() == 1 || downloadTaskInfo.getState() == 3) {
				SpannableStringBuilder builder = new SpannableStringBuilder(progressText);
				progressText = StringUtil.formatBytes(downloadTaskInfo.getCurrentSizeLocal()) + "/" + StringUtil.formatBytes(downloadTaskInfo.getFileSize());
				speedText = builder;
			} else if (downloadTaskInfo.getState() == -1) {
				progressText = StringUtil.formatBytes(downloadTaskInfo.getCurrentSizeLocal()) + "/" + StringUtil.formatBytes(downloadTaskInfo.getFileSize());
				speedText = this.context.getString(R.string.download_waiting_text);
			}

			// Failed or paused tasks that need the user's attention open the browser from the button.
			int actionRequired;

			if (downloadTaskInfo.getState() == 3 && (downloadTaskInfo.isHttpClientError() || downloadTaskInfo.isServerError())) {
				actionRequired = 1;
			} else if (downloadTaskInfo.getState() == 1 && downloadTaskInfo.getPauseType() == 2) {
				actionRequired = 1;
			} else {
				actionRequired = 0;
			}

			// The sequence number is the notification id, the map key and the PendingIntent
			// request code. The button intent from createPendingIntent shifts it left 16 bits so
			// that its request code differs from the content intent's.
			short downloadId = downloadTaskInfo.getSeq();
			String fileName = downloadTaskInfo.getFileName();
			byte state = downloadTaskInfo.getState();
			boolean isSupportRange = downloadTaskInfo.isRangeSupport();
			String filePath = downloadTaskInfo.getFilePath() + downloadTaskInfo.getFileName();

			if (progress < 0) {
				progress = 0;
			}

			// Null only when the state is -1 and nothing is cached, in which case nothing is drawn
			// or posted.
			Notification notification = this.getOrCreateNotification(downloadId, state);

			if (notification != null) {
				try {
					RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.downlaod_sys_notification);
					remoteViews.removeAllViews(R.id.downloadProgressBarContainer);
					RemoteViews progressBar = null;

					// The bar runs 0..100. Primary progress is the common-size percentage and
					// secondary progress is the local-size percentage.
					if (supportInstall == 0) {
						progressBar = new RemoteViews(this.context.getPackageName(), R.layout.download_notif_progress_layout);
					} else {
						progressBar = new RemoteViews(this.context.getPackageName(), R.layout.download_notif_progress_error_layout);
					}

					remoteViews.addView(R.id.downloadProgressBarContainer, progressBar);
					remoteViews.setTextViewText(R.id.downloadTaskName, fileName);
					progressBar.setProgressBar(R.id.downloadProgressBar, 100, progress, false);
					progressBar.setInt(R.id.downloadProgressBar, "setSecondaryProgress", secondaryProgress);
					notification.contentView = remoteViews;
					// The cancellable extra is true when the task is in state 3 or the local copy
					// has reached 100 percent.
					notification.contentIntent = this.createPendingIntent(downloadId, state, filePath, supportInstall != 0 || secondaryProgress >= 100, 1);
					int iconResId = 0;
					int drawableId = 0;

					// Icon choice: state 3 gives failed; a local copy at 100 gives finish and
					// replaces the progress line with the complete text; otherwise downloading.
					// State 1 then overrides only the state image.
					if (supportInstall == 0) {
						if (secondaryProgress < 100) {
							iconResId = R.drawable.download_notif_downloading_icon;
							drawableId = R.drawable.download_notif_downloading;
						} else {
							iconResId = R.drawable.download_notif_finish_icon;
							drawableId = R.drawable.download_notif_complete;
							progressText = this.context.getString(R.string.download_notif_complete_text);
						}
					} else {
						iconResId = R.drawable.download_notif_failed_icon;
						drawableId = R.drawable.doanload_notif_failed;
					}

					if (state == 1) {
						drawableId = R.drawable.download_notif_pause;
					}

					notification.icon = iconResId;
					notification.contentView.setImageViewResource(R.id.downloadStateIcon, drawableId);
					notification.contentView.setTextViewText(R.id.downloadSpeedText, speedText);
					notification.contentView.setTextViewText(R.id.downloadRemainingTime, progressText);

					// The button is set up only on API 14 and later and starts GONE. It stays
					// hidden only when the middle branch meets a state other than 1, 2 or 3.
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						RemoteViews layout = notification.contentView;
						layout.setViewVisibility(R.id.downloadButton, 8);

						if (actionRequired != 0) {
							PendingIntent pendingIntent = this.createPendingIntent(downloadId << 16, state, filePath, false, 2);

							if (state == 1) {
								layout.setImageViewResource(R.id.downloadButton, R.drawable.download_start_button);
							} else if (state == 2) {
								layout.setImageViewResource(R.id.downloadButton, R.drawable.download_finish_button);
							} else if (state == 3) {
								layout.setImageViewResource(R.id.downloadButton, R.drawable.download_restart_button);
							}

							layout.setOnClickPendingIntent(R.id.downloadButton, pendingIntent);
							layout.setViewVisibility(R.id.downloadButton, 0);
						} else if (state != 101 && state != 0 && state != 102 && state != 100 && state != -1) {
							if (state == 1) {
								Intent intent = new Intent("com.uc.browser.buttonClickDownloadNotification_Resume");
								putTaskExtras(downloadId, false, state, filePath, 2, intent);
								// FLAG_UPDATE_CURRENT (134217728) makes repeated updates replace
								// the extras of an existing PendingIntent with the same request
								// code.
								PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, downloadId, intent, 134217728);
								layout.setImageViewResource(R.id.downloadButton, R.drawable.download_start_button);
								layout.setOnClickPendingIntent(R.id.downloadButton, pendingIntent);
								layout.setViewVisibility(R.id.downloadButton, 0);
							} else if (state == 2) {
								Intent intent = new Intent(this.context, ActivityBrowser.class);
								intent.setAction("com.uc.browser.buttonClickDownloadNotification_Finished");
								putTaskExtras(downloadId, true, state, filePath, 2, intent);
								PendingIntent pendingIntent = PendingIntent.getActivity(this.context, downloadId, intent, 134217728);
								layout.setImageViewResource(R.id.downloadButton, R.drawable.download_finish_button);
								layout.setOnClickPendingIntent(R.id.downloadButton, pendingIntent);
								layout.setViewVisibility(R.id.downloadButton, 0);
							} else if (state == 3) {
								Intent intent = new Intent("com.uc.browser.buttonClickDownloadNotification_Restart");
								putTaskExtras(downloadId, false, state, filePath, 2, intent);
								PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, downloadId, intent, 134217728);
								layout.setImageViewResource(R.id.downloadButton, R.drawable.download_restart_button);
								layout.setOnClickPendingIntent(R.id.downloadButton, pendingIntent);
								layout.setViewVisibility(R.id.downloadButton, 0);
							}
						} else {
							// States 101, 0, 102, 100 and -1 show the pause image. Without range
							// support, the button opens the browser activity instead of sending
							// the pause broadcast.
							PendingIntent pendingIntent;

							if (!isSupportRange) {
								pendingIntent = this.createPendingIntent(downloadId << 16, state, filePath, false, 2);
							} else {
								Intent intent = new Intent("com.uc.browser.buttonClickDownloadNotification_Pause");
								putTaskExtras(downloadId, false, state, filePath, 2, intent);
								pendingIntent = PendingIntent.getBroadcast(this.context, downloadId, intent, 134217728);
							}

							layout.setImageViewResource(R.id.downloadButton, R.drawable.download_pause_button);
							layout.setOnClickPendingIntent(R.id.downloadButton, pendingIntent);
							layout.setViewVisibility(R.id.downloadButton, 0);
						}
					}

					if (showTicker) {
						notification.tickerText = fileName;
					}

					// The check skips posting when the entry was cancelled after
					// getOrCreateNotification ran. The tagged notify exists from API 5.
					if (this.notifications.containsKey((int) downloadId)) {
						if (android.os.Build.VERSION.SDK_INT < 5) {
							this.notificationManager.notify(downloadId, notification);
						} else {
							this.notificationManager.notify("NotificationMgr", downloadId, notification);
						}
					}
				} catch (Throwable throwable) {
				}
			}
		}
	}

	/**
	 * Targets ActivityBrowser with this.action. FLAG_ACTIVITY_NEW_TASK (268435456) lets it start
	 * from a notification, outside an activity.
	 */
	private PendingIntent createPendingIntent(int downloadId, byte state, String filePath, boolean supportInstall, int taskSource) {
		Intent intent = new Intent();
		intent.setAction(this.action);
		intent.setClassName(this.context.getPackageName(), ActivityBrowser.class.getName());
		intent.setFlags(268435456);
		putTaskExtras(downloadId, supportInstall, state, filePath, taskSource, intent);
		return PendingIntent.getActivity(this.context, downloadId, intent, 134217728);
	}

	/**
	 * The boolean is stored under "cancellable", and the file path is added only for state 2.
	 */
	private static void putTaskExtras(int downloadId, boolean pending, byte state, String filePath, int taskSource, Intent intent) {
		intent.putExtra("taskid", downloadId);
		intent.putExtra("taskState", state);

		if (state == 2) {
			intent.putExtra("taskFilePath", filePath);
		}

		intent.putExtra("taskSource", taskSource);
		intent.putExtra("cancellable", pending);
	}

	/**
	 * Uses the same tag as notify and ignores failures. The map entry is always removed, so only a
	 * later update with a state other than -1 brings the notification back.
	 */
	public final void cancelNotification(int downloadId) {
		try {
			if (android.os.Build.VERSION.SDK_INT < 5) {
				this.notificationManager.cancel(downloadId);
			} else {
				this.notificationManager.cancel("NotificationMgr", downloadId);
			}
		} catch (Throwable throwable) {
		}

		this.notifications.remove(downloadId);
	}

	/**
	 * If cancelAll throws, the map is left untouched.
	 */
	public final void cancelAllNotifications() {
		try {
			if (this.notificationManager != null) {
				this.notificationManager.cancelAll();
			}

			this.notifications.clear();
		} catch (Exception exception) {
		}
	}
}
