/*
 * Drives browser startup as a chain of bus messages handled in one method. SHOW_LOADING puts up
 * the loading view and posts INIT_CORE. INIT_CORE sets up theme, fonts, tabs and services and
 * posts LOADING_DONE. LOADING_DONE either asks for the first-run marketing screen or queues the
 * preparation messages that end in FINISH_STARTUP. FINISH_STARTUP does the remaining setup and
 * posts the upgrade, home or intent message. The showLoading flag set in the first step decides
 * whether device, location and US data load in INIT_CORE or later in FINISH_STARTUP, and initDone
 * records which of the two happened.
 */
package com.uc.browser.init;

import android.content.Intent;
import android.os.Message;
import android.view.Display;
import android.webkit.CookieSyncManager;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.UCBrowser;
import com.uc.browser.crash.CrashReporter;
import com.uc.browser.crash.NotificationService;
import com.uc.platform.SystemInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.userguide.FirstMarketingView;
import com.uc.util.StringSplitter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.AppState;
import unnamed.CacheListener;
import unnamed.ConnectionManager;
import unnamed.HistoryManager;
import unnamed.LbsPoint;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NaviManager;
import unnamed.Picture2;
import unnamed.Settings3;
import unnamed.SkinDownloadController;
import unnamed.StartupFlags;
import unnamed.StatCollector;
import unnamed.StatsRecorder;
import unnamed.StorageUtil;
import unnamed.StringUtil;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UsDataManager;

public final class StartupController extends AppContext implements CacheListener {
	/**
	 * Set only when INIT_CORE has run the loading-path data setup, so FINISH_STARTUP does not
	 * repeat it.
	 */
	private boolean initDone = false;
	/**
	 * True when the server URL is missing, navigation or US data failed to load, or popupBlocked
	 * is set; it selects the path with the animated loading dots.
	 */
	private boolean showLoading = false;
	/**
	 * Guards initDeviceInfo so that its body runs at most once.
	 */
	private boolean locationInitDone = false;
	/**
	 * Keeps the finish sequence to a single run, even though LOADING_DONE can arrive more than
	 * once.
	 */
	private boolean finishPosted = false;
	/**
	 * Created by SHOW_LOADING and dropped at the end of FINISH_STARTUP.
	 */
	private ViewInitialLoading loadingView;

	/**
	 * Subscribes to the four ids that handleMessage branches on.
	 */
	public StartupController() {
		registerMessage(MessageIds.LOADING_DONE);
		registerMessage(MessageIds.FINISH_STARTUP);
		registerMessage(MessageIds.INIT_CORE);
		registerMessage(MessageIds.SHOW_LOADING);
	}

