/*
 * Saves the sampling string to the encrypted logsampling file under CrashReporter.dataDir on a
 * background thread. A blank string is saved as empty text, and the file is written only when the
 * content differs from what readSampling returns.
 */
package com.uc.browser.crash;

import com.uc.util.FileUtils;
import com.uc.util.StringSplitter;

import unnamed.XorCipher;

final class LogSamplingTask implements Runnable {
	private String samplingInfo;

	LogSamplingTask(String samplingInfo) {
		this.samplingInfo = samplingInfo;
	}

	@Override
	public final void run() {
		String info = samplingInfo;
		if (StringSplitter.isBlank(info)) {
			info = "";
		}

		String saved = CrashReporter.readSampling();
		if (!info.equals(saved) ) {
			byte[] encrypted = XorCipher.encryptDefault(info.getBytes());
			if (encrypted != null) {
				FileUtils.writeFile(CrashReporter.dataDir + "/UCMini/",
						"logsampling", encrypted);
			}
		}
		return;
	}
}
