/*
 * Downloads, verifies and installs native player libraries by reacting to bus messages and network
 * events. Progress is kept in the check result of the shared VideoSoData from DeviceRuleManager.
 * processCheckAction picks the next step from that result: 0 or 5 sends a request through
 * TabController, 1 dispatches the download, 2 resumes it, 3 re-runs extraction, and 4 re-requests
 * after three days. An update reply stores the URL, size and MD5s and moves to 2, a finished
 * download moves to 3 and starts SoExtractThread, which ends at 4 or 0. Failures reset to 0 with
 * lastCheck a day ahead, and a network error sets 5 and starts a connectivity check whose callback
 * retries.
 */
package unnamed;

import android.os.Message;
import android.webkit.URLUtil;

import com.uc.browser.mediaplayer.PreferenceStore;
import com.uc.platform.PlatformPrefs;
import com.uc.util.FileUtils;
import com.uc.util.StringSplitter;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class VideoSoManager extends AppContext {	
	private boolean initialChecked = false;    // 首次检测
	/**
	 * Only onEvent clears this flag, on a network-up event, and then runs action 3.
	 */
	private boolean pendingInstall = false; // 等待网络恢复后重新检测
	/**
	 * Capped at 3 in the VIDEO_PLAY_FAILED branch and never reset in this class, so each instance
	 * retries at most three times.
	 */
	private int playRetryCount = 0; // 播放失败后重新检测的次数
	private int connectRetryCount = 0; // 连通性检测成功后重新检测的次数
	
	/**
	 * Registers every message ID that handleMessage dispatches on, and subscribes to network state
	 * changes for onEvent.
	 */
	public VideoSoManager() {
		registerMessage(MessageIds.LOAD_VIDEO_SO_DATA);
		registerMessage(MessageIds.CHECK_VIDEO_SO);
		registerMessage(MessageIds.VIDEO_SO_CHECK_RESULT);
		registerMessage(MessageIds.VIDEO_SO_DOWNLOAD_FINISHED);
		registerMessage(MessageIds.VIDEO_SO_DOWNLOAD_FAILED);
		registerMessage(MessageIds.VIDEO_PLAY_FAILED);
		registerMessage(MessageIds.VIDEO_SO_NETWORK_ERROR);
		registerMessage(MessageIds.CONNECTIVITY_OK);
		
		EventBus.getInstance();
		EventBus.register(this, EventBus.NETWORK_STATE_CHANGED);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == MessageIds.LOAD_VIDEO_SO_DATA) {
			DeviceRuleManager.getInstance().load();
		} else if (msg.what == MessageIds.CHECK_VIDEO_SO) {
			processCheckAction(msg.arg1);
		} else if (msg.what == MessageIds.VIDEO_SO_CHECK_RESULT) {
			// The version and result are recorded before either branch below changes them.
			if (msg.obj != null) {
				PreferenceStore preferenceStore = PreferenceStore.getInstance();
				VideoSoData soData = DeviceRuleManager.getInstance().getData();
				preferenceStore.put("_lpv", soData.getVersion());
				preferenceStore.put("_usrr", String.valueOf(soData.getCheckResult()));
				
				if (msg.obj instanceof SoUpdateInfo) {
					preferenceStore.put("_uar", "1");
					SoUpdateInfo updateInfo = (SoUpdateInfo) msg.obj;
					
					// Result 1 is overwritten by 2 before save runs, so only 2 is stored. It is
					// set to 2 even when sendDownloadInfo sends nothing.
					if (updateInfo != null && updateInfo.hasUpdate()) {
						VideoSoData soData2 = DeviceRuleManager.getInstance().getData();
						soData2.setCheckResult(1);
						soData2.setUrl(updateInfo.getUrl());
						soData2.setSize(updateInfo.getSize());
						soData2.setBakVersion(updateInfo.getVersion());
						soData2.setMd5Total(updateInfo.getMd5());
						// The per-file MD5s are cleared first, so values from an earlier update
						// cannot survive when the new extras omit them, and SoExtractThread then
						// rejects the install.
						soData2.setMd5So1("");
						soData2.setMd5So2("");
						soData2.setMd5So3("");
						ArrayList extra = updateInfo.getExtras();
						ConfigEntry updateExtra;
						
						for (int i = 0; i < extra.size(); i++) {
							updateExtra = (ConfigEntry) extra.get(i);
							if (updateExtra != null) {
								// The value is an optional "md5:" prefix followed by name:md5
								// pairs split by ';'. For example,
								// "md5:childVer:aa;libffmpeg.so:bb" sets So1 to aa and So2 to bb
								// and leaves So3 empty. Unknown names and pairs without a colon
								// are skipped.
								if (updateExtra.getKey().equals("extract_md5")) {
									String md5 = updateExtra.getValue();
									if (md5 != null) {
										if (md5.startsWith("md5:"))
											md5 = md5.substring(4);
										String[] vMd5 = StringSplitter.split(md5, ";");
										if (vMd5.length > 0) {
											for (int j = 0; j < vMd5.length; j++) {
												String[] andMd5 = StringSplitter.split(vMd5[j], ":");
												if (andMd5.length > 1) {
													if ("childVer".equals(andMd5[0])) {
														soData2.setMd5So1(andMd5[1]);
														continue;
													}
													if ("libffmpeg.so".equals(andMd5[0])) {
														soData2.setMd5So2(andMd5[1]);
														continue;
													}
													if ("libu3player.so".equals(andMd5[0])) {
														soData2.setMd5So3(andMd5[1]);
													}
												}
											}
										}
									}
									// Only the first extract_md5 entry is parsed.
									break;
								}
							}
						}
						sendDownloadInfo(updateInfo.getUrl(), updateInfo.getSize());
						soData2.setCheckResult(2);
						DeviceRuleManager.getInstance().save();
					}
					
					StatCollector.logEvent("a_rqr_1");
				} else if (msg.obj instanceof Integer) {
					
					int rst = ((Integer) msg.obj).intValue();
					// A reply of 2 marks the install as current. Any other integer resets to 0 and
					// pushes lastCheck one day ahead, so the 5-minute gap in processCheckAction
					// blocks requests for a day.
					if (rst == 2) {
						soData.setCheckResult(4);
						StatCollector.logEvent("a_rqr_2");
						if (FileUtils.exists(PlatformPrefs.getApolloWorkPath() + ".lock"))
							preferenceStore.put("_lplbs", "0");
						else
							preferenceStore.put("_lplbs", "1");
					} else {
						soData.setCheckResult(0);
						soData.setLastCheck(System.currentTimeMillis() + 86400000L);
						StatCollector.logEvent("a_rqr_0");
					}
					DeviceRuleManager.getInstance().save();
					preferenceStore.put("_uar", String.valueOf(rst));
				}
				
				preferenceStore.commit();
			}
		} else if (msg.what == MessageIds.VIDEO_SO_DOWNLOAD_FINISHED) {
			// The path, name and result 3 are saved before extraction starts, so a later
			// processCheckAction that finds 3 can re-run extraction from the stored file.
			if (msg.obj != null && msg.obj instanceof DownloadTaskInfo) {
				DownloadTaskInfo taskInfo = (DownloadTaskInfo) msg.obj;
				String filePath = taskInfo.getFilePath();
				String fileName = taskInfo.getFileName();
				VideoSoData soData3 = DeviceRuleManager.getInstance().getData();
				soData3.setCheckResult(3);
				soData3.setSoDownloadPath(filePath);
				soData3.setSoDownloadName(fileName);
				DeviceRuleManager.getInstance().save();
				startExtractThread(filePath, fileName, taskInfo);
			}
		} else if (msg.what == MessageIds.VIDEO_SO_DOWNLOAD_FAILED) {
			if (msg.obj != null && msg.obj instanceof String) {
				String download_url = (String)msg.obj;
				VideoSoData soData4 = DeviceRuleManager.getInstance().getData();
				// Only a failure for the URL currently stored resets the state; failures of other
				// downloads are ignored.
				if (download_url.equals(soData4.getUrl())) {
					soData4.setCheckResult(0);
					soData4.setLastCheck(System.currentTimeMillis() + 86400000L);
					DeviceRuleManager.getInstance().save();
				}
			}
		} else if (msg.what == MessageIds.VIDEO_PLAY_FAILED) {
			// A playback failure triggers a re-check only while the result is 5, the state set on
			// network error.
			if (5 == DeviceRuleManager.getInstance().getData().getCheckResult() && playRetryCount < 3) {
				playRetryCount++;
				PreferenceStore.getInstance().put("_copf", "1");
				// 当播放失败是重新检测
				processCheckAction(1);
			}
		} else if (msg.what == MessageIds.VIDEO_SO_NETWORK_ERROR) {
			// connectRetryCount is only incremented in the CONNECTIVITY_OK branch, so at most
			// three connectivity checks lead to a retry.
			DeviceRuleManager.getInstance().getData().setCheckResult(5);
			DeviceRuleManager.getInstance().save();
			if (connectRetryCount < 3) {
				new ConnectivityChecker().start(new SoRetryCallback());
			}
		} else if (msg.what == MessageIds.CONNECTIVITY_OK) {
			//当联通性检测成功回调，重新开始请求
			if (5 == DeviceRuleManager.getInstance().getData().getCheckResult()) {
				connectRetryCount++;
				PreferenceStore.getInstance().put("_cona", "1");
				processCheckAction(2);
			}
		}
	}

	@Override
	public final void onEvent(Event evt) {
		if (EventBus.NETWORK_STATE_CHANGED == evt.type) {
			Boolean network_state = (Boolean) evt.data;
			// Unboxes evt.data, and runs only when an earlier step was deferred for lack of
			// network.
			if (pendingInstall && network_state) {
				pendingInstall = false;
				PreferenceStore.getInstance().put("_inc", "1");
				processCheckAction(3);
			}
		}
	}	

	/**
	 * The _sv entry is committed even when the path or name is empty and no thread starts.
	 * processCheckAction passes a null task here.
	 */
	private static void startExtractThread(String path, String name, DownloadTaskInfo taskinfo) {
		PreferenceStore.getInstance().putAndCommit("_sv", "1");
		boolean conditionsMet = (!StringSplitter.isEmpty(path)) && (!StringSplitter.isEmpty(name));
		if (conditionsMet) new SoExtractThread(path, name, taskinfo).start();
	}

	/**
	 * Calls Vitamio.extractLibs up to five times with the archive path, the target directory and
	 * the backup version, and returns true at the first success. A thrown error stops the retries,
	 * and because any success has already returned, the method then returns false.
	 */
	static boolean extractLibs(String path, String name) {
		boolean result = false;
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		preferenceStore.put("_su", "1");
		try {
			VideoSoData soData = DeviceRuleManager.getInstance().getData();
			for (int i = 0; i < 5; i++) {
				result = Vitamio.extractLibs(path + name, path, soData.getBakVersion());
				if (result) {
					preferenceStore.put("_ur", "1");
					return true; // 解压成功
				}				
			}
		} catch (Throwable e) {
			preferenceStore.put("_ufm", e.getMessage());
			StatCollector.logEvent("a_zip_f");
		}
		preferenceStore.put("_ur", "0");
		return result;
	}

	/**
	 * The file is path plus filename joined as plain strings, so path must end with a separator.
	 * An empty expected MD5 fails without reading the file. On a mismatch, the size, existence,
	 * readability and both hashes are recorded.
	 */
	static boolean verifyFileMd5(String path, String filename, String expectedmd5) {
		boolean result = false;
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		preferenceStore.put("_vf", filename);
		if (StringSplitter.isEmpty(expectedmd5)) {
			preferenceStore.putAndCommit("_vr", "0");
		} else {
			File file = new File(path + filename);
			long fileSize = file.length();
			boolean exists = file.exists();
			boolean canRead = file.canRead();
			String actualMd5 = FileUtils.md5(file);
			result = expectedmd5.equals(actualMd5);
			preferenceStore.put("_vr", result ? "1" : "0");
			new StringBuilder("end MD5 verify, filename = ").append(filename).append("success = ").append(result);
			if (!result) {
				preferenceStore.put("_vfl", String.valueOf(fileSize));
				preferenceStore.put("_fe", exists ? "1" : "0");
				preferenceStore.put("_fcr", canRead ? "1" : "0");
				preferenceStore.put("_mu", expectedmd5);
				preferenceStore.put("_ml", actualMd5);
			}
			preferenceStore.commit();
		}
		return result;
	}

	/**
	 * Every check trigger ends here. In this class, action 1 comes from a play failure, 2 after
	 * connectivity returns, 3 after the network comes back, and CHECK_VIDEO_SO supplies its own
	 * arg1. Action 4 wipes the install and forces a request; any other value runs the
	 * result-driven steps.
	 */
	private void processCheckAction(int action) {
		PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.put("_scf", String.valueOf(action));
		DeviceRuleManager ruleMgr = DeviceRuleManager.getInstance();
		boolean lowMemDevice = ruleMgr.isLowMemoryDevice();
		prefs.put("_iacm", lowMemDevice ? "1" : "0");
		
		// Nothing is done unless DeviceRuleManager reports a low-memory device, though the
		// recorded entries are still committed.
		if (!lowMemDevice) {
			prefs.commit();
			return;
		}
		VideoSoData soData = ruleMgr.getData();
		if (4 == action) {
			FileUtils.deleteDir(soData.getSoDownloadPath());
			soData.setVersion("");
			soData.setSubVersion("");
			soData.setLastCheck(System.currentTimeMillis());
			TabController.getInstance().sendApolloRequest();
		} else {
			int rsltCode = soData.getCheckResult();
			// Result 4 is trusted only if all three library files still exist in the download
			// path. Otherwise the install is discarded and the state resets to 0 with a one-day
			// delay.
			if (4 == rsltCode) {
				String workDir = DeviceRuleManager.getInstance().getData().getSoDownloadPath();
				boolean conditioned = !StringSplitter.isEmpty(workDir) && 
						FileUtils.exists(workDir + "childVer") 
						&& FileUtils.exists(workDir + "libffmpeg.so") 
						&& FileUtils.exists(workDir + "libu3player.so");
						
				if (!conditioned) {
					FileUtils.deleteDir(soData.getSoDownloadPath());
					soData.setVersion("");
					soData.setSubVersion("");
					soData.setCheckResult(0);
					soData.setLastCheck(System.currentTimeMillis() + 86400000L);
					ruleMgr.save();
					rsltCode = 0;
					prefs.put("_lpl", "1");
				}
			} else if (2 == rsltCode) {
				// On the first check only, a stored result 2 may match a download-manager task
				// with state 2. reattachPendingDownload hands that task to onTaskFinished, and the
				// remaining steps are skipped.
				if (!initialChecked && reattachPendingDownload()) {
					initialChecked = true;
					prefs.put("_st", "3");
					prefs.commit();
					return;
				}
			}
			prefs.put("_st", String.valueOf(rsltCode));
			// Only 0, 4 and 5 allow a new request. After the first check, any other result returns
			// early so a step already under way is not restarted. On the first check, a new
			// install with a safe result zeroes lastCheck so the wait below passes at once.
			boolean safeState = rsltCode == 0 || rsltCode == 4 || rsltCode == 5;
			if (initialChecked) {
				if (!safeState) {
					prefs.put("_sup", "1");
					prefs.commit();
					return;
				}
			} else {
				initialChecked = true;
				if (safeState && Settings3.getInstance().isNewInstall()) {
					soData.setLastCheck(0);
				}
			}
			PreferenceStore checkPrefs = PreferenceStore.getInstance();
			soData = ruleMgr.getData();
			rsltCode = soData.getCheckResult();
			long now = System.currentTimeMillis();
			boolean networkOk = NetworkInfo.isConnected();
			checkPrefs.put("_iwn", networkOk ? "0" : "1");
			boolean freshEnough;
			switch (rsltCode) {
				case 0:
				case 5:
					// Requires more than five minutes since lastCheck. For example, lastCheck set
					// a day ahead gives a negative difference until a day and five minutes have
					// passed. Result 5 skips the wait.
					freshEnough = now - soData.getLastCheck() > 5 * 60 * 1000;
					checkPrefs.put("_it", freshEnough ? "1" : "0");
					if (freshEnough || rsltCode == 5) {
						if (networkOk) {
							soData.setLastCheck(now);
							TabController.getInstance().sendApolloRequest();
							// Result 6 is not a safe state, so later calls return early until a
							// reply or failure sets another result.
							soData.setCheckResult(6);
						} else {
							pendingInstall = true;
						}
					}
					break;
				case 1:
					// Result 1 means the update info is stored but not yet dispatched, so it is
					// sent again from the saved URL and size.
					if (networkOk) {
						sendDownloadInfo(soData.getUrl(), soData.getSize());
					} else {
						pendingInstall = true;
					}
					break;
				case 2:
					boolean downloadable = canDownload();
					checkPrefs.put("_ina", downloadable ? "1" : "0");
					if (downloadable) {
						if (networkOk) {
							MessageBus.send(MessageIds.RESUME_VIDEO_SO_DOWNLOAD);
						} else {
							pendingInstall = true;
						}
					}
					break;
				case 3:
					// Re-runs extraction from the saved archive location with no task attached.
					startExtractThread(soData.getSoDownloadPath(), soData.getSoDownloadName(), null);
					break;
				case 4:
					// 259200000 ms is 72 hours, the interval between re-requests once installed.
					boolean staleUpdate = now - soData.getLastCheck() > 259200000L;
					checkPrefs.put("_ittr", staleUpdate ? "1" : "0");
					if (staleUpdate) {
						if (networkOk) {
							soData.setLastCheck(now);
							TabController.getInstance().sendApolloRequest();
							soData.setCheckResult(6);
						} else {
							pendingInstall = true;
						}
					}
					break;
			}
			checkPrefs.commit();
		}
		prefs.commit();
	}

	/**
	 * Looks for a download-manager task whose raw URL equals the stored URL and whose state is 2,
	 * and passes the first match to onTaskFinished. An empty URL, or a missing manager, service or
	 * task list, returns false.
	 */
	private static boolean reattachPendingDownload() {
		String url = DeviceRuleManager.getInstance().getData().getUrl();
		if (StringSplitter.isEmpty(url)) {
			return false;
		}
		DownloadManagerPage manager = DownloadManagerPage.getInstance();
		if (manager == null) {
			return false;
		}
		TaskServiceWrapper service = manager.getTaskService();
		if (service == null) {
			return false;
		}
		Vector tasks = service.getAllTasks();
		if (tasks == null || tasks.size() == 0) {
			return false;
		}
		DownloadTaskInfo info = null;
		for (Iterator i = tasks.iterator(); i.hasNext();) {
			info = (DownloadTaskInfo) i.next();
			if (url.equals(info.getRawUrl()) && info.getState() == 2) {
				manager.onTaskFinished(info);
				return true;
			}
		}
		return false;
	}

	/**
	 * Downloading is allowed when DeviceRuleManager allows the country or the connection is Wi-Fi.
	 */
	public static boolean canDownload() {
		return DeviceRuleManager.getInstance().isCountryAllowed() || NetworkInfo.isWifi();
	}

	/**
	 * Posts START_DOWNLOAD with an 11-slot array: the URL at 0, a file name guessed from the URL
	 * at 3, and the size as text at 9; the other slots stay null. Nothing is sent when the URL is
	 * empty or canDownload is false, but the _ina entry is committed either way.
	 */
	private static void sendDownloadInfo(String url, long size_k) {
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		boolean urlAbsent = StringSplitter.isEmpty(url);
		boolean downloadable = canDownload();
		preferenceStore.putAndCommit("_ina", downloadable ? "1" : "0");
		if (!urlAbsent && downloadable) {
			String[] downloadInfo = new String[11];
			downloadInfo[0] = url;
			downloadInfo[3] = URLUtil.guessFileName(downloadInfo[0], null, null);
			downloadInfo[9] = String.valueOf(size_k);
			MessageBus.sendWithArgs(MessageIds.START_DOWNLOAD, 0, 0, downloadInfo);
		}
	}
}
