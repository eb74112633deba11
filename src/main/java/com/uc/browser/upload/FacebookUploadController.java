/*
 * Drives a multi-file upload started from a page request. It turns the request's file entries into
 * a list of FacebookUploadTask objects, runs them one after another, and shows a floating status
 * view with a tips bubble. UI work flows through MessageBus messages handled in handleMessage,
 * while tasks report back through the UploadTaskListener methods from their worker threads. The
 * uploading flag, the taskRunning flag, currentTaskIndex and the shared UploadProgressTracker tie
 * the two sides together. onTaskFinished advances the index and starts the next task, and a
 * failure stops the chain until retryOrFinish restarts the task at the current index.
 */
package com.uc.browser.upload;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.browser.BrowserController;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.LocalFile;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.PageLoader;
import unnamed.PermissionCheck;
import unnamed.StatCollector;
import unnamed.ThemeManager;
import unnamed.UploadProgressTracker;

public final class FacebookUploadController extends AppContext implements FacebookUploadViewCallbacks, UploadTaskListener {
	/**
	 * True from a successful start until HIDE_UPLOAD_VIEW actually hides the view; while set, a
	 * new START_UPLOAD is refused with a toast, and UPLOAD_FAILED is acted on.
	 */
	private boolean uploading;
	/**
	 * True while a task's worker thread is expected to be uploading; retryOrFinish returns early
	 * while it is set, so a retry cannot start a second worker for the same chain.
	 */
	private boolean taskRunning;
	private UploadFBView uploadView;
	private FacebookUploadTips tipsView;
	/**
	 * Index of the task now uploading; it equals uploadTasks.size() once every task has succeeded.
	 */
	private int currentTaskIndex;
	private ArrayList uploadTasks;
	/**
	 * Shared byte counter. Totals are added in buildTasks and adjusted in recordFileSizes, while
	 * sent bytes come from onProgress and from the per-task offsets summed in retryOrFinish and
	 * logUploadTotals.
	 */
	private UploadProgressTracker uploadStats;

	public FacebookUploadController() {
		this.uploadTasks = new ArrayList();
		this.currentTaskIndex = 0;
		this.uploading = false;
		this.taskRunning = false;
		this.uploadStats = new UploadProgressTracker();
		// Registers the ids handled in handleMessage; UPLOAD_STARTING, OPEN_URL and
		// UPLOAD_SUCCESS_CLICKED are only sent from here, not handled.
		registerMessage(MessageIds.START_UPLOAD);
		registerMessage(MessageIds.RETRY_UPLOAD);
		registerMessage(MessageIds.UPLOAD_FINISHED);
		registerMessage(MessageIds.UPLOAD_FAILED);
		registerMessage(MessageIds.HIDE_UPLOAD_VIEW);
		registerMessage(MessageIds.SHOW_UPLOAD_SUCCESS);
		registerMessage(MessageIds.SHOW_UPLOAD_TIPS);
		registerMessage(MessageIds.SHOW_UPLOADING);
	}

