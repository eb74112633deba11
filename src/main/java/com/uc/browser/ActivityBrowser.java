/*
 * Main browser activity. onCreate records timing, sets up device, network, theme, plugin and
 * settings state, and reads the stored run state to pick launchMode. It then builds AppContext and
 * constructs the controllers and handlers, sets initialized and sends ACTIVITY_CREATED. Most
 * lifecycle and input callbacks check initialized and isExiting, then forward to the
 * BrowserController singleton or the AppContext message bus. onResume stores run state 0 and
 * onPause stores 1, so the next onCreate treats anything but 2 as an abnormal end. onDestroy
 * releases the controller and calls exitProcess, which kills the process and can schedule a
 * relaunch.
 */
package com.uc.browser;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.uc.base.push.PushMessageHandler;
import com.uc.bordcast.GooglePlayForceUpdateUSReceiver;
import com.uc.bordcast.MediaPlayerBroadcastReceiver;
import com.uc.bordcast.ReceiverController;
import com.uc.browser.bookmark.BookmarkDialogController;
import com.uc.browser.crash.CrashReporter;
import com.uc.browser.crash.NotificationService;
import com.uc.browser.customview.CustomViewController;
import com.uc.browser.facebook.notification.FacebookNotificationManager;
import com.uc.browser.guide.FacebookShortcutHandler;
import com.uc.browser.homepage.HomePageController;
import com.uc.browser.init.StartupController;
import com.uc.browser.upload.FacebookUploadController;
import com.uc.browser1042.handler400.R;
import com.uc.filemanager.FileManagerPanel;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformHelper;
import com.uc.plugin.PluginManager;
import com.uc.setting.SettingsPanel;
import com.uc.userguide.UserGuideManager;

import unnamed.AndroidUtil;
import unnamed.AppContext;
import unnamed.AppState;
import unnamed.ClipboardMessageHandler;
import unnamed.CrashRecoveryStore;
import unnamed.DefaultBrowserHandler;
import unnamed.DownloadManagerPage;
import unnamed.HeartbeatController;
import unnamed.IdAllocator;
import unnamed.InitLoadingHandler;
import unnamed.InitialLoadingHandler;
import unnamed.MessageIds;
import unnamed.EventBus;
import unnamed.StartupListener;
import unnamed.RateDialogHandler;
import unnamed.PinHandler;
import unnamed.PopupManager;
import unnamed.PushIntentHandler;
import unnamed.RecoveryTabSaver;
import unnamed.MonitorProcess;
import unnamed.VideoSoManager;
import unnamed.StatCollector;
import unnamed.TabController;
import unnamed.LocaleManager;
import unnamed.SkinDownloadController;
import unnamed.ThemeManager;
import unnamed.NetworkInfo;
import unnamed.Settings3;
import unnamed.StorageUtil;
import unnamed.XmlFactory;
import unnamed.XmlSubFactory;
import unnamed.PauseHandler;

public class ActivityBrowser extends ActivityWithUCMenu implements View.OnCreateContextMenuListener, StartupListener {

	/**
	 * Set in onCreate to the newest instance so getInstance returns it during the rest of setup;
	 * onDestroy does not clear it.
	 */
	private static ActivityBrowser activeInstance; // 浏览器Activity的唯一实例
	/**
	 * When true, onResume, onPause, key handling and touch dispatch return early, and onDestroy
	 * skips cleanupAndExit.
	 */
	public static boolean isExiting = false;// 是否处于退出前的状态
	/**
	 * applyFullscreenFlag passes the negation of this flag to AndroidUtil.setWindowFullScreen.
	 */
	public static boolean fullScreen = false;// 全屏状态
	/**
	 * Gates the heartbeat event in notifyNetworkState and the ACTIVITY_RESUMED message in
	 * onResume.
	 */
	public static boolean trackingEnabled = false;
	/**
	 * Set true in onCreate when the stored run state is anything other than 2.
	 */
	public static boolean needsUpgrade = false;
	/**
	 * 0 after a normal previous run; 1, 2 or 3 for stored states 0, 1 or anything else.
	 * onStartupDone sends it as STARTUP_TYPE.
	 */
	public static int launchMode = 0;// 浏览器的启动类型
	public static int launchCount = 0;
	public static int pendingCount = 0;
	/**
	 * Key codes that dispatchKeyEvent swallows and onKeyDown skips. The array starts as four
	 * zeros, so a key code of 0 matches until other values are stored.
	 */
	private int[] blockedKeys = new int[4];
	/**
	 * Makes exitProcess run its body once per instance.
	 */
	private boolean exitRequested = false;
	/**
	 * When true, exitProcess sets an alarm that relaunches the activity after the process is
	 * killed.
	 */
	public boolean restartOnExit = false;
	public static String lastUrl = "";

