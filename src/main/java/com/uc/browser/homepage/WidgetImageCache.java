/*
 * Collects navigation items whose icons are remote and queues each item's host as a lookup key.
 * When iconBaseUrl is set, it starts a background task; sync then posts a request built from those
 * keys and hands the response to UsDataManager. cacheImage stores returned icon bytes and points
 * the first pending item with the same host at the saved file. Once the request ends, flushItems
 * either writes the icon paths back to NaviManager or clears each item's highlight, then empties
 * both queues. The singleton's pendingItems, pendingKeys and uploading flag are shared across
 * these steps, and flushItems and cacheImage both lock the instance.
 */
package com.uc.browser.homepage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.CacheSession;
import unnamed.CountingInputStream;
import unnamed.Folder;
import unnamed.HttpSession;
import unnamed.ImageCache;
import unnamed.MessageIds;
import unnamed.NaviItem;
import unnamed.NaviManager;
import unnamed.PageLoader;
import unnamed.ParseOptions;
import unnamed.StatCollector;
import unnamed.StatsConfig;
import unnamed.StringUtil;
import unnamed.TaskThread;
import unnamed.UrlCodec;
import unnamed.UsDataManager;

public final class WidgetImageCache {

	public static final String IMAGE_TYPES[] = new String[] { "png", "gif" };

	/**
	 * A value of 0 makes startUpload flush pending items as failed instead of uploading; the
	 * constructor starts it at -1, which lets uploads proceed.
	 */
	public int 					uploadLimit;
	
	/**
	 * 待更新图标的导航项
	 */
	private ArrayList 			pendingItems;
	
	/**
	 * 待上传的网址链接
	 */
	private Vector 				pendingKeys;

	/**
	 * Set just before the upload task starts and cleared in onUploadFinished; while true, addItems
	 * ignores its input and addItem drops the item.
	 */
	private boolean 			uploading;
	
	/**
	 * Only checked for null: when set, flushItems posts ICONS_UPDATED on the message bus rather
	 * than calling the listener.
	 */
	private WidgetImageListener listener;

	/**
	 * Private, so the eagerly created static instance is the only object, and every synchronized
	 * block locks on it.
	 */
	private WidgetImageCache() {
		uploadLimit = -1;
		pendingItems = new ArrayList();
		pendingKeys = new Vector();
		listener = null;
		uploading = false;
	}
	
	public static WidgetImageCache getInstance() {
		return instance;
	}
	
	/**
	 * Returns at once when the base URL is empty; no flush happens on that path.
	 */
	public final void sync() {
		String s1 = iconBaseUrl;
		if (!StringUtil.isNotEmpty(s1))
			return;
		HttpSession httpsession = null;
		CountingInputStream countinginputstream = null;
		DataInputStream datainputstream = null;
		try {
			// A null body comes from any Throwable in buildRequestBody; returning here still runs
			// the finally block, so pending items are flushed.
			byte abyte0[] = instance.buildRequestBody();
			if (abyte0 == null)
				return;
			// postImage hands the first two parts of the split URL to openRawConnection, followed
			// by the scheme.
			String as[] = UrlCodec.split(s1);
			String s2 = as[0];
			String s3 = as[1];
			// openRawConnection adds the "://" itself.
			String s4 = "http";
			httpsession = postImage(s4, s2, s3, abyte0);
			// Only status 200 reads a response; a null session, any other status or an exception
			// records stat h41.
			if (httpsession != null && httpsession.execute() == 200) {
				countinginputstream = new CountingInputStream(httpsession.getInputStream());
				countinginputstream.bytesReadCounter = new int[1];
				countinginputstream.flags |= 2;
				datainputstream = new DataInputStream(countinginputstream);
				UsDataManager.getInstance().readResponse(datainputstream, s1);
			} else {
				StatCollector.record("h41");
			}
		} catch (Exception exception) {
			StatCollector.record("h41");
		} finally {
			if (countinginputstream != null)
				try {
					countinginputstream.close();
				} catch (Exception exception1) {
				}
			if (datainputstream != null)
				try {
					datainputstream.close();
				} catch (Exception exception2) {
				}
			if (httpsession != null)
				try {
					httpsession.close();
				} catch (Exception exception3) {
				}
			onUploadFinished();
		}
	}

