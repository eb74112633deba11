/*
 * Installs a downloaded archive off the calling thread. It checks the archive's MD5 against the
 * stored total, extracts it through VideoSoManager.extractLibs, then checks three extracted files
 * against the stored per-file MD5s. Only when every check passes does it make savePath the work
 * path, set and delete the other apollo directory as backup, and save result 4 with the backup
 * version promoted to current. Any failed step or caught exception leaves result false, so the
 * finally block deletes savePath, resets the result to 0 and sets lastCheck one day ahead.
 */
package unnamed;

import com.uc.browser.mediaplayer.PreferenceStore;
import com.uc.platform.PlatformPrefs;
import com.uc.util.FileUtils;

import io.vov.vitamio.Vitamio;

final class SoExtractThread extends Thread {
	private String savePath;
	private String fileName;
	private DownloadTaskInfo task;
	
	SoExtractThread(String savePath, String fileName, DownloadTaskInfo task) {
		this.savePath = savePath;
		this.fileName = fileName;
		this.task = task;
	}

	@Override
	public final void run() {
		PreferenceStore ps = PreferenceStore.getInstance();
		boolean result = false;
		try {
			try {
				result = VideoSoManager.verifyFileMd5(savePath, fileName, DeviceRuleManager.getInstance().getData().getMd5Total());
				if (!result) {
					ps.recordTask(task);
					StatCollector.logEvent("a_zip_f");
				} else {
					result = VideoSoManager.extractLibs(savePath, fileName);
					if (result) {
						if (!(VideoSoManager.verifyFileMd5(savePath, "childVer", DeviceRuleManager.getInstance().getData().getMd5So1())
								&& VideoSoManager.verifyFileMd5(savePath, "libffmpeg.so", DeviceRuleManager.getInstance().getData().getMd5So2())
								&& VideoSoManager.verifyFileMd5(savePath, "libu3player.so", DeviceRuleManager.getInstance().getData().getMd5So3()))) {
							result = false;
							StatCollector.logEvent("a_verify_f");
						} else {
							PlatformPrefs.setApolloWorkPath(savePath);
							// The two directories alternate: installing into apollo2/ makes
							// apollo1/ the backup, any other path makes apollo2/ the backup, and
							// that backup is then removed.
							if (savePath.equals(PlatformPrefs.mediaPlayerDir + "apollo2/")) {
								PlatformPrefs.setApolloBakPath(PlatformPrefs.mediaPlayerDir + "apollo1/");
							} else {
								PlatformPrefs.setApolloBakPath(PlatformPrefs.mediaPlayerDir + "apollo2/");
							}
							FileUtils.deleteDir(PlatformPrefs.getApolloBakPath());
							DeviceRuleManager.getInstance().getData().setCheckResult(4);
							DeviceRuleManager.getInstance().getData().setVersion(DeviceRuleManager.getInstance().getData().getBakVersion());
							DeviceRuleManager.getInstance().getData().setSubVersion(Vitamio.getChildVer(PlatformPrefs.getApolloWorkPath()));
							DeviceRuleManager.getInstance().save(); 
							StatCollector.logEvent("a_zip_s");
							PreferenceStore.getInstance().put("_uafr", "1");
						}
					}
				}
			} catch (Exception e) {
				ps.put("_ve", e.toString());
			}
		} finally {
			ps.commit();
			if (result == false) {
				FileUtils.deleteDir(savePath);
				DeviceRuleManager.getInstance().getData().setCheckResult(0);
				DeviceRuleManager.getInstance().getData().setLastCheck(System.currentTimeMillis() + 86400000L);
				DeviceRuleManager.getInstance().save();
			}
			// The archive file is removed whether or not the install succeeded.
			FileUtils.delete(savePath + fileName);
		}
	}
}
