/*
 * Static wrapper around the crash SDK's CrashApi. initCrashSdk must run first, because it creates
 * the shared crashApi that most of the other methods dereference; it also sets log limits and
 * computes longInstalled from the age of a fixed timestamp. startReporting then adds headers and
 * dump files, reports pending stats, and builds a sampling string from extraInfo plus a url entry.
 * applySampling parses that string into sampleRates and disables the log types that fail sampling.
 * The same string is saved to disk on a separate thread, so reloadSampling can apply it again
 * later.
 */
package com.uc.browser.crash;

import android.content.Context;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.LogType;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.util.StringSplitter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.Settings3;
import unnamed.BrowserController;
import unnamed.XorCipher;

public final class CrashReporter {
	/**
	 * Paths are built from this value when startReporting, readSampling and scheduleCleanup run,
	 * so a later setDataDir does not move dump files that are already registered.
	 */
	static String dataDir = "/data/data/com.uc.browser.ena";

	private static CrashApi crashApi = null;
	private static boolean breakpadLoaded = false;
	private static String extraInfo = null;
	private static boolean longInstalled = false;
	private static long daysSinceBuild = 0L;
	private static String allKey = "all";
	private static String otherKey = "other";
	private static String crashKey = "crash";
	private static String noCrashKey = "nocrash";
	private static String urlKey = "url";
	/**
	 * Maps a key to its sampling rate, parsed from the sampling string; parseSampleRates and
	 * shouldSample lock on this map.
	 */
	private static Map sampleRates = new HashMap();

	private static boolean crashStatsReported = false;
	static boolean statsEnabled = false;
	private static boolean uploadEnabled = true;
	private static boolean uploaded = false;

	/**
	 * Chooses how many logcat lines the SDK keeps for each log type: 500 for Java and unexpected
	 * logs, 1500 for native, and 0 for anything LogType does not classify.
	 */
	private static int logcatLines(int logType) {
		int result = 0;
		if (LogType.isForJava(logType))
			result = 500;
		else if (LogType.isForNative(logType))
			result = 1500;
		else if (LogType.isForUnexp(logType))
			result = 500;
		return result;
	}

	public static void setDataDir(String dataDir) {
		CrashReporter.dataDir = dataDir;
	}