	/**
	 * Gates context menus, key, touch and configuration handling, and forwarding of intents and
	 * activity results until onCreate has built every controller.
	 */
	private boolean initialized = false;// 标识全局初始化模块是否初始化完毕

	/*
	 * 判断keyCode是否在blockedKeys内 
	 */
	private boolean isBlockedKey(int paramInt) {
		// Linear scan over all four slots that stops at the first match.
		boolean i = false;
		for (int j = 0; j < blockedKeys.length; j++) {
			if (blockedKeys[j] == paramInt) {
				i = true;
				break;
			}
		}
		return i;
	}

	/**
	 * Returns null before the first onCreate.
	 */
	public static ActivityBrowser getInstance() {
		return activeInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with AppState.readyTime at the end of onCreate, this brackets the whole setup.
		AppState.startTime = System.currentTimeMillis();// 把启动时间保存起来
		// requestWindowFeature must be called before any content view is set, so these calls come
		// first.
		requestWindowFeature(1);//no title
		requestWindowFeature(3);
		requestWindowFeature(4);

		activeInstance = this;// 赋值当前activity实例
		CrashReporter.setMainProcess();
		CrashReporter.setForeground(true);

		DeviceInfo.init(this);
		NetworkInfo.init(this);

		// A failure here is swallowed; onResume creates the instance again if getInstance throws.
		try {
			CookieSyncManager.createInstance(this);
		} catch (Exception ex) {

		}
		ThemeManager.getInstance().attach(this);
		MediaPlayerBroadcastReceiver.getInstance().register(this);
		GooglePlayForceUpdateUSReceiver.getInstance().register(this);

		PlatformHelper.register(this);
		// The plugin loader's dialogs, toasts and update check run on this activity and the main thread.
		PluginManager.setActivity(this);
		PluginManager.initHandler();
		Settings3.getInstance().load();

		ThemeManager.getInstance().setLanguage(LocaleManager.getWebLanguageCode());

		StorageUtil.checkAndClear();
		// 获取浏览器运行状态，判断浏览器是不是正常退出的
		byte state = StorageUtil.getRunState();
		if (2 != state) {
			// 程序上次没有正常退出，需要进行crashrecovery
			needsUpgrade = true;
			// restore loads the saved recovery data before the active index, host type and mode
			// type are read from it.
			CrashRecoveryStore.getInstance().restore();
			CrashRecoveryStore.getInstance();
			int k = CrashRecoveryStore.getInstance().getActiveIndex();
			String str = CrashRecoveryStore.getInstance().getHostType();
			int m = CrashRecoveryStore.getInstance().getModeType();
			if (0 == state) {
				StatCollector.recordStat(1, StatCollector.keyCol2);
				AppState.recordLaunch(0, m, str, k);
				launchMode = 1;
			} else if (1 == state) {
				StatCollector.recordStat(1, StatCollector.keyCol3);
				AppState.recordLaunch(1, m, str, k);
				launchMode = 2;
			} else {
				StatCollector.recordStat(1, StatCollector.keyCol7);
				AppState.recordLaunch(2, m, str, k);
				launchMode = 3;
			}
		}

		// 初始化整个浏览器程序的上下文信息
		AppContext.init(this, this);
		{
			new StartupController();
			new BrowserController(this);// 浏览器控制器
			new InitLoadingHandler();

			new PushIntentHandler();

			// default browser hander
			new DefaultBrowserHandler();

			// user guide
			UserGuideManager.getInstance();

			// bookmark
			new BookmarkDialogController();

			new ReceiverController();
		}

		{
			new HomePageController();
			new InitialLoadingHandler();
			// 下载管理窗口
			new DownloadManagerPage();
			// 下载皮肤列表管理窗口
			new SkinDownloadController();
			new CustomViewController();
			// 评估窗口
			new RateDialogHandler();
			// 设置窗口
			new SettingsPanel();
			// 文件管理器窗口
			new FileManagerPanel();
			new PinHandler();
			// 弹出提示控制器
			new PopupManager();
			// 粘贴板消息监听器
			new ClipboardMessageHandler();
			new MonitorProcess();
			new VideoSoManager();
			// facebook控制器
			new FacebookShortcutHandler();
			// 恢复Tab保存
			new RecoveryTabSaver();
			// Facebook信息上传
			new FacebookUploadController();
			{
				new XmlFactory();
				new XmlSubFactory();
				new FacebookNotificationManager();
				new PushMessageHandler();
				NotificationService.enable();
			}
		}

		// Becomes true only after every constructor above returns. If one throws, it stays false
		// and the gated callbacks keep ignoring input.
		initialized = true;

		AppState.readyTime = System.currentTimeMillis();
		// Sent after initialized is set, so handlers of this message see the activity as ready.
		AppContext.messageBus.sendMessage(MessageIds.ACTIVITY_CREATED);
		getWindow().getDecorView().setBackgroundDrawable(null);
	}
 
