package unnamed;

import android.webkit.WebSettings;

import com.uc.browser.WebViewZoom;
import com.uc.platform.DeviceInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;

/**
 * The browser's settings: loads and saves the BrowserSettings record through DataStore (under
 * the app's data dir, so they survive a restart) and tells observers (one WebSettingsUpdater per
 * WebView) when they change.
 */
public final class Settings3 extends Observable {
	public static final String KEY_ABOUT = "pref_key_about";
	public static final String KEY_ADAPT_SCREEN = "pref_key_adapt_screen";
	public static final String KEY_AUTO_UPDATE = "pref_key_auto_update";
	public static final String KEY_BITMAP_FONT = "pref_key_bitmap_font";
	public static final String KEY_BRIGHTNESS = "pref_key_brightness";
	public static final String KEY_CLEAR_CACHE = "pref_key_clear_cache";
	public static final String KEY_CLEAR_RECORD = "pref_key_clear_record";
	public static final String KEY_DATA_SIZE = "pref_key_data_size";
	public static final String KEY_DOWNLOAD_DEFAULT_APP = "pref_key_download_default_app";
	public static final String KEY_DOWNLOAD_DIR = "pref_key_download_dir";
	public static final String KEY_DOWNLOAD_FINISH_TIPS = "pref_key_download_finish_tips";
	public static final String KEY_DOWNLOAD_IN_BACKGROUND = "pref_key_download_in_background";
	public static final String KEY_DOWNLOAD_TASK_COUNT = "pref_key_download_task_count";
	public static final String KEY_ENABLE_JS = "pref_key_enable_js";
	public static final String KEY_FEEDBACK = "pref_key_feedback";
	public static final String KEY_FONT = "pref_key_font";
	public static final String KEY_HIDE_BOTTOM_BAR = "pref_key_hide_bottom_bar";
	public static final String KEY_IMAGE_QUALITY = "pref_key_image_quality";
	public static final String KEY_NEVER_TIPS_EXIT = "pref_key_never_tips_exit";
	public static final String KEY_NOTIFICATION_PUSH = "pref_key_notification_push";
	public static final String KEY_NO_TRACE = "pref_key_no_trace";
	public static final String KEY_ONLY_PRELOAD_WIFI = "pref_key_only_preload_wifi";
	public static final String KEY_PAGE_SEGMENT = "pref_key_page_segment";
	public static final String KEY_PAGE_UP_LOCATION = "pref_key_page_up_location";
	public static final String KEY_PRE_READ = "pref_key_pre_read";
	public static final String KEY_RATE_APP = "pref_key_rate_app";
	public static final String KEY_READ_MODE = "pref_key_read_mode";
	public static final String KEY_SAVE_MOST_VISITED = "pref_key_save_most_visited";
	public static final String KEY_SAVE_PASSWORD = "pref_key_save_password";
	public static final String KEY_SCREEN_ORIENTATION = "pref_key_screen_orientation";
	public static final String KEY_SHARE_APP = "pref_key_share_app";
	public static final String KEY_SHOW_MOST_VISITED = "pref_key_show_most_visited";
	public static final String KEY_SWIPE_NAV = "pref_key_swipe_nav";
	public static final String KEY_TOP_BOTTOM_BUTTON = "pref_key_top_bottom_button";
	public static final String KEY_UPLOAD_EXPRESSION = "pref_key_upload_expression";
	public static final String KEY_USER_SWITCH = "pref_key_user_switch";
	public static final String KEY_VISIT_RECORD = "pref_key_visit_record";
	public static final String KEY_WAP_COMPRESS = "pref_key_wap_compress";
	public static final String KEY_WIFI_MODE = "pref_key_wifi_mode";
	public static final String KEY_YOUTUBE = "pref_key_youtube";
	public static final String KEY_ONE = "pref_key_clear_record_group";
	public static final String KEY_TWO = "pref_key_download_group";
	public static final String KEY_THREE = "pref_key_set_default_browser";
	public static final String KEY_FOUR = "pref_key_advanced_group";

	/* Where the settings record is stored, under <dataDir>/user. */
	private static final String STORE_PATH = "setting";
	private static final String STORE_KEY = "data";

	/* Text sizes handed to WebSettings; WebSettingsUpdater reads them. */
	public static int defaultFontSize = 16;
	public static int defaultFixedFontSize = 13;
	public static int minimumFontSize = 8;
	public static int minimumLogicalFontSize = 8;
	/* Layout passes since the font last changed (TabController resets it). */
	public static int layoutCounter = 0;

	private static Settings3 instance;

	private final BrowserSettings settings = new BrowserSettings();
	/* Values worked out from the device, dropped by getCacheStore().clear(). */
	private final HashMap<String, String> cache = new HashMap<String, String>();
	private final HashMap<WebSettings, WebSettingsUpdater> updaters = new HashMap<WebSettings, WebSettingsUpdater>();
	private boolean loaded;
	private boolean newInstall;
	private boolean modified;
	private boolean resetPending;
	private boolean relaunchPending;
	private long startupTime;