	@Override // unnamed.AppContext
	public final void handleMessage(Message msg) {
		if (msg.what == MessageIds.START_UPLOAD) {
			if (msg.obj != null && (msg.obj instanceof PageLoader)) {
				// A second upload is refused while the previous one's view is still up, because
				// uploading is cleared only when HIDE_UPLOAD_VIEW hides the view.
				if (this.uploading) {
					Toast.makeText(this.context, ThemeManager.getInstance().getString(740), 0)
							.show();
					return;
				}
				MessageBus.sendMessageDelayed(MessageIds.UPLOAD_STARTING, -1L);
				// Empties the upload image folder, when one is configured, before any entries are
				// read.
				if (!TextUtils.isEmpty(com.google.android.gcm.AppUtils.getUploadImageDir())) {
					com.google.android.gcm.AppUtils.clearFolder(this.context,
							com.google.android.gcm.AppUtils.getUploadImageDir());
				}
				PageLoader pageLoader = (PageLoader) msg.obj;
				new StringBuilder("begin fb_upload, and post data to url = ")
						.append(pageLoader.url);
				// Stores the page URL with its encoded request before any task is built.
				UploadRequestStore.getInstance().save(pageLoader.url,
						pageLoader.encodeRequest());
				// Reset before buildTasks so the totals it adds start from zero.
				this.uploadStats.reset();
				buildTasks(pageLoader);
				// If no entry yields a task (all paths null or unreadable), nothing else happens:
				// no flag is set, no view is shown and no task starts.
				if (this.uploadTasks.size() > 0) {
					this.uploading = true;
					this.taskRunning = true;
					// The status view and tips view are created once and reused by later uploads;
					// they are attached to the widgets panel only when the browser view exists at
					// that moment.
					if (this.uploadView == null) {
						this.uploadView = new UploadFBView(this.context);
						this.uploadView.setFacebookUploadViewCallbacks(this);
						// -2 is WRAP_CONTENT, and rules 11 and 15 are ALIGN_PARENT_RIGHT and
						// CENTER_VERTICAL, so both views sit at the right edge, vertically
						// centred, with the tips moved left by the themed margin.
						RelativeLayout.LayoutParams layoutParams =
								new RelativeLayout.LayoutParams(-2, -2);
						layoutParams.addRule(11);
						layoutParams.addRule(15);
						this.tipsView = new FacebookUploadTips(this.context);
						int rightOffset = ThemeManager.getInstance().getDimension(
								R.dimen.facebook_uploading_tips_margin_right);
						RelativeLayout.LayoutParams tipParams =
								new RelativeLayout.LayoutParams(-2, -2);
						tipParams.addRule(15);
						tipParams.addRule(11);
						tipParams.setMargins(0, 0, rightOffset, 0);
						if (BrowserController.getInstance() != null
								&& BrowserController.getInstance()
										.getBrowserView() != null) {
							BrowserController.getInstance().getBrowserView().getWidgetsPanel()
									.addView(this.uploadView, layoutParams);
							BrowserController.getInstance().getBrowserView().getWidgetsPanel()
									.addView(this.tipsView, tipParams);
						}
						// Making the view the tracker's listener is how progress reaches the
						// screen.
						this.uploadStats.setListener(this.uploadView);
					}
					// Queued before the first task starts, so a failure it reports comes after.
					MessageBus.sendMessage(MessageIds.SHOW_UPLOADING);
					((FacebookUploadTask) this.uploadTasks
							.get(0))
									.start();
					// Only the first task has been started; each later one is started by
					// onTaskFinished after its predecessor succeeds.
					StatCollector.addStat("u_45");
				}
			}
		} else if (msg.what == MessageIds.SHOW_UPLOADING) {
			// Puts the view into the UPLOADING state at zero progress and marks the tracker as
			// started.
			this.uploadView.setVisibility(View.VISIBLE);
			updateViewState(UploadViewState.UPLOADING);
			this.uploadView.setProgress(0);
			this.uploadStats.markStarted();
			// The tip text is set only while this preference flag is on, and the flag is cleared
			// straight away, so the tip appears once until the flag is set again. It fades in one
			// second later through SHOW_UPLOAD_TIPS.
			if (PlatformPrefs.getUploadingFb()) {
				this.tipsView
						.setText(ThemeManager.getInstance().getString(744));
				PlatformPrefs.clearUploadingFb();
				MessageBus.sendMessageDelayed(MessageIds.SHOW_UPLOAD_TIPS, 1000L);
			}
		} else if (msg.what == MessageIds.RETRY_UPLOAD) {
			// Reached through this message as well as by tapping the failed view in onViewClicked.
			retryOrFinish();
		} else if (msg.what == MessageIds.UPLOAD_FINISHED) {
			// The payload is the upload URL of a task, sent on as OPEN_URL with the "ext:e:"
			// prefix; a missing or non-string payload is ignored.
			if (msg.obj == null || !(msg.obj instanceof String)) {
				return;
			}
			MessageBus.sendMessage(MessageIds.OPEN_URL, 0, 0,
					new StringBuilder("ext:e:").append((String) msg.obj)
							.toString());
			StatCollector.addStat("u_47");
		} else if (msg.what == MessageIds.SHOW_UPLOAD_SUCCESS) {
			// Stops the simulated progress that onTaskFinished started after the last task
			// succeeded.
			this.uploadStats.stopSimulatedProgress();
			updateViewState(UploadViewState.SUCCESS);
			// Uses the same one-time tip pattern as SHOW_UPLOADING, driven by the uploaded flag.
			if (!(this.tipsView == null) && PlatformPrefs.getUploadedFb()) {
				PlatformPrefs.clearUploadedFb();
				this.tipsView.setText(ThemeManager.getInstance().getString(742));
				MessageBus.sendMessageDelayed(MessageIds.SHOW_UPLOAD_TIPS, 1000L);
			}
			// Dropping pending hides first leaves this 20 s timer as the only one, so an older 10
			// s timer from a failure cannot close the success view early.
			MessageBus.removeMessages(MessageIds.HIDE_UPLOAD_VIEW);
			MessageBus.sendMessageDelayed(MessageIds.HIDE_UPLOAD_VIEW, 20000L);
		} else if (msg.what == MessageIds.SHOW_UPLOAD_TIPS) {
			if (this.tipsView != null) {
				FacebookUploadTips fbTips = this.tipsView;
				fbTips.setVisibility(View.VISIBLE);
				// Fades the bubble from transparent to opaque over 500 ms; the bubble itself is
				// the animation listener.
				AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
				alphaAnim.setInterpolator(new DecelerateInterpolator());
				alphaAnim.setDuration(500L);
				alphaAnim.setAnimationListener(fbTips);
				fbTips.startAnimation(alphaAnim);
			}
		} else if (msg.what == MessageIds.UPLOAD_FAILED) {
			// Acts only while uploading is set and the view exists: it shows a toast, switches to
			// FAILED and schedules a hide after 10 s, replacing any pending hide.
			if (this.uploading && this.uploadView != null) {
				Toast.makeText(this.context, ThemeManager.getInstance().getString(741), 0)
						.show();
				updateViewState(UploadViewState.FAILED);
				MessageBus.removeMessages(MessageIds.HIDE_UPLOAD_VIEW);
				MessageBus.sendMessageDelayed(MessageIds.HIDE_UPLOAD_VIEW, 10000L);
			}
		} else if (msg.what == MessageIds.HIDE_UPLOAD_VIEW) {
			if (this.uploadView == null) {
				return;
			}
			// A view still in UPLOADING stays visible and uploading stays true, so a delayed hide
			// that arrives during a retried upload does nothing.
			if (uploadView.getState() != UploadViewState.UPLOADING) {
				uploadView.setVisibility(View.GONE);
				this.uploading = false;
			}
		}
	}