	/**
	 * Opens the connection, sets POST and writes the body. On an exception it returns whatever
	 * session exists, possibly null, and leaves the caller's execute() check to decide the
	 * outcome.
	 */
	private static HttpSession postImage(String as, String s, String s1, byte abyte0[]) {
		OutputStream outputstream = null;
		HttpSession httpsession = null;
		try {
			httpsession = PageLoader.openRawConnection(s, s1, as);
			httpsession.setRequestMethod("POST");
			httpsession.setRequestHeader("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
			outputstream = httpsession.getOutputStream();
			outputstream.write(abyte0);
			outputstream.close();
		} catch (Exception exception) {
			return httpsession;
		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(outputstream);
		}
		return httpsession;
	}

	/**
	 * The body is the fixed header followed by the encoded serialized key list; any Throwable
	 * along the way yields null.
	 */
	private byte[] buildRequestBody() {
		byte abyte0[];
		try{
			byte abyte1[] = this.buildHeader();
			byte abyte2[] = StringUtil.encode(this.serializeItems());
			return StringUtil.concat(abyte1, abyte2);
		}catch (Throwable throwable) {
			abyte0 = null;
			return abyte0;
		}
	}

	private byte[] serializeItems() throws IOException {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		// The request node is built from pendingKeys and released in the finally block even when
		// writing fails.
		ParseOptions parseoptions = StatsConfig.buildSummaryRequest(pendingKeys);
		try {
			CacheSession.writeNode(dataoutputstream, parseoptions);
			return bytearrayoutputstream.toByteArray();
		} finally {
			StringUtil.releaseNode(parseoptions);
			bytearrayoutputstream.close();
			dataoutputstream.close();
		}
	}
	
	
	/**
	 * Always 16 bytes: four single bytes followed by twelve zero bytes.
	 */
	private static byte[] buildHeader() throws IOException {
		ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(byteoutputstream);
		try{
			dataoutputstream.writeByte(97);
			dataoutputstream.writeByte(0);
			dataoutputstream.writeByte(11);
			dataoutputstream.writeByte(0);
			dataoutputstream.write(new byte[12]);
			return byteoutputstream.toByteArray();
		}finally{
			byteoutputstream.close();
			dataoutputstream.close();
		}
	}

	/**
	 * Runs only when the list is non-empty and no upload is running. It clears pendingItems but
	 * not pendingKeys. Folders are expanded one level, and only children or items with remote
	 * icons are queued. A null or empty list does nothing and flushes nothing.
	 */
	public final void addItems(ArrayList arraylist) {
		if (arraylist != null && arraylist.size() > 0) {
			if (!uploading) {
				pendingItems.clear();
				int i = 0;
				do {
					if (i >= arraylist.size())
						break;
					Object obj = (NaviItem) arraylist.get(i);
					if (obj instanceof Folder) {
						Folder folder = (Folder) obj;
						for (int j = 0; j < folder.getChildCount(); j++) {
							obj = folder.getChild(j);
							if (((NaviItem) (obj)).isIconRemote())
								addPendingItem(((NaviItem) (obj)));
						}

					} else if (((NaviItem) (obj)).isIconRemote())
						addPendingItem(((NaviItem) (obj)));
					i++;
				} while (true);
				startUpload(pendingKeys);
			}
		}
	}

	/**
	 * During an upload the item is not queued: flag 16 is removed and h41 is recorded instead.
	 */
	public final void addItem(NaviItem navi) {
		if (navi.isIconRemote())
			if (uploading) {
				navi.removeFlag(16);
				StatCollector.record("h41");
			} else {
				addPendingItem(navi);
				startUpload(pendingKeys);
			}
	}

	/**
	 * There are three ways to flush as failure: an empty base URL, uploadLimit of 0, or no keys.
	 * Only the remaining case marks uploading, starts TaskThread and records h64.
	 */
	private final void startUpload(Vector vector) {
		if (StringUtil.isNotEmpty(iconBaseUrl)) {
			if (uploadLimit == 0) {
				flushItems(false);
			} else {
				if (!vector.isEmpty()) {
					uploading = true;
					(new TaskThread(1, null)).start();
					StatCollector.record("h64");
				} else {
					flushItems(false);
				}
				return;
			}
		} else {
			flushItems(false);
		}
		return;
	}

	/**
	 * Locks the instance like flushItems. The icon is saved through NaviManager only when
	 * ImageCache accepts the bytes, but the path is assigned to the matching item either way.
	 */
	public final void cacheImage(String s, byte abyte0[]) {
		synchronized (instance) {
			String s1 = com.google.android.gcm.AppUtils.iconFileName(s);
			if (ImageCache.getInstance().putBytes(NaviManager.userIconPath(s1), abyte0))
				NaviManager.getInstance().saveIcon(s1, abyte0);
			int i = 0;
			do {
				if (i >= pendingItems.size())
					break;
				NaviItem navi = (NaviItem) pendingItems.get(i);
				String s2 = com.google.android.gcm.AppUtils.getHost(navi.getUrl());
				s2 = com.google.android.gcm.AppUtils.stripWww(s2);
				String s3 = com.google.android.gcm.AppUtils.getHost(s);
				s3 = com.google.android.gcm.AppUtils.stripWww(s3);
				// Hosts are compared after stripWww, ignoring case, so "Example.com" matches
				// "example.com". An empty host on either side never matches.
				if ((StringUtil.isNotEmpty(s2) && StringUtil.isNotEmpty(s3) ? s2
						.toLowerCase().equals(s3.toLowerCase()) : false)) {
					navi.setIconPath(NaviManager.userIconPath(s1));
					// Stops at the first match, so other pending items sharing this host do not
					// get the path here.
					break;
				}
				i++;
			} while (true);
		}
	}

	/**
	 * Clears the flag before flushing, so addItems and addItem accept new work once the flush
	 * completes.
	 */
	private void onUploadFinished() {
		uploading = false;
		flushItems(true);
	}

	/**
	 * On success, each pending item's current icon path is passed to updateIcon. On failure, its
	 * highlight is cleared and h41 is recorded per item. The model is saved only when items were
	 * pending. ICONS_UPDATED is posted whenever a listener is set, even for an empty queue. Both
	 * queues are then cleared so the next batch starts fresh.
	 */
	private void flushItems(boolean flag) {
		synchronized (instance) {
			int i = 0;
			do {
				if (i >= pendingItems.size())
					break;
				NaviItem navi = (NaviItem) pendingItems.get(i);
				if (flag) {
					NaviManager.getInstance().updateIcon(navi.getUrl(),
							navi.getIconPath());
				} else {
					NaviManager.getInstance().clearHighlight(navi.getUrl());
					StatCollector.record("h41");
				}
				i++;
			} while (true);
			if (!pendingItems.isEmpty())
				NaviManager.getInstance().save();
			if (listener != null) {
				AppContext.messageBus.post(MessageIds.ICONS_UPDATED);
			}
			pendingItems.clear();
			pendingKeys.clear();
		}
	}

	/**
	 * Items with an empty key are skipped. Every other item is queued, so the flush settles it;
	 * a key (the item's host) is queued once, however many items share it.
	 */
	private void addPendingItem(NaviItem navi) {
		String s = com.google.android.gcm.AppUtils.getHost(navi.getUrl());
		if (StringUtil.isNotEmpty(s)) {
			boolean flag = false;
			int i = 0;
			do {
				if (i >= pendingKeys.size())
					break;
				if (pendingKeys.get(i).equals(s)) {
					flag = true;
					break;
				}
				i++;
			} while (true);
			if (!flag) {
				pendingKeys.add(s);
			}
			pendingItems.add(navi);
		}
	}

	public final void setListener(WidgetImageListener cs) {
		listener = cs;
	}

	/**
	 * Until this is given a non-empty value, startUpload flushes every batch as failed and sync
	 * returns without doing anything.
	 */
	public static void setIconUrl(String s) {
		iconBaseUrl = s;
	}

	/**
	 * Created eagerly. iconBaseUrl starts empty, which keeps every upload path flushing until
	 * setIconUrl is called.
	 */
	private static WidgetImageCache instance = new WidgetImageCache();
	public static String iconBaseUrl = "";
}
