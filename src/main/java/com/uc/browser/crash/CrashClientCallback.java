/*
 * Callback handed to the crash SDK by CrashReporter.initCrashSdk. It marks the player config when
 * a Java-type log is written and forwards crash statistics to StatCollector. It also answers the
 * "pre-crash:" info request that CrashReporter.startReporting registers. Statistics go through a
 * static table of CrashStatEntry keys filled in by the constructor, so each new instance re-puts
 * the same entries, and resetCrashStats zeroes every count key in that table.
 */
package com.uc.browser.crash;

import android.util.SparseArray;

import com.uc.crashsdk.export.ICrashClient;
import com.uc.util.StringSplitter;

import java.io.File;
import java.util.HashMap;

import unnamed.PlayerConfig;
import unnamed.StatCollector;

final class CrashClientCallback implements ICrashClient {
	@Override
	public final void onLogGenerated(File file, String logType) {
		// Only Java-type logs mark the player config; native and other log types pass through
		// untouched.
		if (isJavaCrash(logType)) {
			PlayerConfig.markCrashed(4);
		}
	}

	@Override
	public final void onCrashRestarting(boolean serviceProcess) {
	}

	/**
	 * Maps an SDK op type to its CrashStatEntry; the constructor and resetCrashStats synchronize
	 * on this map.
	 */
	private static SparseArray statEntries = new SparseArray();

	/**
	 * Matches "java", "java/oom" or "jni" exactly, so null, blank or any other text gives false;
	 * CrashReporter.shouldSample also uses it to split crash types from the rest.
	 */
	public static boolean isJavaCrash(String logType) {
		boolean result = false;
		if (!StringSplitter.isBlank(logType) && ("java".equals(logType) || "java/oom".equals(logType) || "jni".equals(logType)))
			result = true;

		return result;
	}
	CrashClientCallback() {
		synchronized (statEntries) {
			statEntries.put(
					1,
					new CrashStatEntry(
							"e_total",
							"e_tcte1",
							"e_tcte2"));
			statEntries.put(
					2,
					new CrashStatEntry(
							"e_fgcrash",
							"e_fgcte1",
							"e_fgcte2"));
			statEntries.put(
					3,
					new CrashStatEntry(
							"e_fgjava",
							"e_fgjcte1",
							"e_fgjcte2"));
			statEntries.put(
					4,
					new CrashStatEntry(
							"e_bgjava",
							"e_bgjcte1",
							"e_bgjcte2"));
			statEntries.put(
					7,
					new CrashStatEntry(
							"e_fgnative",
							"e_fgncte1",
							"e_fgncte2"));
			statEntries.put(
					8,
					new CrashStatEntry(
							"e_bgnative",
							"e_bgncte1",
							"e_bgncte2"));
			statEntries.put(
					6,
					new CrashStatEntry(
							"e_signals",
							"e_scte1",
							"e_scte2"));
			statEntries.put(
					9,
					new CrashStatEntry(
							"e_handleok",
							"e_hokte1",
							"e_hokte2"));
			statEntries.put(
					5,
					new CrashStatEntry(
							"e_allsignals",
							"e_ascte1",
							"e_ascte2"));
		}
	}

	@Override
	public final boolean onAddCrashStats(int opType, int value)
	{
		boolean ret = false;
		// Zero values are ignored, as are all calls made before CrashReporter.enableCrashStats
		// sets statsEnabled.
		if (value != 0 && CrashReporter.statsEnabled)
		{
			CrashStatEntry entry = (CrashStatEntry)statEntries.get(opType);
			if (entry != null)
			{
				// Values from 0 to 100 become the stored count, so 42 sets countKey to 42. Outside
				// that range a sample is recorded instead and the count is reset to 0, so -3
				// records belowRangeKey and zeroes countKey. This is the only path that returns
				// true.
				if (value < 0 || value > 100) {
					String sample = value < 0 ? entry.belowRangeKey : (String)entry.aboveRangeKey;
					StatCollector.recordSample(sample);
					StatCollector.setCount(entry.countKey, 0);
					ret = true;
				}
				else {
					StatCollector.setCount(entry.countKey, value);
				}
			}
			else
			{
				// Op types without a table entry fall back to fixed additive counters; a type
				// matched by neither, such as 19, is dropped and the method still returns false.
				String stat = null;
				switch (opType) {
				case 11:
					stat = "e_fgunexp";
					break;
				case 12:
					stat = "e_bgunexp";
					break;
				case 13:
					stat = "e_uploads";
					break;
				case 14:
					stat = "e_uploadf";
					break;
				case 15:
					stat = "e_eclf";
					break;
				case 16:
					stat = "e_clfa";
					break;
				case 17:
					stat = "e_lclf";
					break;
				case 18:
					stat = "e_uploadl";
					break;
				case 10:
					stat = "s_anr";
					break;
				default:
					break;
				}
				if (stat != null) {
					StatCollector.addStat(stat, value);
				}
			}
		}
		return ret;
	}

	/**
	 * Zeroes the count key of every registered entry; CrashReporter.markNewInstall calls it once
	 * stats have been reported in this run.
	 */
	public static void resetCrashStats() {
		synchronized (statEntries) {
			for (int i = 0; i < statEntries.size(); ++i) {
				int key = statEntries.keyAt(i);
				CrashStatEntry entry = (CrashStatEntry)statEntries.get(key);
				StatCollector.setCount(entry.countKey, 0);
			}
		}
	}

	@Override
	public final String onGetCallbackInfo(String key) {
		String result = "";
		// Only the "pre-crash:" key gets content; any other key yields an empty string.
		if ("pre-crash:".equals(key))
			result = buildPreCrashInfo().toString();
		return result;
	}

	private static StringBuilder buildPreCrashInfo() {
		StringBuilder sb = new StringBuilder();
		HashMap stacks = new HashMap();
		if (!stacks.isEmpty()) {
			sb.append("PreCrashBuffer:\n");
			for (Object object : stacks.values()) {
				String stack = (String) object;
				if (stack != null) {
					sb.append("PreCrashBufferStack:\n");
					sb.append(stack);
					sb.append("\n");
				}

				byte[] buffer = null;
				try {
					if (buffer != null) {
						String bufferStr = new String(buffer, "ISO-8859-1");
						sb.append("PreCrashBufferLen = ");
						sb.append(bufferStr.length());
						sb.append("\n");
						sb.append(bufferStr);
					}
				} catch (Throwable e) {
				}

				sb.append("\n");
			}
		}

		return sb;
	}

}
