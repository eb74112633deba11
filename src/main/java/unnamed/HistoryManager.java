/*
 * Keeps a UserHistory tree of visited pages, typed addresses and search inputs behind a lazily
 * created shared instance, persisted through a DataStore under one key. load reads the store first
 * and, when that fails, imports an older byte record via readFromStorage and then saves it.
 * addHistory, removeHistory and recordInputUrl call save, which also mirrors the browsing count
 * into PlatformPrefs so that load can notice lost history. Incognito mode stops visits and typed
 * addresses from being recorded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import com.uc.browser.BrowserController;
import com.uc.platform.PlatformPrefs;

/**
 * Manages the history records.
 * 
 */
public final class HistoryManager {

	private static final String historyKey = "userhistory";

	private static HistoryManager instance = null;

	private DataStore store = null;
	private UserHistory history = null;

	public HistoryManager() {
		super();
		history = new UserHistory();
		store = DataStore.createAnonymous();
	}

	public static final synchronized HistoryManager getInstance() {
		if (instance == null) {
			instance = new HistoryManager();
		}
		return instance;
	}

	public final boolean load() {
		boolean ret = store.load(historyKey, "data", history);
		if (!ret) {
			ret = readFromStorage();
			if (ret) {
				// Saves only after a successful import, so the imported entries reach the store.
				save();
			}
		}
		// save writes the browsing count to prefs, so a positive saved count with an empty loaded
		// history means entries were lost; a stat sample records it.
		if (PlatformPrefs.getBrowserHistoryCount() > 0 && history.getBrowsingHistoryCount() <= 0) {
			StatCollector.recordSample("bh18");
		}
		return ret;
	}

	public final void save() {
		PlatformPrefs.setBrowserHistoryCount(history.getBrowsingHistoryCount());
		store.save(historyKey, "data", history);
	}

	public final synchronized void addHistory(String title, String url, Bitmap bitmap) {
		if (Settings3.getInstance().isIncognitoMode())
			return;
		if (!TextUtils.isEmpty(url) && !url.startsWith("t:") && !url.startsWith("ext:")
				&& !url.startsWith("http://command/command=") && !url.startsWith(NaviManager.getNaviUrl())) {
			UrlItem item = new UrlItem();
			item.setUrlTitle(TextUtils.isEmpty(title) ? url : title);
			item.setUrlAddress(url);
			item.setTime(System.currentTimeMillis());
			item.setPageAttribute(0);
			if (bitmap != null) {
				item.setUrlBitmap(bitmap);
			}
			// Removing the same address first and then inserting at index 0 keeps one entry per
			// address, with the newest first.
			history.removeHistoryEntry(url);
			history.saveBrowsingHistory(item);
			// Inserting the 151st entry takes the count to 151; clearBrowsingHistory then removes
			// the child at index 149, bringing the count back to 150.
			if (history.getBrowsingHistoryCount() > 150) {
				history.clearBrowsingHistory();
			}
			save();
		}
	}

	public final void removeHistory(String url) {
		history.removeHistoryEntry(url);
		save();
	}

	public final ArrayList getHistory() {
		return history.getBrowsingHistory();
	}

	public final void clearAll() {
		// Unlike the other mutators, this does not call save; it only posts HISTORY_CLEARED.
		history.removeAllBrowsingHistory();
		BrowserController.getInstance().postMessageNoArgs(MessageIds.HISTORY_CLEARED);
	}