	/**
	 * Reads pt, in and mm units plus three text sizes. A font level of 0 takes 2 px off each size,
	 * level 2 adds 2, and other levels leave them as they are; for example, medium 16 at level 2
	 * becomes 18. The sizes, xdpi, units and line spacing then go to
	 * TabController.setDisplayMetrics.
	 */
	public final void applyFontSizes() {
		float[] vals = {
				getResources().getDimension(R.dimen.unit_pt),
				getResources().getDimension(R.dimen.unit_in),
				getResources().getDimension(R.dimen.unit_mm) };

		int small = getResources().getDimensionPixelSize(
				R.dimen.juc_text_small);
		int mid = getResources()
				.getDimensionPixelSize(R.dimen.juc_text_medium);
		int big = getResources().getDimensionPixelSize(R.dimen.juc_text_large);
		int fontLevel = Settings3.getInstance().getFontSizeLevel();
		if (fontLevel == 0) {
			small -= 2;
			mid -= 2;
			big -= 2;
		} else if (fontLevel == 2) {
			small += 2;
			mid += 2;
			big += 2;
		}

		TabController ctrl = TabController.getInstance();
		float f = getResources().getDimension(R.dimen.juc_multiple_font);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		float xdpi = dm.xdpi;
		int lineSpace = getResources().getDimensionPixelSize(
				R.dimen.wap10_line_space);

		TabController.setDisplayMetrics(small, mid, big, xdpi, vals, lineSpace);
	}