	private Settings3() {
	}

	public static synchronized Settings3 getInstance() {
		if (instance == null) {
			instance = new Settings3();
		}
		return instance;
	}

	/** The instance if one was made, else null. */
	public static Settings3 peekInstance() {
		return instance;
	}

	public static BrowserSettings getSettings() {
		return getInstance().settings;
	}

	public static void ensureLoaded() {
		Settings3 settings3 = getInstance();
		if (!settings3.loaded) {
			settings3.load();
		}
	}

	private static DataStore store() {
		return DataStore.createDefault();
	}

	/**
	 * Reads the stored record. Without one (first run) the record keeps its defaults, the install
	 * time is set and isNewInstall() is true until the next start.
	 */
	public final synchronized void load() {
		// a record that can't be decoded reads as not found (BaseSettings)
		boolean found = store().load(STORE_PATH, STORE_KEY, settings);
		newInstall = !found;
		// a reload that finds no record (reset to defaults) drops the values held in memory.
		if (!found && loaded) {
			settings.setBytes(new BrowserSettings().encode());
			settings.decode();
		}
		if (!found && settings.getInstallTime() == 0) {
			settings.setInstallTime(System.currentTimeMillis());
		}
		loaded = true;
	}

	/** Drops the stored record; the next load() returns to the defaults. */
	public static void deleteStored() {
		store().delete(STORE_PATH, STORE_KEY);
	}

	/** Writes the record; false when it could not be stored. */
	public static boolean save() {
		Settings3 settings3 = getInstance();
		settings3.modified = false;
		return store().save(STORE_PATH, STORE_KEY, settings3.settings);
	}

	/** Marks a change: observers are told at the next notifyChanged(), close() saves it. */
	public final void markModified() {
		modified = true;
		setChanged();
	}

	/** Tells the observers (the WebViews' settings) to apply the settings again. */
	public final void notifyChanged() {
		setChanged();
		notifyObservers();
	}

	/** Ends an editing session: saves when something was marked modified. */
	public final void close() {
		if (modified) {
			save();
		}
	}

	/* Keeps a WebView's settings in step with these settings. */
	public final void attach(WebViewZoom view) {
		WebSettingsUpdater updater = new WebSettingsUpdater(view);
		updaters.put(view.getSettings(), updater);
		addObserver(updater);
		updater.update(this, null);
	}

	/* Called as a WebView is destroyed: its settings are no longer updated. */
	public final void apply(WebSettings webSettings) {
		WebSettingsUpdater updater = updaters.remove(webSettings);
		if (updater != null) {
			deleteObserver(updater);
		}
	}

	/** Derived values (country, system info) worked out again on next use once cleared. */
	public static HashMap<String, String> getCacheStore() {
		return getInstance().cache;
	}

	private static String cached(String key, String value) {
		HashMap<String, String> cache = getCacheStore();
		String old = cache.get(key);
		if (old != null) {
			return old;
		}
		cache.put(key, value);
		return value;
	}

	public static String getCountryCode() {
		return cached("country_code", Locale.getDefault().getCountry());
	}

	/* The ISO-3 country of the device locale ("" when unknown). */
	public static String getCountry() {
		String country;
		try {
			country = Locale.getDefault().getISO3Country();
		} catch (RuntimeException e) {
			country = "";
		}
		return cached("country", country);
	}

	/** 0 any, 1 landscape, 2 portrait. */
	public static int getScreenOrientation() {
		return getSettings().getAutoLandScapeLock();
	}

	public static void setScreenOrientation(int mode) {
		getSettings().setAutoLandScapeLock(mode);
	}

	/** The crash-log upload address on the configured server; null without one. */
	public static String getUploadUrl() {
		String address = getInstance().getServerAddress();
		return address == null ? null : "http://" + address + "/crashlog";
	}

	/* Crash stats not yet sent: a crash marker is pending. */
	public static boolean hasPendingCrashStats() {
		return getSettings().getCrashPending();
	}

	/* The settings' user switch (slot 57): taking part in the User Experience Plan. */
	public static boolean isHandlerEnabled() {
		return getSettings().getUserSwitch() == 1;
	}

	/* Statistics are collected unless the server switched them off (switch 1). */
	public static boolean isStatEnabled() {
		return getSettings().getStatisticSwitch() != 1;
	}

	/* Forgets the upgrade offer and its ignore mark. */
	public static void clearUpgradeInfo() {
		BrowserSettings s = getSettings();
		s.setCancelAutoUpdate(false);
		s.setUrlA(null);
		s.setUrlB(null);
		s.setUrlC(null);
		s.setUrlD(null);
	}

	// ---- instance values

	/** Window brightness 0..1; stored as 25..255 by the brightness sliders (below 0: follow the system). */
	public final float getBrightness() {
		int value = settings.getBrightness();
		return value < 0 ? -1f : Math.min(value, 255) / 255f;
	}