	/**
	 * Consumes every key during startup; the loading view forwards its key-ups here.
	 */
	@Override
	public final boolean handleKey(int key_code) {
		return true;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == MessageIds.SHOW_LOADING) {
			boolean nav_loaded = NaviManager.getInstance().loadData();
			boolean us_loaded = UsDataManager.getInstance().ensureLoaded();
			// A missing server URL forces US data mode 1 and also the loading path.
			boolean has_server_url = StringSplitter.hasText(Settings3.getSettings().getServerUrl());
			if (!has_server_url)
				UsDataManager.getInstance().mode = 1;
			// Example: a server URL is set, navigation and US data are loaded, and there is no
			// popup block, so showLoading is false; if any one of these fails, it is true and
			// upgradeState becomes 1.
			showLoading = ((!has_server_url) || (unnamed.BrowserController.popupBlocked) || (!nav_loaded) || (!us_loaded));
			if (showLoading)
				AppState.upgradeState = 1;
			// The fast path passes true, which lets the view use a cached navigation screenshot
			// when settings allow; the loading path passes false, so the dot layout is always
			// inflated.
			boolean use_fade_in = showLoading ? false : true;
			loadingView = new ViewInitialLoading(context, this, use_fade_in);
			showView(loadingView);
			AppState.loadStartTime = System.currentTimeMillis();
			// INIT_CORE is posted rather than run inline, so core setup happens in a later message
			// after this one returns.
			MessageBus.post(MessageIds.INIT_CORE);
		} else if (message.what == MessageIds.INIT_CORE) {
			StorageUtil.clearAllStores();
			ThemeManager theme_manager = ThemeManager.getInstance();
			boolean night_mode = ActivityBrowser.isNightModeOn();
			boolean theme_changed = false;
			// night mode falls back to the day theme while its skin is missing
			if ((night_mode) && (!SkinDownloadController.isSkinReady())) {
				theme_changed = true;
				night_mode = false;
			}
			// isAllowed gets 1 for night and 0 for day. The theme is updated if night was turned
			// off above, or if night mode is on but not allowed; for example, night on with its
			// skin ready but not allowed triggers the update.
			boolean allowed = theme_manager.isAllowed(night_mode ? 1 : 0);
			if ((theme_changed) || ((night_mode) && (!allowed)))
				ThemeManager.updateTheme(true);
			AppState.loadEndTime = System.currentTimeMillis();
			ActivityBrowser.getInstance().applyFontSizes();
			StringUtil.init();
			StringUtil.reset();
			TabController tab_controller = TabController.getInstance();
			tab_controller.initialize();
			Display display = ActivityBrowser.getInstance().getWindowManager().getDefaultDisplay();
			TabController.setRange(display.getWidth(), display.getHeight());
			BrowserController.getInstance().getServiceCallback();
			TabController.initServices();
			tab_controller.dispatch(BrowserController.getInstance().getServiceCallback());
			MessageBus.post(MessageIds.CORE_READY);
			AppState.startupDoneTime = System.currentTimeMillis();
			// On the loading path the dots start animating and device, location and US data load
			// now; initDone then tells FINISH_STARTUP to skip that work.
			if (showLoading) {
				if (loadingView != null)
					loadingView.startAnimation();
				loadGpsVector();
				initDeviceInfo();
				// A popup block moves US data mode from 0 to 2 and is then cleared; a mode that is
				// already set, such as 1 for a missing server URL, stays as it is.
				if (unnamed.BrowserController.popupBlocked) {
					if (UsDataManager.getInstance().mode == 0)
						UsDataManager.getInstance().mode = 2;
					unnamed.BrowserController.popupBlocked = false;
				}
				UsDataManager.getInstance().tryUpdate(true, true, this);
				initDone = true;
			}
			CrashReporter.updateVersion();
			MessageBus.post(MessageIds.LOADING_DONE);
		} else if (message.what == MessageIds.LOADING_DONE) {
			// Stopping removes the pending dot message, which halts the animation.
			if (loadingView != null)
				loadingView.stopAnimation();
			MessageBus.post(MessageIds.LOADING_STOPPED);
			// Until the first-run marketing screen has been opened, LOADING_DONE only asks for
			// that screen and queues no finish sequence.
			if (!PlatformPrefs.isFirstMarketingOpened()) {
				MessageBus.post(MessageIds.SHOW_FIRST_MARKETING);
			} else if (!finishPosted && !(viewManager.getCurrentView() instanceof FirstMarketingView)) {
				// Once only, and not while the first-run guide is up: accepting it posts LOADING_DONE.
				finishPosted = true;
				// The main view, homepage, windows, toolbar and menu preparation messages are
				// posted in that order, with FINISH_STARTUP posted last.
				MessageBus.post(MessageIds.PREPARE_MAIN_VIEW);
				MessageBus.post(MessageIds.PREPARE_HOMEPAGE);
				MessageBus.post(MessageIds.PREPARE_WINDOWS);
				MessageBus.post(MessageIds.PREPARE_TOOLBAR);
				MessageBus.post(MessageIds.PREPARE_MENU);
				MessageBus.post(MessageIds.FINISH_STARTUP);
			}
		} else if (message.what == MessageIds.FINISH_STARTUP) {
			// On the fast path, the device, location and US data setup skipped in INIT_CORE
			// happens here, with refreshAll used in place of tryUpdate.
			if (!initDone) {
				loadGpsVector();
				initDeviceInfo();
				UsDataManager.getInstance().refreshAll();
			}
			StringUtil.placeholderBitmap = Picture2.create(1, 1);
			TabController.getInstance().goBack();
			// Any exception from starting cookie sync is ignored, so the rest of startup still
			// runs.
			try {
				CookieSyncManager.getInstance().startSync();
			} catch (Exception e) {
			}
			HistoryManager.getInstance().load();
			StatsRecorder.flush();
			PlatformPrefs.setDownloadAvailableSpaceInsufficientShowTips(false);
			MessageBus.post(MessageIds.HISTORY_LOADED);
			MessageBus.post(MessageIds.STATS_FLUSHED);
			Settings3.getInstance().load();
			BrowserController.getInstance().initialize();
			CrashReporter.enableCrashStats();
			Settings3.getInstance();
			CrashReporter
					.setUploadUrl(Settings3.getUploadUrl());
			CrashReporter.ensureBreakpadLoaded();
			CrashReporter.startReporting();
			MessageBus.post(MessageIds.CRASH_REPORTING_READY);
			MessageBus.post(MessageIds.BACKGROUND_INIT);
			MessageBus.post(MessageIds.BACKGROUND_CHECK);
			// The saved player-library state is read before its first check (action 0).
			MessageBus.post(MessageIds.LOAD_VIDEO_SO_DATA);
			MessageBus.post(MessageIds.CHECK_VIDEO_SO);
			AppState.callbackTime = System.currentTimeMillis();
			Intent intent = ActivityBrowser.getInstance().getIntent();
			// A null intent or a MAIN action counts as a plain launch, which shows the upgrade
			// screen if needed and the home screen otherwise; any other intent is passed on as
			// HANDLE_INTENT with the intent as its payload.
			if ((intent == null) || ("android.intent.action.MAIN".equals(intent.getAction()))) {
				AppState.markLaunched();
				if (ActivityBrowser.needsUpgrade)
					MessageBus.post(MessageIds.SHOW_UPGRADE);
				else
					MessageBus.post(MessageIds.SHOW_HOME);
			} else {
				MessageBus.post(MessageIds.HANDLE_INTENT, 0, 0, intent);
			}
			// Later work is staggered: DELAYED_INIT after 1.5 s, DELAYED_STARTUP_TASK after 2 s
			// and LATE_STARTUP_TASK after 10 s, each counted from when it is posted here.
			MessageBus.postDelayed(MessageIds.DELAYED_STARTUP_TASK, 2000L);
			StatCollector.recordStat(3, StatCollector.keyStart);
			// The startup checkpoint is recorded only on the fast path.
			if (!showLoading)
				StatCollector.deviceKey((int) UCBrowser.startupCheckpoint);
			ConnectionManager.getInstance().sendPing();
			MessageBus.postDelayed(MessageIds.DELAYED_INIT, 1500L);
			ActivityBrowser browser = ActivityBrowser.getInstance();
			browser.startService(new Intent(browser, NotificationService.class));
			if (SystemInfo.isArmArch())
				MessageBus.post(MessageIds.ARM_DEVICE_INIT);
			ActivityBrowser.trackingEnabled = true;
			StartupFlags.ready = true;
			MessageBus.post(MessageIds.STARTUP_COMPLETE);
			MessageBus.postDelayed(MessageIds.LATE_STARTUP_TASK, 10000L);
			// Once the reference is cleared, a later LOADING_DONE skips stopAnimation.
			if (loadingView != null)
				loadingView = null;
			AppState.finish();
		}
	}

	// Replays the stored LBS records into the tab controller.
	private static void loadGpsVector() {
		TabController tabController = TabController.getInstance();
		if ((Settings3.getSettings().getState() != 1)
				&& ((unnamed.BrowserController.lbsPoints == null) || (unnamed.BrowserController.lbsPoints.isEmpty()))) {
			// The store holds an int count and then, for each record, twelve UTF strings in the
			// order read below; only the first six of them are passed to the tab controller.
			byte[] gps_data = StorageUtil.loadStore("LbsGpsVct");
			if (gps_data != null) {
				ByteArrayInputStream byte_stream = new ByteArrayInputStream(gps_data);
				DataInputStream data_input = new DataInputStream(byte_stream);
				try {
					int count = data_input.readInt();
					// lbsPoints is created empty if it is null; the records read here go to the
					// tab controller, not into this vector.
					if (unnamed.BrowserController.lbsPoints == null)
						unnamed.BrowserController.lbsPoints = new Vector(10);
					for (int idx = 0; idx < count; idx++) {
						LbsPoint point = new LbsPoint();
						point.id = data_input.readUTF();
						point.latitude = data_input.readUTF();
						point.longitude = data_input.readUTF();
						point.name = data_input.readUTF();
						point.address = data_input.readUTF();
						point.city = data_input.readUTF();
						point.province = data_input.readUTF();
						point.country = data_input.readUTF();
						point.zipCode = data_input.readUTF();
						point.phone = data_input.readUTF();
						point.type = data_input.readUTF();
						point.timestamp = data_input.readUTF();
						tabController.addSessionRecord(point.id,point.latitude,point.longitude,point.name,point.address,point.city);
					}
				} catch (Exception e) {
				} finally {
					com.google.android.gcm.AppUtils.closeQuietly(data_input);
					com.google.android.gcm.AppUtils.closeQuietly(byte_stream);
				}
			}
		}
	}

	/**
	 * Restores saved user info once. A channel with text replaces lastSearchText, imagesEnabled
	 * follows whether lastSearchText has text, and a failed restore resets the user session.
	 */
	private void initDeviceInfo() {
		if (!locationInitDone) {
			locationInitDone = true;
            boolean restored = StorageUtil.loadUserInfo();
			String channel = PlatformPrefs.getChannel(context);
			if (StringUtil.hasText(channel)) {
                unnamed.BrowserController.lastSearchText = channel;
			}
			unnamed.BrowserController.imagesEnabled = StringUtil
					.hasText(unnamed.BrowserController.lastSearchText);
			if (!restored)
				unnamed.UserSession.getInstance().reset();
		}
	}

	@Override
	public final void onEvent(int type_, Object parameter) {
	}

	/**
	 * Only status 1 counts, and only on the loading path; each such call overwrites the
	 * first-frame time.
	 */
	@Override
	public final void onStatus(int status) {
		if ((status == 1) && (showLoading))
			AppState.firstFrameTime = System.currentTimeMillis();
	}

	@Override
	public final void onComplete() {
		// Completion also posts LOADING_DONE; finishPosted keeps FINISH_STARTUP to one run.
		MessageBus.post(MessageIds.LOADING_DONE);
	}
}