	/**
	 * Rebuilds uploadTasks from the loader's entries, each a String array of {form parameter,
	 * path}. Entries with a null path, a missing photo buffer or a local file that cannot be
	 * opened are skipped, so the list can be shorter than the entries. Each task added has its
	 * size added to the tracker's total.
	 */
	private void buildTasks(PageLoader pageLoader) {
		this.uploadTasks.clear();
		this.currentTaskIndex = 0;
		PermissionCheck callback = (PermissionCheck) pageLoader.callback;
		int fileCount = callback.entries.size();
		for (int i = 0; i < fileCount; ++i) {
			String fileParam = ((String[]) callback.entries.elementAt(i))[0];
			String filePath = ((String[]) callback.entries.elementAt(i))[1];
			if (filePath != null) {
				if (filePath.startsWith("photo://UC_Photo_")) {
					if (pageLoader.handler != null
							&& pageLoader.handler.bodyStream != null) {
						int photoIndex = Integer.parseInt(
								filePath.substring(17,
										filePath.indexOf(".jpeg")));
						byte[] photoData = (byte[]) pageLoader.handler.bodyStream
								.elementAt(photoIndex);
						if (photoData != null) {
							long photoSize = photoData.length;
							this.uploadStats.addTotalBytes(photoSize);
							FacebookUploadTask uploadTask =
									new FacebookUploadTask(photoData,
											filePath.substring(8), photoSize,
											this);
							uploadTask.setUploadParams(pageLoader.url,
									PermissionCheck.postUrlBase,
									PermissionCheck.uploadKeyName,
									PermissionCheck.uploadParamName, fileParam);
							this.uploadTasks.add(uploadTask);
						}
					}
				} else {
					LocalFile localFile = null;
					String localPath;
					long fileSize;
					try {
						localPath = filePath;
						// This prefix is also 17 characters; stripping it leaves the plain file
						// path, and paths without it are used as they are.
						if (filePath.startsWith("local://UC_Local_")) {
							localPath = filePath.substring(17);
						}
						// The file is opened only to read its length; the finally block closes it.
						localFile = LocalFile.open(localPath);
						fileSize = localFile.length();
						this.uploadStats.addTotalBytes(fileSize);
						FacebookUploadTask uploadTask =
								new FacebookUploadTask(localPath, fileSize,
										this);
						uploadTask.setUploadParams(pageLoader.url,
								PermissionCheck.postUrlBase,
								PermissionCheck.uploadKeyName,
								PermissionCheck.uploadParamName, fileParam);
						this.uploadTasks.add(uploadTask);
					} catch (Exception e) {
						// Any failure while opening or sizing the file drops just this entry, and
						// the finally block still runs before the loop continues.
						continue;
					} finally {
						if (localFile != null && !localFile.isClosed()) {
							try {
								if (false) {
									throw (IOException) null;
								}
								localFile.close();
							} catch (IOException e2) {
								// ignore
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Any state change also hides the tips bubble.
	 */
	private void updateViewState(int state) {
		if (this.uploadView != null) {
			if (this.tipsView != null) {
				this.tipsView.setVisibility(View.GONE);
			}
			this.uploadView.setState(state);
		}
	}

	/**
	 * Restarts the chain after a failure and does nothing while taskRunning is set. Sent bytes are
	 * rebuilt from each task's getUploadedOffset, which is the full size once a task has finished.
	 * With a finished 100 KB task and a second one stopped at 40 KB, the tracker resumes from 140
	 * KB. If every task has already succeeded, it reposts UPLOAD_FINISHED with the first task's
	 * URL instead of uploading.
	 */
	private void retryOrFinish() {
		if (this.taskRunning) {
			return;
		}
		this.uploadStats.resetSentBytes();
		Iterator taskIter = this.uploadTasks.iterator();
		while (taskIter.hasNext()) {
			FacebookUploadTask task = (FacebookUploadTask) taskIter.next();
			if (task == null) {
				continue;
			}
			this.uploadStats.addSentBytes(task.getUploadedOffset());
		}
		new StringBuilder("before post success total size = ")
				.append(this.uploadStats.getSentBytes());
		if (this.currentTaskIndex < this.uploadTasks.size()) {
			FacebookUploadTask task =
					(FacebookUploadTask) this.uploadTasks
							.get(this.currentTaskIndex);
			// Compression is switched off because the worker already replaced filePath with the
			// compressed file on its first run. Using startWorkerThread instead of start keeps
			// segmentIndex, so segments continue from the one that failed.
			task.setCompressing(false);
			task.startWorkerThread();
			this.taskRunning = true;
			new StringBuilder("restart fb_upload task ")
					.append(this.currentTaskIndex);
		} else {
			MessageBus.sendMessage(MessageIds.UPLOAD_FINISHED, 0, 0,
					((FacebookUploadTask) this.uploadTasks
							.get(0)).getUploadUrl());
		}
		// Both branches put the view back to UPLOADING and push the rebuilt sent total to the
		// tracker.
		updateViewState(UploadViewState.UPLOADING);
		this.uploadStats.pushProgress();
	}

	/**
	 * Runs on the task's worker thread after uploadSegments returns. Status 1 means the task did
	 * not finish: the chain stops and taskRunning is cleared so a retry may restart it. Status 0
	 * advances currentTaskIndex. Past the last task, it reports UPLOAD_FINISHED with that task's
	 * URL and starts simulated progress; otherwise it starts the next task on a new thread.
	 */
	@Override // com.uc.browser.upload.UploadTaskListener
	public final void onTaskFinished(FacebookUploadTask task) {
		if (task != null) {
			int status = task.getStatus();
			if (status == 1) {
				MessageBus.sendMessage(MessageIds.UPLOAD_FAILED);
				this.taskRunning = false;
			} else if (status == 0) {
				StatCollector.addStat("u_61");
				++this.currentTaskIndex;
				if (this.currentTaskIndex >= this.uploadTasks.size()) {
					this.taskRunning = false;
					MessageBus.sendMessage(MessageIds.UPLOAD_FINISHED, 0, 0, task.getUploadUrl());
					this.uploadStats.startSimulatedProgress();
					StatCollector.addStat("u_46");
				} else {
					FacebookUploadTask nextTask =
							(FacebookUploadTask) this.uploadTasks
									.get(this.currentTaskIndex);
					nextTask.start();
					new StringBuilder("begin fb_upload task ")
							.append(this.currentTaskIndex);
				}
			}
		}
	}

	/**
	 * Byte counts from the uploader arrive through the task and go straight into the tracker.
	 */
	@Override // com.uc.browser.upload.UploadTaskListener
	public final void onProgress(long bytes) {
		this.uploadStats.onBytesSent(bytes);
	}

	/**
	 * Called by a task after each failed segment attempt. It rebuilds the sent total from every
	 * task's confirmed offset, the same way retryOrFinish does.
	 */
	@Override // com.uc.browser.upload.UploadTaskListener
	public final void logUploadTotals() {
		this.uploadStats.resetSentBytes();
		Iterator taskIter = this.uploadTasks.iterator();
		while (taskIter.hasNext()) {
			FacebookUploadTask task = (FacebookUploadTask) taskIter.next();
			if (task == null) {
				continue;
			}
			this.uploadStats.addSentBytes(task.getUploadedOffset());
		}
		new StringBuilder("before post success total size = ")
				.append(this.uploadStats.getSentBytes());
	}

	/**
	 * A tap on the failed view cancels its pending auto-hide and retries, and a tap on the
	 * uploading view only shows a toast. A tap on the success view hides it at once, announces the
	 * click and hides the tips.
	 */
	@Override // com.uc.browser.upload.FacebookUploadViewCallbacks
	public final void onViewClicked(View v) {
		if (R.id.FacebookUploadFailedFloatingView == v.getId()) {
			MessageBus.removeMessages(MessageIds.HIDE_UPLOAD_VIEW);
			retryOrFinish();
			StatCollector.addStat("u_50");
		} else if (R.id.FacebookUploadingFloatingView == v.getId()) {
			Toast.makeText(this.context, ThemeManager.getInstance().getString(743), 0)
					.show();
		} else if (R.id.FacebookUploadSuccessFloatingView == v.getId()) {
			MessageBus.removeMessages(MessageIds.HIDE_UPLOAD_VIEW);
			MessageBus.sendMessage(MessageIds.HIDE_UPLOAD_VIEW);
			MessageBus.sendMessage(MessageIds.UPLOAD_SUCCESS_CLICKED);
			if (this.tipsView != null) {
				this.tipsView.setVisibility(View.GONE);
			}
			StatCollector.addStat("u_59");
		}
	}

	/**
	 * Called by the worker thread after compression with the original and compressed paths; both
	 * sizes go to the tracker, whose total was built from the original sizes in buildTasks.
	 */
	@Override // com.uc.browser.upload.UploadTaskListener
	public final void recordFileSizes(String originalPath,
			String compressedPath) {
		long originalSize = (long) com.uc.util.FileUtils.getFileSize(new File(originalPath));
		long compressedSize =
				(long) com.uc.util.FileUtils.getFileSize(new File(compressedPath));
		this.uploadStats.adjustTotalBytes(originalSize, compressedSize);
	}
}