	@Override
	public void startActivity(Intent paramIntent) {
		// A null intent is dropped without starting anything.
		if (paramIntent == null) {
			return;
		}
		if (Intent.ACTION_VIEW.equals(paramIntent.getAction())) {
			String str = paramIntent.getDataString();
			if (!TextUtils.isEmpty(str)) {
				ComponentName cm = paramIntent.getComponent();
				// flg is true only for an explicit component with both a package and a class name;
				// such an intent is never opened in-browser.
				boolean flg = true;
				if (cm == null || TextUtils.isEmpty(cm.getPackageName())
						|| TextUtils.isEmpty(cm.getClassName())) {
					flg = false;
				}
				// URLs go to the message bus and open inside the browser only when the intent has
				// no MIME type, no explicit component, is not one of the two literal URLs and
				// passes the isWebAddress check. Every other VIEW intent goes on to the
				// isStoreAddress branch or to the default start.
				if (!TextUtils.isEmpty(paramIntent.getType())
						|| "http://www.vendor.example".equalsIgnoreCase(str)
						|| !com.google.android.gcm.AppUtils.isWebAddress(str)
						|| "https://play.google.com/store/apps/details?id=com.uc.browser.en"
								.equalsIgnoreCase(str) || flg) {
					// A store address is reissued to the store app's AssetBrowserActivity in a new
					// task. If that start throws, a themed toast is shown instead, and the method
					// returns either way.
					if (com.google.android.gcm.AppUtils.isStoreAddress(str)) {
						 
						Intent localIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(str));
						localIntent.setClassName("com.android.vending",
								"com.android.vending.AssetBrowserActivity");
						localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							super.startActivity(localIntent);
						} catch (Exception localException) {
							ThemeManager localThemeManager2 = ThemeManager.getInstance();
							Toast
									.makeText(
											this,
											localThemeManager2
													.getString(659), 0).show();
						}
						return;
					} 
				} else {
					// The -1 arguments go with the URL string in OPEN_URL; no activity is started.
					AppContext.messageBus.sendMessage(MessageIds.OPEN_URL, -1, -1, str);
					return;
				}
			}
		}
		// Reached for non-VIEW actions, for an empty data string, and for VIEW intents that failed
		// the isStoreAddress check.
		super.startActivity(paramIntent);
	}
 
	@Override
	protected void onNewIntent(Intent intent) {
		// Intents that arrive before initialization are dropped. They are not stored with
		// setIntent.
		if (initialized) {
			AppContext.messageBus.sendMessage(MessageIds.NEW_INTENT, 0, 0, intent);
		}
	}
 
	/**
	 * Pushes the flag to the current window's WebView and records it on the controller. It also
	 * reschedules NETWORK_CHANGED and, when tracking is on, reports to the heartbeat.
	 */
	public final void notifyNetworkState(boolean state) { // P:通知网络变化
		if (!initialized) {
			return;
		}
		BrowserController controller = BrowserController.getInstance();
		if (null == controller) {
			return;
		}
		if (controller.getCurrentWindow() != null) {
			WebView webView = controller.getCurrentWindow().getZoomWebView();
			if (webView != null) {
				webView.setNetworkAvailable(state);
			}
		}

		controller = BrowserController.getInstance();
		if (controller.browserActivity != null) {
			// Connectivity for the wifi reset is read from NetworkInfo, not from the state
			// argument.
			boolean available = NetworkInfo.isConnected();
			// Removing before sending collapses a burst of changes into one NETWORK_CHANGED, 2000
			// ms after the last change.
			BrowserController.removeMessage(MessageIds.NETWORK_CHANGED);
			BrowserController.sendMessageDelayed(MessageIds.NETWORK_CHANGED, 1, 2000L);
			if (false == available) {
				new NetworkInfoCollector(controller.browserActivity)
						.resetWifiFields();
			}
		}
		BrowserController.getInstance().setNetworkState(state);
		if (trackingEnabled) {
			HeartbeatController.getInstance().handleEvent(0,
					Boolean.valueOf(state));
		}
	}

	public boolean onContextItemSelected(MenuItem paramMenuItem) { // P:上下文菜单选择事件
		// Once initialized, the controller's answer replaces the superclass result.
		boolean ret = super.onContextItemSelected(paramMenuItem);
		if (initialized) {
			ret = BrowserController.getInstance().onContextItemSelected(
					paramMenuItem);
		}
		return ret;
	}

	public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView,
			ContextMenu.ContextMenuInfo paramContextMenuInfo) { // P:创建context菜单
		super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
		if (false == initialized) {
			return;
		}
		BrowserController controller = BrowserController.getInstance();
		controller.onCreateContextMenu(paramContextMenu, paramView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isExiting) {
			// Posts an active-state event and keeps cookies from syncing while in the foreground.
			UCBrowser.gcmInitTime = System.currentTimeMillis();
			EventBus.getInstance().post(
					EventBus.createEvent(EventBus.ACTIVE_STATE,
							Boolean.valueOf(true)));
			if (trackingEnabled) {
				AppContext.messageBus.sendMessage(MessageIds.ACTIVITY_RESUMED);
			}
			// If getInstance throws, the manager is created with the application context and
			// stopSync is retried.
			try {
				CookieSyncManager cm = CookieSyncManager.getInstance();
				cm.stopSync();
			} catch (Throwable e) {
				CookieSyncManager.createInstance(getApplicationContext());
				CookieSyncManager cm = CookieSyncManager.getInstance();
				cm.stopSync();
			}
			WebView.enablePlatformNotifications();
			// Run state 0 stays stored while the activity is in the foreground. If the process
			// dies here, the next onCreate sets launchMode 1.
			StorageUtil.setRunState(0);
			CrashReporter.setForeground(true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) { // P:view窗口是否获得焦点
		super.onWindowFocusChanged(hasWindowFocus);
		if (false == initialized) {
			return;
		}
		BrowserController controller = BrowserController.getInstance();
		// On gaining focus the controller is bound to this activity again. In night mode the
		// stored brightness is also reapplied.
		if (controller != null && hasWindowFocus) {
			controller.setActivity(this);
		}
		if (hasWindowFocus && Settings3.getInstance().isNightMode()) {
			computeDensity(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
		if (false == initialized) {
			return;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isExiting) {
			return;
		}
		EventBus.getInstance().post(
				EventBus.createEvent(EventBus.ACTIVE_STATE,
						Boolean.valueOf(false)));
		// Cookies are synced before the activity leaves the foreground. Any exception is swallowed
		// so the settings below are still saved.
		try {
			CookieSyncManager m = CookieSyncManager.getInstance();
			m.sync();
			WebView.disablePlatformNotifications();
			if (BrowserController.getInstance() != null) {
				// Run state 1 is written only when a controller exists.
				StorageUtil.setRunState(1);
				CrashReporter.setForeground(false);
			}
		} catch (Exception e) {

		}
		Settings3.getInstance();
		Settings3.save();
		PauseHandler.handlePause();
	}

	/**
	 * Unregisters both receivers and broadcasts ACTIVITY_DESTROYED. It runs cleanupAndExit unless
	 * already exiting, releases the controller, then ends the process through exitProcess.
	 */
	protected void onDestroy() { // P:应用程序销毁
		super.onDestroy();
		MediaPlayerBroadcastReceiver.getInstance().unregister();
	
		AppContext.messageBus.sendMessage(MessageIds.ACTIVITY_DESTROYED);
		GooglePlayForceUpdateUSReceiver.getInstance().unregister();
		BrowserController controller = BrowserController.getInstance();
		if ((null != controller) && !isExiting()) {
			controller.cleanupAndExit();
		}
		if (null != controller) {
			controller.release();
		}
		exitProcess();
	}
 
	@Override
	public void finish() { // P:完成activity
		super.finish();
		// BrowserRunnable runs on the main looper 500 ms after super.finish.
		Handler handler = new Handler(getMainLooper());
		BrowserRunnable local2 = new BrowserRunnable(this);
		handler.postDelayed(local2, 500L);
	}
 
	final void exitProcess() {
		if (exitRequested) {
			return;
		}
		exitRequested = true;
		// Stops the notification service before the process is killed.
		Intent stopNotify = new Intent(this, NotificationService.class);
		stopService(stopNotify);
		if (restartOnExit) {
			// 一秒后重新启动浏览器
			Intent broIntent = new Intent(this, ActivityBrowser.class);
			broIntent.setAction(Intent.ACTION_MAIN);
			broIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The alarm is held by the system, so it still fires 1000 ms later after killProcess
			// below; the intent uses ACTION_MAIN with NEW_TASK and CLEAR_TOP.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					broIntent, 0);
			AlarmManager sysSer = (AlarmManager) getSystemService(ALARM_SERVICE);
			long triggerTime = System.currentTimeMillis() + 1000;
			sysSer.set(AlarmManager.RTC, triggerTime, pendingIntent);
		}
		// Ends this process; no code after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (false == initialized) {
			return;
		}
		// Forwards the result to the controller. Exceptions, including a missing controller, are
		// swallowed.
		try {
			BrowserController controller = BrowserController.getInstance();
			controller.postMessage(requestCode, resultCode, data);
		} catch (Exception e) {

		}
	}
 
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {// P:按键事件
		// Returns true (consumed) while exiting or before initialization. A blocked key is also
		// consumed without reaching the controller. Otherwise the controller sees the key first,
		// and the superclass runs only if the controller declines.
		boolean ret = true;
		if (isExiting) {
			return ret;
		}

		if (initialized) {
			int j = paramKeyEvent.getKeyCode();
			boolean flag = isBlockedKey(j);
			BrowserController controller = BrowserController.getInstance();
			if ((!flag) && (!controller.onKeyDown(paramInt, paramKeyEvent))) {
				ret = super.onKeyDown(paramInt, paramKeyEvent);
			}
		}
		return ret;
	}

	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		if (isExiting) {
			return true;
		}
		int j = paramKeyEvent.getKeyCode();
		boolean b = isBlockedKey(j);
		// Falls through to the superclass when the activity is initialized or the key is not
		// blocked, and the controller is missing or declines. Example: before init, a non-blocked
		// key with no controller reaches the superclass, while a blocked key returns true.
		if ((initialized || !b)
				&& (BrowserController.getInstance() == null
						|| !BrowserController.getInstance().onKeyUp(paramInt,
								paramKeyEvent))) {
			return super.onKeyUp(paramInt, paramKeyEvent);
		}
		return true;
	}

	public static void applyOrientation(Activity activity) {
		if (null == activity) {
			return;
		}
		Configuration cfg = activity.getResources().getConfiguration();
		// An exposed hardware keyboard forces an unspecified orientation whatever the setting.
		// Otherwise setting 0, 1 or 2 maps to unspecified, landscape or portrait, and other values
		// leave it as it is. Each request is made only when it differs from the current one.
		if (cfg.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			Settings3.getInstance();
			int s = Settings3.getScreenOrientation();
			if (0 == s) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			} else if (1 == s) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else if (2 == s) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}
 
	public static boolean isNightModeOn() {
		boolean ret = true;
		if (!Settings3.getInstance().isNightMode()) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Applies the stored brightness through BrowserController.setScreenBrightness and returns that
	 * call's result.
	 */
	public static float computeDensity(Activity activity) {
		float bright = Settings3.getInstance().getBrightness();
		return BrowserController.setScreenBrightness(activity, bright);
	}
 
	public static void applyFullscreenFlag(Window window) {
		if (fullScreen) {
			AndroidUtil.setWindowFullScreen(window, false);
		} else {
			AndroidUtil.setWindowFullScreen(window, true);
		}
	}
 
	/**
	 * Orientation first, then fullscreen. activity must be non-null here because getWindow is
	 * called on it.
	 */
	public static void applyWindowSettings(Activity activity) {
		applyOrientation(activity);
		applyFullscreenFlag(activity.getWindow());
	}

	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) { // P:事件分发
		// Returns false without dispatching while exiting, finishing or uninitialized. A Throwable
		// from the view tree is swallowed and leaves ret at true.
		boolean ret = true;
		if (isExiting || isFinishing() || !initialized) {
			ret = false;
		} else {
			try {
				ret = super.dispatchTouchEvent(paramMotionEvent);
			} catch (Throwable t) {
			}
		}
		return ret;
	}

	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) { // P:分发按键事件
		if (!isExiting && initialized && !isFinishing()) {
			// Blocked keys are reported as consumed without reaching the views.
			if (isBlockedKey(paramKeyEvent.getKeyCode())) {
				return true;
			}
			return super.dispatchKeyEvent(paramKeyEvent);
		} else {
			return false;
		}
	}

	public void onConfigurationChanged(Configuration paramConfiguration) { // P:配置改变时调用
		// Before initialization the superclass is not called.
		if (initialized) {
			super.onConfigurationChanged(paramConfiguration);
		}
	}

	public static boolean isExiting() {
		return isExiting;
	}
 

	@Override
	public final void onStartupDone() {
		// STARTUP_DONE goes out through dispatchMessage. STARTUP_TYPE (carrying launchMode) and
		// then STARTUP_FINISHED follow through sendMessage, in that order.
		AppContext.messageBus.dispatchMessage(MessageIds.STARTUP_DONE);
		AppContext.messageBus.sendMessage(MessageIds.STARTUP_TYPE, Integer.valueOf(launchMode));
		AppContext.messageBus.sendMessage(MessageIds.STARTUP_FINISHED);
	}
}