	public static void initCrashSdk(Context context) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHH", Locale.US);
			Date now = new Date();
			Date installTime = sdf.parse("15092513");
			// More than 30 whole days since the parsed timestamp sets longInstalled. If parsing
			// fails it stays false, which keeps the extra dump files and the last createInstance
			// argument on.
			longInstalled = (now.getTime() - installTime.getTime()) / 86400000L > 30L;
		} catch (Throwable e) {
		}

		CustomInfo customInfo = new CustomInfo();
		customInfo.mCrashLogPrefix = "UCMini";
		customInfo.mTagFilesFolderName = "UCMini";
		customInfo.mCrashLogsFolderName = "crash";
		customInfo.mMaxJavaLogcatLineCount = logcatLines(16);
		customInfo.mMaxNativeLogcatLineCount = logcatLines(1);
		customInfo.mMaxUnexpLogcatLineCount = logcatLines(256);
		customInfo.mJavaCrashLogFileName = null;
		customInfo.mNativeCrashLogFileName = null;
		customInfo.mUnexpCrashLogFileName = null;
		customInfo.mUnexpDelayMillSeconds = 60000;
		customInfo.mUnexpOnlyAnr = true;
		customInfo.mUploadUcebuCrashLog = true;
		customInfo.mCopyCrashLogToSdcard = false;
		customInfo.mOverrideLibcMalloc = false;
		customInfo.mZipLog = true;
		customInfo.mZippedLogExtension = ".gz";
		customInfo.mLogMaxBytesLimit = 1536 * 1024;
		customInfo.mLogMaxUploadBytesLimit = 800 * 1024;
		customInfo.mMaxUploadBytesPerDay = 3145728L;
		customInfo.mCrashRestartInterval = 3600;
		customInfo.mMaxCrashLogFilesCount = 10;
		customInfo.mIsUsedByUCM = true;
		customInfo.mDebugCrashSDK = false;
		// Encryption follows compression, so switching off mZipLog also switches off encryption.
		customInfo.mEncryptLog = customInfo.mZipLog;
		customInfo.mEncryptedLogExtension = ".jm";

		VersionInfo versionInfo = new VersionInfo();
		versionInfo.mVersion = "10.4.2.659";
		versionInfo.mSubVersion = BrowserController.releaseChannel;
		versionInfo.mBuildSeq = "1509251341";
		crashApi = CrashApi.createInstance(
				context,
				customInfo,
				versionInfo,
				new CrashClientCallback(),
				"http://crashlog.example:8012/upload",
				true,
				true,
				!longInstalled);
	}

	public static void updateVersion() {
		VersionInfo versionInfo = new VersionInfo();
		versionInfo.mVersion = "10.4.2.659";
		versionInfo.mSubVersion = BrowserController.releaseChannel;
		versionInfo.mBuildSeq = "1509251341";
		// These fallbacks apply only to a blank channel or build sequence; initCrashSdk passes the
		// channel as it is.
		if (StringSplitter.isBlank(versionInfo.mSubVersion)) {
			versionInfo.mSubVersion = "beta";
		}

		if (StringSplitter.isBlank(versionInfo.mBuildSeq)) {
			versionInfo.mBuildSeq = "15082711";
		}
		crashApi.updateVersionInfo(versionInfo);
		return;
	}

	/**
	 * Loads the library on every call and, unlike ensureBreakpadLoaded, never sets breakpadLoaded,
	 * so notifyExit skips onExit if only this path was used.
	 */
	public static boolean loadCrashSo() {
		boolean result = false;
		if (tryLoadBreakpad()) {
			crashApi.crashSoLoaded();
			crashApi.registerThreadToNativeLog(null);
			result = true;
		}
		return result;
	}

	public static boolean ensureBreakpadLoaded() {
		// The assignment inside the condition stores the load result, so once loading succeeds
		// later calls skip it and crashSoLoaded is sent only once.
		if (!breakpadLoaded && (breakpadLoaded = tryLoadBreakpad()))
			crashApi.crashSoLoaded();

		return breakpadLoaded;
	}

	private static boolean tryLoadBreakpad() {
		boolean result = false;
		try {
			System.loadLibrary("breakpad");
			result = true;
		} catch (Throwable e) {
		}
		return result;
	}

	public static void setMainProcess() {
		crashApi.setMainProcess();
	}

	private static void addHeader(String key, String value) {
		crashApi.addHeaderInfo(key, value);
	}

	public static void setUploadUrl(String url) {
		// Null, empty text and the literal "null" in any letter case all reach the SDK as null.
		if (isBlank(url))
			url = null;
		crashApi.setCrashLogUploadUrl(url);
	}

	/**
	 * Key precedence is url, all, the exact type, crash or nocrash, then other. A "url" entry
	 * decides only the url type.
	 */
	private static boolean shouldSample(String type) {
		// -1 is the default when no key matches, so an empty table samples as rate -1 would.
		long threshold = -1L;
		boolean result = false;
		synchronized (sampleRates) {
			if (urlKey.equals(type) && sampleRates.containsKey(urlKey)) {
				threshold = ((Integer) sampleRates.get(urlKey)).intValue();
			} else if (sampleRates.containsKey(allKey)) {
				threshold = ((Integer) sampleRates.get(allKey)).intValue();
			} else if(sampleRates.containsKey(type)) {
				threshold = ((Integer) sampleRates.get(type)).intValue();
			} else {
				boolean isCrash = false;
				// Java types and "unexp" count as crash types; everything else, including "url"
				// when it has no key of its own, falls to nocrash and then other.
				if (CrashClientCallback.isJavaCrash(type) || "unexp".equals(type))
					isCrash = true;
				if (isCrash && sampleRates.containsKey(crashKey))
					threshold = ((Integer) sampleRates.get(crashKey)).intValue();
				else if (!isCrash && sampleRates.containsKey(noCrashKey))
					threshold = ((Integer) sampleRates.get(noCrashKey)).intValue();
				else if (sampleRates.containsKey(otherKey))
					threshold = ((Integer) sampleRates.get(otherKey)).intValue();
			}
		}

		// A rate of 0 always rejects and 1 always accepts. Any other positive N accepts when the
		// current millisecond count divides by N, about one call in N.
		if (threshold != 0) {
			// Negative rates sample more sparsely as days pass since the build
			if (threshold < 0) {
				long limit = 14L;
				if (threshold == -2)
					limit = 7L;
				else if (threshold == -3)
					limit = 30L;
				// For example, rate -2 with daysSinceBuild 10 gives threshold 3, so about one in
				// three; on day 5 it is 1 and always accepts. A negative rate other than -2 or -3
				// uses the 14-day limit.
				if (daysSinceBuild <= limit)
					threshold = 1;
				else
					threshold = daysSinceBuild - limit;
			}

			if (threshold == 1)
				result = true;
			else if (System.currentTimeMillis() % threshold == 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Unlike StringSplitter.isBlank, this treats "null" as blank, while whitespace-only text is
	 * not blank here.
	 */
	private static boolean isBlank(String value) {
		boolean result = false;
		if (value == null || value.length() == 0 || value.toLowerCase().equals("null"))
			result = true;
		return result;
	}

	private static void applySampling(String samplingInfo) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHH", Locale.US);
			Date now = new Date();
			Date buildTime = sdf.parse("15092513");
			// Whole days by integer division; if parsing fails, the previous value is kept, which
			// is zero on the first call.
			daysSinceBuild = (now.getTime() - buildTime.getTime()) / 86400000L;
		} catch (Throwable e) {
		}
		parseSampleRates(samplingInfo);

		// The url decision gates all three log types. When it passes, "java", "jni" and "unexp"
		// are each checked on their own rate and disabled as 16, 1 and 256.
		if (!shouldSample(urlKey)) {
			crashApi.disableLog(16);
			crashApi.disableLog(1);
			crashApi.disableLog(256);
		} else {
			if (!shouldSample("java"))
				crashApi.disableLog(16);
			if (!shouldSample("jni"))
				crashApi.disableLog(1);
			if (!shouldSample("unexp"))
				crashApi.disableLog(256);
		}
	}

	public static void reloadSampling() {
		applySampling(readSampling());
	}

	/**
	 * Each call clears the table and rebuilds it from '|'-separated key:value pairs. Entries
	 * without exactly one ':' or with a blank key are skipped, and a value that is not a decimal
	 * integer is stored as -1. Later duplicates overwrite earlier ones, so "java:5|jni:x|bad"
	 * gives java 5 and jni -1.
	 */
	private static void parseSampleRates(String samplingInfo) {
		synchronized (sampleRates) {
			sampleRates.clear();
			if (!StringSplitter.isBlank(samplingInfo)) {
				String[] entries = samplingInfo.trim().split("\\|");
				for (int i = 0; i < entries.length; ++i) {
					String entry = entries[i];
					String[] parts = entry.trim().split("\\:");
					if (parts.length == 2) {
						String key = parts[0].trim();
						if (!StringSplitter.isBlank(key)) {
							String valueStr = parts[1].trim();
							int value = -1;
							try {
								value = Integer.parseInt(valueStr, 10);
							} catch (Exception e) {
								e.getMessage();
							}
							sampleRates.put(key, Integer.valueOf(value));
						}
					}
				}
			}
		}
	}

	public static void startReporting() {
		boolean isNewInstall = Settings3.getInstance().isNewInstall();
		// On a new install, markNewInstall runs before anything else and the pending stats below
		// are not reported.
		if (isNewInstall) {
			markNewInstall();
		}
		Settings3.getInstance();
		addHeader("country", Settings3.getCountry());
		addHeader("sn", Settings3.getSettings().getSn());

		crashApi.registerInfoCallback("pre-crash:", 16);
		Settings3.getInstance();
		boolean hasReported = Settings3.hasPendingCrashStats();
		if (!isNewInstall && hasReported) {
			crashApi.reportCrashStats();
			crashStatsReported = true;
		}
		// These two dump files are registered on every start; the extra set for type 256 is added
		// only while longInstalled is false.
		addDumpFile("mergelog:", dataDir + "/UCMini/merge.log", true, 17, false);
		addDumpFile("last exception:", "/tmp/USD.exceptionLog", false, 1, true);
		
		if (!longInstalled) {
			addDumpFile("mergelog:", dataDir + "/UCMini/merge.log", true, 256, false);
			addDumpFile("last exception:", "/tmp/USD.exceptionLog", false, 256, true);
			addDumpFile("last jit status:", dataDir + "/UCMini/mJitFile", false, 256, true);
			addDumpFile("last extra log 0:", dataDir + "/UCMini/extra_0.log", false, 256, false);
			addDumpFile("last extra log 1:", dataDir + "/UCMini/extra_1.log", false, 256, false);
			addDumpFile("last extra log 2:", dataDir + "/UCMini/extra_2.log", false, 256, false);
		}

		String crashLogUrl = null;
		if (uploadEnabled) {
			crashLogUrl = crashApi.getCrashLogUploadUrl();
		}
		boolean hasUrl = !isBlank(crashLogUrl)? true : false;

		String uploadKey = (String) urlKey;
		// The url entry comes last, so it overrides any url key in extraInfo. A null extraInfo
		// adds the text "null" as a first entry, which the parser skips because it has no ':'. For
		// example, "all:3" with an upload URL gives "all:3|url:1". With uploads disabled or no
		// URL, "url:0" makes shouldSample("url") false, and every log type is disabled.
		String crashSamplingInfo = (String) extraInfo + "|" + uploadKey + ":" + (hasUrl ? 1 : 0);
		applySampling(crashSamplingInfo);

		// The save runs on its own thread, after sampling has already been applied from the
		// in-memory string.
		LogSamplingTask saveTask = new LogSamplingTask(crashSamplingInfo);
		new Thread(saveTask).start();
	}

	public static void setExtraInfo(String info) {
		extraInfo = info;
	}

	static String readSampling() {
		String configPath = dataDir + "/UCMini/";
		String fileName = "logsampling";
		// A null read result becomes "", which parseSampleRates treats as no rates at all.
		String content = XorCipher.readEncryptedFile(configPath + fileName);
		if (content == null) {
			content = "";
		}
		return content;
	}

	private static boolean addDumpFile(String key, String path, boolean deleteAfterUpload, int logType, boolean copyLogcat) {
		return crashApi.addDumpFile(key, path, deleteAfterUpload, true, logType, copyLogcat);
	}

	/**
	 * Deletes the two directories under baseDir on a background thread; a blank baseDir does
	 * nothing.
	 */
	public static void scheduleCleanup(String baseDir) {
		if (!StringSplitter.isBlank(baseDir)) {
			String[] targets = new String[] {
				baseDir + "/ziptool",
				baseDir + "/UCMini/amodel/a"
			};
			ZipToolTask task = new ZipToolTask(targets);
			new Thread(task) .start();
		}
		return;
	}

	public static void notifyExit() {
		// onExit is sent only after ensureBreakpadLoaded has succeeded.
		if (breakpadLoaded)
			crashApi.onExit();
	}

	public static void markNewInstall() {
		crashApi.setNewInstall();
		// Stats are zeroed only if they were already reported in this run; startReporting calls
		// this method before it reports, so the flag is still false there.
		if (crashStatsReported) {
			CrashClientCallback.resetCrashStats();
		}
		return;
	}

	public static void setForeground(boolean foreground) {
		crashApi.setForeground(foreground);
	}

	public static void enableCrashStats() {
		statsEnabled = true;
	}

	public static void setUploadEnabled(boolean enabled) {
		uploadEnabled = enabled;
	}

	public static void uploadPendingLogs() {
		// Uploads at most once per process; a call made while uploads are disabled does not use up
		// that single upload.
		if(uploadEnabled && !uploaded) {
			crashApi.uploadCrashLogs();
			uploaded = true;
		}
	}
}