	/** 0 small, 1 medium, 2 large. */
	public final int getFontSizeLevel() {
		return settings.getFont();
	}

	public final int getFontSizeMode() {
		return settings.getFont();
	}

	public final boolean isNightMode() {
		return settings.getNightMode();
	}

	public final void setNightMode(boolean night) {
		settings.setNightMode(night);
	}

	public final boolean isNewInstall() {
		return newInstall;
	}

	/* The settings came from storage (not a first run). */
	public final boolean isEnabled() {
		return loaded && !newInstall;
	}

	/* The home page of this run is set up (its startup time recorded). */
	public final boolean isReady() {
		return startupTime > 0;
	}

	public final boolean isResetPending() {
		return resetPending;
	}

	public final boolean isRelaunchPending() {
		return relaunchPending;
	}

	/** host[:port] of the page/config server; null when the settings name none. */
	public final String getServerAddress() {
		String address = settings.getDestServer();
		return address == null || address.length() == 0 ? null : address;
	}

	public final String getDeviceId() {
		DeviceInfo info = DeviceInfo.getInstance();
		return info == null ? "" : info.getDeviceId();
	}

	/* The user serial number the server gave. */
	public final String getUserId() {
		return settings.getSn();
	}

	/* Checksum sent with feedback requests: CRC32 of the serial and device id, in hex. */
	public final String getCrc() {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		String sn = settings.getSn();
		crc.update(((sn == null ? "" : sn) + getDeviceId()).getBytes());
		return Long.toHexString(crc.getValue());
	}

	public final String getPlatformId() {
		return StringUtil.nullToEmpty(settings.getPid());
	}

	public final String getSystemInfo() {
		return cached("system_info", android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE + ";"
				+ android.os.Build.VERSION.SDK_INT);
	}

	/* 0 the page engine's cookie store, 1 the WebView's. */
	public final int getCookieSource() {
		return settings.getCookieSource();
	}

	public final int getLoginCount() {
		return settings.getLoginCount();
	}

	/** Time since install. */
	public final long getElapsedMs() {
		return System.currentTimeMillis() - settings.getInstallTime();
	}

	public final int getNotificationStyleType() {
		return settings.getNotificationStyle();
	}

	public final void setStartupTime(long ms) {
		startupTime = ms;
		settings.setStartTime(ms);
	}

	/** The first-run guide's box: 1 joins the User Experience Plan, the settings' user switch. */
	public final void setAgreement(byte agreed) {
		settings.setUserSwitch(agreed);
	}

	/* Search host and keyword given by the server's keyword config. */
	public final void setHost(String host) {
		settings.setFbhost(host);
	}

	public final void setKeyword(String keyword) {
		settings.setFbkeyword(keyword);
	}

	public final void setNextCheckTime(long time) {
		settings.setAutoUpdateTime(time);
	}

	public final void setFeatureEnabled(boolean enabled) {
		settings.setFeatureEnabled(enabled);
	}

	public final boolean isFeatureEnabled() {
		return settings.getFeatureEnabled();
	}

	public final boolean isFullScreen() {
		return settings.getFullScreen();
	}

	/* Dialogs keep the status bar when full screen is off. */
	public final boolean isFullScreenDisabled() {
		return !settings.getFullScreen();
	}

	public final boolean isFullscreenEnabled() {
		return settings.getFullScreen();
	}

	public final boolean isGestureEnabled() {
		return settings.getSwipeforwardbackward();
	}

	public final boolean isIncognitoMode() {
		return settings.getNoTraceBrowsing();
	}

	public final boolean isJavaScriptEnabled() {
		return settings.getEnableJS();
	}

	public final boolean isPushNotificationEnabled() {
		return settings.getNotificationPush();
	}

	public final boolean isShowMostVisited() {
		return settings.getShowmostvisited();
	}

	/* Downloads only over Wi-Fi. */
	public final boolean isSpecialDownloadNet() {
		return settings.getWifiMode();
	}

	/* The home page's speed dial shown whole; the same stored flag as isWidgetEnabled. */
	public final boolean isSpeedDialExpanded() {
		return settings.getWidgetEnabled();
	}

	public final void setSpeedDialExpanded(boolean expanded) {
		settings.setWidgetEnabled(expanded);
	}

	public final boolean isTapScrollEnabled() {
		return settings.getPagesegment();
	}

	public final boolean isUploadCompressEnabled() {
		return settings.getUploadExpression();
	}

	/* A stored client version other than this build's. */
	public final boolean isVersionUpgraded() {
		String stored = settings.getClientVersion();
		return stored != null && !stored.equals(BrowserController.fullVersion);
	}

	public final boolean isWidgetEnabled() {
		return settings.getWidgetEnabled();
	}

	public final void setWidgetEnabled(boolean enabled) {
		settings.setWidgetEnabled(enabled);
	}

	public final boolean isYoutubeCheckEnabled() {
		return settings.getYoutube();
	}
}