	public final void recordInputUrl(String url) {
		if (Settings3.getInstance().isIncognitoMode()) {
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://")) {
				url = url.substring(7);
			}
			if (url.startsWith("https://")) {
				url = url.substring(8);
			}
			if (!TextUtils.isEmpty(url)) {
				history.removeInputUrl(url);
				InputValue inputValue = new InputValue();
				inputValue.setValue(url);
				history.saveInputUrl(inputValue);
				int count = history.getInputUrlCount();
				// New inputs go to index 0, so when a 21st arrives the last one, the oldest, is
				// removed to keep 20.
				if (count > 20) {
					history.removeInputUrlAt(count - 1);
				}
				save();
			}
		}
	}

	public final void clearInputHistory() {
		history.clearInputUrls();
	}

	public static ArrayList getHistoryItems() {
		ArrayList items = new ArrayList();
		ArrayList history_items = getInstance().history.getInputUrls();
		for (Object userHistory : history_items) {
			InputValue history = (InputValue) userHistory;
			UrlItem item = new UrlItem();
			item.setUrlAddress(history.getValue());
			item.setType(3);
			items.add(item);

		}
		return items;
	}

	public final ArrayList getInputUrls() {
		return history.getSearchInputs();
	}

	public final void clearInputUrls() {
		history.clearSearchInputs();
	}

	// Imports the history from the old record store; returns false only when the record tag does not match
	private boolean readFromStorage() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		boolean ret = true;

		try {
			byte[] b = StorageUtil.loadRecordBytesD();
			if (b != null) {
				bais = new ByteArrayInputStream(b);
				dis = new DataInputStream(bais);
				boolean tagMatches;
				try {
					tagMatches = StorageUtil.tagSuffix.equals(dis.readUTF());
				} catch (Exception e) {
					tagMatches = false;
				}
				if (!tagMatches) {
					ret = false;
				} else {
					int i;

					BrowserSettings s = Settings3.getSettings();
					// Fields are read strictly in stored order; values that are read and dropped
					// keep the stream aligned for the ones that are kept.
					dis.readByte();
					s.setPageMode(dis.readInt());
					s.setLastOperationTime(dis.readLong());
					s.setLastSaveTime(dis.readLong());
					dis.readLong();
					dis.readUTF();
					dis.readUTF();
					int len = dis.readByte();
					for (i = 0; i < len; i++) {
						dis.readBoolean();
					}
					StorageUtil.retryDays = dis.readShort();
					// Example: a stored 5 or 1200 is replaced by 30, while 45 is kept.
					if (StorageUtil.retryDays < 30 || StorageUtil.retryDays > 999) {
						StorageUtil.retryDays = 30;
					}

					len = dis.readByte();
					// readByte is signed, so lengths above 127 come back negative and fail here. A
					// throw reaches the outer catch, which leaves ret true and keeps any entries
					// already added.
					if (len < 0 || len > 150) {
						throw new Exception("Illegal Length");
					}
					for (i = 0; i < len; i++) {
						UrlItem item = new UrlItem();
						item.setPageAttribute(dis.readByte());
						item.setUrlTitle(dis.readUTF());
						item.setUrlAddress(dis.readUTF());
						item.setTime(dis.readLong());
						history.addBrowsingHistory(item);

					}
					len = dis.readByte();
					if (len < 0 || len > 20) {
						throw new Exception("Illegal Length");
					}
					for (i = 0; i < len; i++) {
						InputValue value = new InputValue();
						value.setValue(dis.readUTF());
						history.addInputUrl(value);
					}
					StatsRecorder.readFrom(dis);
					len = dis.readByte();
					if (len < 0 || len > ParseLimits.maxOptionCount) {
						throw new Exception("Illegal Length");
					}
					for (i = 0; i < len; i++) {
						ParseOptions p = new ParseOptions();
						p.level = dis.readByte();
						p.label = dis.readUTF();
						p.value = dis.readUTF();
					}
					UsDataManager.getInstance();
					UsDataManager.skipNamedLongs(dis);
					UsDataManager.lastServerUrl = dis.readUTF();
					dis.readUTF();
					dis.readBoolean();
					dis.readShort();
					dis.readLong();
					dis.readUTF();
					len = dis.readByte();
					if (len < 0 || len > 20) {
						throw new Exception("Illegal Length");
					}
					for (i = 0; i < len; i++) {
						// These go through addInputUrl, so duplicates are dropped and the
						// search-input branch stays at 20 entries or fewer.
						addInputUrl(dis.readUTF());
					}
					StatsConfig.skipRecords(dis);
					dis.readUTF();
					dis.readBoolean();
					dis.readLong();
					dis.readLong();
					AppUploader.serverUrl = dis.readUTF();
					SearchManager.getInstance().readState(dis);
					s.setNaviStyle(dis.readByte());
					s.setThemeId(dis.readByte());
					String name = dis.readUTF();
					s.setSkinName(name);

					// The old store is deleted only after every read has succeeded.
					StorageUtil.deleteStore(StorageUtil.storeNames[3]);

				}
			}
		} catch (Exception e) {
		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(dis);
			com.google.android.gcm.AppUtils.closeQuietly(bais);
		}
		return ret;
	}

	public final void addInputUrl(String url) {
		InputValue value = new InputValue(url);
		// Appends at the end without saving, and only for a value not yet present while fewer than
		// 20 exist.
		if (!history.containsSearchInput(value) && history.getSearchInputCount() < 20) {
			history.addSearchInput(value);
		}
	}
}
