package com.uc.browser.crash;

/**
 * The stat keys of one crash count of the crash SDK: the count itself, and the samples recorded
 * when the SDK reports a value below or above the 0..100 range.
 */
final class CrashStatEntry {
	final String countKey;
	final String belowRangeKey;
	final String aboveRangeKey;

	CrashStatEntry(String countKey, String belowRangeKey, String aboveRangeKey) {
		this.countKey = countKey;
		this.belowRangeKey = belowRangeKey;
		this.aboveRangeKey = aboveRangeKey;
	}
}
