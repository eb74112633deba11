package com.uc.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.uc.browser.homepage.ViewMainBar;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.widget.ItemStrip;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppContext;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.FavoriteManager;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.Picture2;
import unnamed.PushIntentHandler;
import unnamed.Settings3;
import unnamed.StorageUtil;
import unnamed.TabEntry;
import unnamed.ThemeManager;
import unnamed.ViewCallbacks;

/**
 * The hub controller that most messages reach. Its static side is the message hub the views use:
 * posts are queued on the bus (MessageBus), the value calls are delivered at once. Its instance
 * side owns the main view (BrowserView), the windows (tabs) and the dialogs over them: it opens
 * URLs in the current window, creates, switches and closes windows, and applies the menu's
 * switches (night mode, full screen, images, orientation).
 */
public class BrowserController extends AppContext implements DownloadListener {
    /** Appended to the text of a shared link. */
    public static final String TITLE_SEPARATOR = "\n";
    /** One layout for every view that fills its parent (windows, render views). */
    public static final FrameLayout.LayoutParams matchParentParams = WindowUCWeb.matchParentLayout;
    public static Context sContext;

    private static final String START_PAGE_URL = "ext:startpage";
    private static final String RESTART_ACTION = "com.UCMobile.intent.action.restart";
    private static final String DOWNLOAD_PREFS = "download_request";
    /** Request codes of the upload sources (ChoiceClickListener). */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_FILE = 11;
    /** The one-shot background work runs this long after startup. */
    private static final long BACKGROUND_DELAY = 15000L;

    private static BrowserController instance;

    public Activity browserActivity;
    public BrowserView browserView;
    public final ToolbarController toolbarController = new ToolbarController();
    public ToolbarDialog toolbarDialog;
    public final StatusNotifier notifier = new StatusNotifier();
    public Dialog upgradeDialog;
    public Timer timer;
    /** The upload source picked last (0 gallery, 1 camera, 2 file, 3 pause downloads). */
    public int downloadMode;
    public int backPressState;
    public boolean skipYoutubeCheck;
    /** Receives the file a page's file chooser picked (UCWebChromeClient). */
    public ValueCallback filePathCallback;

    private final WebWindowManager windowManager = new WebWindowManager();
    private final WindowEvents windowEvents = new WindowEvents(this);
    private BrowserClientCallback serviceCallback;
    private MenuDialog menuDialog;
    private MultiWindowDialog windowListDialog;
    private SearchDialog searchDialog;
    private AddressSearchDialog addressDialog;
    private ViewWebSch searchBar;
    private ProgressBarListener progressListener;
    private PowerManager.WakeLock wakeLock;
    private boolean paused;
    private boolean toolbarShown = true;
    private boolean initialized;
    /** Back went down and nothing over the main view used it; its release acts. */
    private boolean backDown;

    public BrowserController(Activity activity) {
        instance = this;
        browserActivity = activity;
        sContext = activity;
        registerMessage(MessageIds.PREPARE_MAIN_VIEW);
        registerMessage(MessageIds.PREPARE_WINDOWS);
        registerMessage(MessageIds.PREPARE_TOOLBAR);
        registerMessage(MessageIds.PREPARE_MENU);
        registerMessage(MessageIds.SHOW_HOME);
        registerMessage(MessageIds.SHOW_UPGRADE);
        registerMessage(MessageIds.HANDLE_INTENT);
        registerMessage(MessageIds.NEW_INTENT);
        registerMessage(MessageIds.OPEN_URL);
        registerMessage(MessageIds.LOAD_URL);
        registerMessage(MessageIds.NAVIGATE);
        registerMessage(MessageIds.OPEN_URL_IN_WINDOW);
        registerMessage(MessageIds.SHOW_TOOLBAR);
        registerMessage(MessageIds.TOGGLE_BROWSER_MODE);
        registerMessage(MessageIds.OPEN_LINK);
        registerMessage(MessageIds.CREATE_WINDOW);
        registerMessage(MessageIds.SWITCH_WINDOW);
        registerMessage(MessageIds.GO_HOME);
        registerMessage(MessageIds.SWIPE_NAVIGATION);
        registerMessage(MessageIds.MSG_STOP_LOADING);
        registerMessage(MessageIds.RELOAD);
        registerMessage(MessageIds.MSG_SHOW_MENU);
        registerMessage(MessageIds.MSG_TOGGLE_MENU);
        registerMessage(MessageIds.MSG_SEARCH_KEY);
        registerMessage(MessageIds.SEARCH_KEY_PRESSED);
        registerMessage(MessageIds.MSG_ENABLE_NIGHT_MODE);
        registerMessage(MessageIds.MSG_SET_FULL_SCREEN);
        registerMessage(MessageIds.MSG_TOGGLE_FULLSCREEN);
        registerMessage(MessageIds.MSG_LOCK_ORIENTATION);
        registerMessage(MessageIds.MSG_TOGGLE_IMAGE_MODE);
        registerMessage(MessageIds.MSG_ADD_HOME_SHORTCUT);
        registerMessage(MessageIds.MSG_WINDOW_SHOW);
        registerMessage(MessageIds.PROGRESS_START);
        registerMessage(MessageIds.PROGRESS_RESTART);
        registerMessage(MessageIds.PROGRESS_RESET);
        registerMessage(MessageIds.DOWNLOAD_VIDEO);
        registerMessage(MessageIds.EXIT_CONFIRM);
        registerMessage(MessageIds.RESTART);
        registerMessage(MessageIds.STARTUP_FINISHED);
        registerMessage(MessageIds.MSG_SHARE);
        registerMessage(MessageIds.MSG_DELETE);
        registerMessage(MessageIds.OPEN_UHTML);
        registerMessage(MessageIds.OPEN_TEXT);
        registerMessage(MessageIds.MSG_SCREEN_MODE_CHANGED);
        registerMessage(MessageIds.MSG_CLEAR_CACHE);
        registerMessage(MessageIds.MSG_CLEAR_PAGE_CACHE);
        registerMessage(MessageIds.MSG_SCROLL_CHANGED);
        registerMessage(MessageIds.MSG_COOKIES_CLEARED);
        registerMessage(MessageIds.MSG_SETTINGS_CHANGED);
        registerMessage(MessageIds.MSG_RELAYOUT);
        registerMessage(MessageIds.REFRESH_THEME);
        registerMessage(MessageIds.PLAN_CLICKED);
        EventBus.register(this, EventBus.ACTIVE_STATE);
    }

    public static BrowserController getInstance() {
        return instance;
    }

    public static void postMessageNoArgs(int what) {
        MessageBus.sendMessage(what, 0, 0, null, 0L);
    }

    public static void postMessage(int what, Object obj) {
        MessageBus.sendMessage(what, 0, 0, obj, 0L);
    }

    public static void postMessage(int what, int arg1, Object obj) {
        MessageBus.sendMessage(what, arg1, 0, obj, 0L);
    }

    public static void postMessage(int what, int arg1, int arg2, Object obj) {
        MessageBus.sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void postMessageWithArgs(int what, int arg1, int arg2, Object obj) {
        MessageBus.sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void postMessageDelayed(int what, int arg1, long delayMillis) {
        MessageBus.sendMessage(what, arg1, 0, null, delayMillis);
    }

    public static void sendMessageDelayed(int what, int arg1, long delayMillis) {
        MessageBus.sendMessage(what, arg1, 0, null, delayMillis);
    }

    public static void sendMessage(int what) {
        MessageBus.sendMessage(what, 0, 0, null, 0L);
    }

    /** Delivers at once and returns the first handler's answer. */
    public static Object getMessageValue(int what) {
        return MessageBus.dispatchMessage(what, 0, 0, null);
    }

    /** Delivers the value at once and returns the first handler's answer. */
    public static Object sendMessageValue(int what, Object obj) {
        return MessageBus.dispatchMessage(what, 0, 0, obj);
    }

    public static Object dispatchMessage(int what) {
        return MessageBus.dispatchMessage(what, 0, 0, null);
    }

    /** Drops the queued messages with this id. */
    public static void removeMessage(int what) {
        MessageBus.removeMessages(what);
    }

    public static void cancelMessage(int what) {
        MessageBus.removeMessages(what);
    }

    // ---- messages

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == MessageIds.PREPARE_MAIN_VIEW) {
            prepareMainView();
        } else if (what == MessageIds.PREPARE_WINDOWS) {
            if (getCurrentWindow() == null)
                switchWindow(windowManager.indexOfWindow(createWindow()));
        } else if (what == MessageIds.PREPARE_TOOLBAR) {
            if (progressListener == null)
                progressListener = new ProgressBarListener(this);
        } else if (what == MessageIds.PREPARE_MENU) {
            if (menuDialog == null && browserActivity != null)
                menuDialog = new MenuDialog(browserActivity);
        } else if (what == MessageIds.SHOW_HOME || what == MessageIds.GO_HOME) {
            openUrl(START_PAGE_URL);
        } else if (what == MessageIds.SHOW_UPGRADE) {
            // After an abnormal end: the start page, then the saved tabs are offered back.
            openUrl(START_PAGE_URL);
            MessageBus.post(MessageIds.CHECK_CRASH_RECOVERY);
        } else if (what == MessageIds.HANDLE_INTENT || what == MessageIds.NEW_INTENT) {
            handleIntent((Intent) msg.obj, what == MessageIds.HANDLE_INTENT);
        } else if (what == MessageIds.OPEN_URL && msg.arg1 == 1 && msg.arg2 == 0
                && msg.obj instanceof String) {
            // arg1 1, arg2 0: a search term from the address or search box, opened with the engine.
            openUrl(unnamed.SearchManager.getInstance().buildSearchUrl((String) msg.obj));
        } else if (what == MessageIds.OPEN_URL || what == MessageIds.LOAD_URL
                || what == MessageIds.NAVIGATE) {
            openUrl(msg.obj);
        } else if (what == MessageIds.OPEN_URL_IN_WINDOW) {
            // arg1 1: the new window is shown (window list); else it stays behind.
            openInNewWindow(msg.obj, msg.arg1 == 1);
        } else if (what == MessageIds.SHOW_TOOLBAR) {
            showToolbar();
        } else if (what == MessageIds.TOGGLE_BROWSER_MODE) {
            unnamed.BrowserSettings settings = Settings3.getSettings();
            settings.setBrowserMode(settings.getBrowserMode() == 0 ? 1 : 0);
            Settings3.save();
        } else if (what == MessageIds.OPEN_LINK) {
            // {"InLink:" + url, the window the link is in, flags}
            Object[] params = (Object[]) msg.obj;
            loadInWindow(new NavCommand((String) params[0], 1), (WindowUCWeb) params[1]);
        } else if (what == MessageIds.CREATE_WINDOW) {
            createPageWindow((Message) msg.obj);
        } else if (what == MessageIds.SWITCH_WINDOW) {
            switchWindow(msg.arg1);
        } else if (what == MessageIds.SWIPE_NAVIGATION) {
            WindowUCWeb window = getCurrentWindow();
            if (window != null) {
                if (msg.arg1 < 0 && window.canGoBackAny())
                    window.goBackInHistory();
                else if (msg.arg1 > 0 && window.canGoForwardAny())
                    window.goForwardInHistory();
            }
        } else if (what == MessageIds.MSG_STOP_LOADING) {
            if (getCurrentWindow() != null)
                getCurrentWindow().stopCurrentLoading();
        } else if (what == MessageIds.RELOAD) {
            reloadPage();
        } else if (what == MessageIds.MSG_SHOW_MENU) {
            showMenu();
        } else if (what == MessageIds.MSG_TOGGLE_MENU) {
            if (menuDialog != null && menuDialog.isShowing())
                menuDialog.dismissMenu();
            else
                showMenu();
        } else if (what == MessageIds.MSG_SEARCH_KEY || what == MessageIds.SEARCH_KEY_PRESSED) {
            showSearchDialog(null, false);
        } else if (what == MessageIds.MSG_ENABLE_NIGHT_MODE) {
            ThemeManager.getInstance().setTheme(1);
            applySetting(1);
            updateBrightness();
        } else if (what == MessageIds.MSG_SET_FULL_SCREEN) {
            setFullScreen(msg.obj instanceof Integer && ((Integer) msg.obj).intValue() == 1);
        } else if (what == MessageIds.MSG_TOGGLE_FULLSCREEN) {
            setFullScreen(!isFullScreen());
        } else if (what == MessageIds.MSG_LOCK_ORIENTATION) {
            toggleOrientationLock();
        } else if (what == MessageIds.MSG_TOGGLE_IMAGE_MODE) {
            toggleImageMode();
        } else if (what == MessageIds.MSG_ADD_HOME_SHORTCUT) {
            showAddShortcutDialog();
        } else if (what == MessageIds.MSG_WINDOW_SHOW) {
            togglePageList();
        } else if (what == MessageIds.PROGRESS_START || what == MessageIds.PROGRESS_RESTART) {
            if (progressListener != null && browserView != null) {
                browserView.getProgressBar().setVisibility(View.VISIBLE);
                progressListener.bind(browserView.getProgressBar());
            }
        } else if (what == MessageIds.PROGRESS_RESET) {
            if (progressListener != null && browserView != null) {
                progressListener.onReady();
                browserView.getProgressBar().setVisibility(View.GONE);
            }
        } else if (what == MessageIds.DOWNLOAD_VIDEO) {
            if (msg.obj instanceof String[])
                unnamed.BrowserController.startDownloadTask((String[]) msg.obj, 1, (byte) 0, 3);
        } else if (what == MessageIds.EXIT_CONFIRM) {
            exit(false);
        } else if (what == MessageIds.RESTART) {
            exit(true);
        } else if (what == MessageIds.STARTUP_FINISHED) {
            // Push registration and the default-browser prompt wait for the end of startup.
            MessageBus.post(MessageIds.PUSH_STARTUP);
            MessageBus.post(MessageIds.PROMPT_DEFAULT_BROWSER);
        } else if (what == MessageIds.MSG_SHARE) {
            // The bookmark panel's "Open in background" (menu label 109); the panel stays.
            openInNewWindow(msg.obj, false);
        } else if (what == MessageIds.MSG_DELETE) {
            // The bookmark panel's "Open", which closes the panel: a new window in front.
            openInNewWindow(msg.obj, true);
        } else if (what == MessageIds.OPEN_UHTML || what == MessageIds.OPEN_TEXT) {
            // An html or text file opened from the file manager (FileTypeHelper): the browser
            // shows it, so the file manager over it closes.
            MessageBus.post(MessageIds.HIDE_FILE_MANAGER);
            openUrl(msg.obj);
        } else if (what == MessageIds.MSG_SCREEN_MODE_CHANGED) {
            ActivityBrowser.applyOrientation(browserActivity);
        } else if (what == MessageIds.MSG_CLEAR_CACHE || what == MessageIds.MSG_CLEAR_PAGE_CACHE) {
            // Every window drops its page caches; the own engine its decoded images.
            windowManager.pauseAll();
            unnamed.BrowserController.clearImageCache();
        } else if (what == MessageIds.MSG_SCROLL_CHANGED) {
            // The page up/down buttons' switch: a positive location is on, a negative one off, the
            // side kept (none stored yet: the side the settings row shows, 2).
            unnamed.BrowserSettings settings = Settings3.getSettings();
            int location = settings.getPageUpLocation();
            settings.setPageUpLocation(location == 0 ? 2 : -location);
        } else if (what == MessageIds.MSG_COOKIES_CLEARED) {
            unnamed.FacebookCookieWatcher.getInstance().clearCache();
        } else if (what == MessageIds.MSG_SETTINGS_CHANGED) {
            // After a reset the screen follows the stored full-screen choice again.
            if (isFullScreen() != Settings3.getInstance().isFullscreenEnabled())
                setFullScreen(!isFullScreen());
        } else if (what == MessageIds.MSG_RELAYOUT) {
            if (browserView != null)
                browserView.requestLayout();
        } else if (what == MessageIds.REFRESH_THEME) {
            refreshNightMode();
        } else if (what == MessageIds.PLAN_CLICKED) {
            // The incognito guide tip's "Try it now": no history is kept from now on.
            Settings3.getSettings().setNoTraceBrowsing(true);
            Settings3.save();
        }
    }

    /** The main view goes on top of the splash, which is then taken off. */
    private void prepareMainView() {
        if (browserView != null)
            return;
        View splash = viewManager.getCurrentView();
        browserView = new BrowserView(browserActivity);
        viewManager.showView(browserView, null);
        if (splash instanceof ViewInitialLoading)
            viewManager.removeView(splash, null);
    }

    /**
     * VIEW intents with a web address open in the current window; a plain start goes home. The
     * restart action (RestartClickListener, from another activity) restarts a running browser.
     */
    private void handleIntent(Intent intent, boolean atStart) {
        if (intent == null)
            return;
        String url = intent.getDataString();
        if (RESTART_ACTION.equals(intent.getAction()) && !atStart) {
            exit(true);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && !TextUtils.isEmpty(url)
                && URLUtil.isNetworkUrl(url)) {
            openUrl(url);
        } else if (atStart && !PushIntentHandler.ACTION_LOADURL.equals(intent.getAction())) {
            openUrl(START_PAGE_URL);
        }
    }

    // ---- windows

    /** A new window, added to the list; it is not shown. */
    private WindowUCWeb createWindow() {
        WindowUCWeb window = new WindowUCWeb(browserActivity);
        window.setCallBack(windowEvents);
        windowManager.addWindow(window);
        return window;
    }

    private void switchWindow(int index) {
        WindowUCWeb window = windowManager.getWindow(index);
        if (window == null || browserView == null)
            return;
        WindowUCWeb old = browserView.getCurrentWindow();
        if (old != null && old != window)
            old.pauseWebViews();
        browserView.setCurrentWindow(window);
        window.resumeWebViews();
        postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    /** The window for a page's window.open: its WebView is handed back through the transport. */
    private void createPageWindow(Message resultMsg) {
        if (!hasWindows() || resultMsg == null)
            return;
        WindowUCWeb window = createWindow();
        window.ensureZoomView();
        switchWindow(windowManager.indexOfWindow(window));
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(window.getZoomWebView());
        resultMsg.sendToTarget();
    }

    private void openUrl(Object target) {
        NavCommand command = toCommand(target);
        if (command == null)
            return;
        // An address handed over before startup built the main view.
        if (browserView == null)
            prepareMainView();
        WindowUCWeb window = getCurrentWindow();
        if (window == null) {
            window = createWindow();
            switchWindow(windowManager.indexOfWindow(window));
        }
        loadInWindow(command, window);
    }

    /** Opens in a new window, shown or behind the current one. */
    private void openInNewWindow(Object target, boolean show) {
        NavCommand command = toCommand(target);
        if (command == null)
            return;
        if (!hasWindows()) {
            Toast.makeText(browserActivity, ThemeManager.getInstance().getString(364)
                    + WebWindowManager.maxWindowCount, Toast.LENGTH_SHORT).show();
            return;
        }
        WindowUCWeb window = createWindow();
        if (show || getCurrentWindow() == null)
            switchWindow(windowManager.indexOfWindow(window));
        loadInWindow(command, window);
    }

    private static NavCommand toCommand(Object target) {
        if (target instanceof NavCommand)
            return (NavCommand) target;
        if (target instanceof String && !TextUtils.isEmpty(((String) target).trim()))
            return new NavCommand(((String) target).trim());
        return null;
    }

    public final void loadInWindow(NavCommand command, WindowUCWeb window) {
        if (command != null && window != null)
            window.onNavigate(command);
    }

    public final WindowUCWeb getCurrentWindow() {
        return browserView != null ? browserView.getCurrentWindow() : null;
    }

    public final int getCurrentWindowIndex() {
        return windowManager.indexOfWindow(getCurrentWindow());
    }

    public final WebWindowManager getWindowList() {
        return windowManager;
    }

    /** Whether another window may be opened. */
    public final boolean hasWindows() {
        return windowManager.getWindowCount() < WebWindowManager.maxWindowCount;
    }

    /**
     * Closes the window at the index. Closing the current one shows its neighbour; closing the
     * last one leaves a new window with the start page.
     */
    public final void closeWindow(int index) {
        WindowUCWeb window = windowManager.getWindow(index);
        if (window == null)
            return;
        if (window == getCurrentWindow()) {
            WindowUCWeb next = windowManager.getWindow(index + 1);
            if (next == null)
                next = windowManager.getWindow(index - 1);
            if (next == null) {
                next = createWindow();
                next.onNavigate(new NavCommand(START_PAGE_URL));
            }
            switchWindow(windowManager.indexOfWindow(next));
        }
        windowManager.removeWindow(window);
        postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    /** Reopens the saved tabs (crash recovery), each in a window of its own. */
    public final void restoreWindows(ArrayList tabs) {
        if (tabs == null)
            return;
        WindowUCWeb current = null;
        for (int i = 0; i < tabs.size() && hasWindows(); i++) {
            TabEntry tab = (TabEntry) tabs.get(i);
            if (tab == null || TextUtils.isEmpty(tab.url))
                continue;
            WindowUCWeb window = getCurrentWindow();
            // The first tab reuses a window that shows only the start page.
            if (i > 0 || window == null || !window.isStartPageCurrent())
                window = createWindow();
            loadInWindow(new NavCommand(tab.url), window);
            if (tab.currentWin)
                current = window;
        }
        // The tab that was in front comes back in front.
        if (current != null)
            switchWindow(windowManager.indexOfWindow(current));
    }

    public final BrowserView getBrowserView() {
        return browserView;
    }

    /** Whether the main view is the one on top (no panel over it). */
    public final boolean isActiveBrowserView() {
        return browserView != null && viewManager.getCurrentView() == browserView;
    }

    public final boolean isStartPage() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isStartPageCurrent();
    }

    public final boolean isPageLoading() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isLoadingNow();
    }

    public final boolean hasPendingLoad() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.hasPendingLoad;
    }

    public final boolean isCurrentWindowBusy() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isProgressing();
    }

    /** A page (not the start page) with an address is shown. */
    private boolean hasPage() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && !window.isStartPageCurrent()
                && !TextUtils.isEmpty(window.getCurrentUrl());
    }

    public final boolean canAddBookmark() {
        return hasPage();
    }

    public final boolean canCopyPageUrl() {
        return hasPage();
    }

    public final boolean canShareCurrentPage() {
        return hasPage();
    }

    public final void reloadPage() {
        if (getCurrentWindow() != null)
            getCurrentWindow().reloadPage();
    }

    public final void refreshCurrentView() {
        if (getCurrentWindow() != null)
            getCurrentWindow().refreshCurrentView();
    }

    /** Redraws the current page when the app is in front. */
    public final void refreshIfNeeded() {
        if (!paused)
            refreshCurrentView();
    }

    /** Lets the forward button act on the next toolbar refresh. */
    public final void enableForward() {
        if (getCurrentWindow() != null)
            getCurrentWindow().setForwardButtonOperation(true);
    }

    /** Clears the per-load state before a page loads in the system WebView. */
    public final void resetState() {
        skipYoutubeCheck = false;
        backPressState = 0;
    }

    /** Browser mode 0 (the default): pages no white list names load in the own engine. */
    public final boolean isStandardMode() {
        return Settings3.getSettings().getBrowserMode() == 0;
    }

    public final boolean isPaused() {
        return paused;
    }

    /** A Picture2 of what the current window shows. */
    public final Picture2 getContentPicture() {
        WindowUCWeb window = getCurrentWindow();
        Bitmap bitmap = window != null ? window.getSnapshot() : null;
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] data = out.toByteArray();
        return Picture2.fromBytes(data, data.length);
    }

    /** The height the bars take at the top (0) or the bottom (1) of the page. */
    public final int getDimensionOffset(int index) {
        if (browserView == null)
            return 0;
        if (index == 0)
            return browserView.getWebSchView().getViewHeight();
        return toolbarShown ? browserView.getControlBar().getHeight() : 0;
    }

    // ---- toolbar, menu, dialogs

    public final boolean isToolbarShown() {
        return toolbarShown;
    }

    public final void showToolbar() {
        toolbarShown = true;
        if (isFullScreen()) {
            if (toolbarDialog == null)
                toolbarDialog = new ToolbarDialog(browserActivity);
            toolbarDialog.show();
        } else if (browserView != null) {
            browserView.getControlBar().setVisibility(View.VISIBLE);
        }
    }

    public final void hideToolbar() {
        toolbarShown = false;
        if (toolbarDialog != null && toolbarDialog.isShowing())
            toolbarDialog.dismiss();
        if (browserView != null && isFullScreen())
            browserView.getControlBar().setVisibility(View.GONE);
    }

    public final int getToolbarHeight() {
        return browserView != null && toolbarShown ? browserView.getControlBar().getHeight() : 0;
    }

    /** How far the bottom bar lifts popups: its height while it shows. */
    public final int getToolbarOffset() {
        return getToolbarHeight();
    }

    /** The item strip of the main view's bottom bar. */
    public final ItemStrip getToolbarWidget() {
        ViewMainBar bar = browserView != null ? findMainBar(browserView.getControlBar()) : null;
        return bar != null ? bar.getBarContainer() : null;
    }

    private static ViewMainBar findMainBar(View view) {
        if (view instanceof ViewMainBar)
            return (ViewMainBar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewMainBar bar = findMainBar(group.getChildAt(i));
                if (bar != null)
                    return bar;
            }
        }
        return null;
    }

    public final void refreshToolbar() {
        postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    /** On the start page the bar shows the favourites item where pages have back. */
    public final boolean hasBookmarkBar() {
        return isStartPage();
    }

    public final boolean hasSavedBookmarks() {
        return FavoriteManager.bookmarks != null && !FavoriteManager.bookmarks.isEmpty();
    }

    private void showMenu() {
        if (browserActivity == null)
            return;
        if (menuDialog == null)
            menuDialog = new MenuDialog(browserActivity);
        menuDialog.show();
    }

    /** The window list dialog: shown when hidden, hidden when shown. */
    public final void togglePageList() {
        if (windowListDialog != null && windowListDialog.isShowing()) {
            windowListDialog.dismiss();
        } else if (browserActivity != null) {
            if (windowListDialog == null)
                windowListDialog = new MultiWindowDialog(browserActivity);
            windowListDialog.show();
        }
    }

    public final void dismissPageList() {
        if (windowListDialog != null && windowListDialog.isShowing())
            windowListDialog.dismiss();
    }

    /** The address bar of the menu, whose text follows the current page. */
    public final void setSearchBar(ViewWebSch bar) {
        searchBar = bar;
        if (bar != null && getCurrentWindow() != null)
            bar.setWebsiteAddress(getCurrentWindow().getCurrentUrl());
    }

    public final void showAddressDialog(String url) {
        if (browserActivity == null)
            return;
        if (addressDialog == null)
            addressDialog = new AddressSearchDialog(browserActivity);
        addressDialog.show();
        if (url != null)
            addressDialog.setAddressText(url);
    }

    /** The search dialog, transparent over the page or with its own background. */
    public final void showSearchDialog(String text, boolean transparent) {
        if (browserActivity == null)
            return;
        if (searchDialog == null)
            searchDialog = new SearchDialog(browserActivity);
        if (transparent)
            searchDialog.showTransparent(text);
        else
            searchDialog.showWithBackground(text);
    }

    public final void hideSearchDialog() {
        if (searchDialog != null && searchDialog.isShowing())
            searchDialog.dismiss();
    }

    public final void showQuitDialog() {
        if (browserActivity == null)
            return;
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setTitle(theme.getString(442))
                .setPositiveButton(theme.getString(20), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit(false);
                    }
                }).setNegativeButton(theme.getString(19), null).show();
    }

    /** Asks to close the browser (settings changes that need a restart). */
    public static void showClosePrompt(Activity activity) {
        if (instance != null)
            instance.showQuitDialog();
    }

    /** The title of the current page, editable, made into a launcher shortcut. */
    private void showAddShortcutDialog() {
        WindowUCWeb window = getCurrentWindow();
        if (window == null || browserActivity == null)
            return;
        EditText title = new EditText(browserActivity);
        title.setText(window.getCurrentTitle());
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setTitle(theme.getString(431)).setView(title)
                .setPositiveButton(theme.getString(20),
                        new ShortcutClickListener(title, window.getCurrentUrl(), browserActivity))
                .setNegativeButton(theme.getString(19), new CancelClickListener(this)).show();
    }

    public final void showBookmarkDialog(Context context, String url, String title) {
        if (TextUtils.isEmpty(url))
            return;
        EditText name = new EditText(context);
        name.setText(title);
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(context).setTitle(theme.getString(431)).setView(name)
                .setPositiveButton(theme.getString(20), new ShortcutClickListener(name, url, context))
                .setNegativeButton(theme.getString(19), null).show();
    }

    /** Sends the link through the app the user picks. */
    public final void shareLink(String url, String title, int attr) {
        if (browserActivity == null || TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(title) ? "" : title + " ") + url
                + TITLE_SEPARATOR);
        try {
            browserActivity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
        }
    }

    /** Sends the text to the chosen share target. */
    public final void handleShareTarget(String title, String text, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setComponent(new ComponentName(packageName, className));
        try {
            browserActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public final void showInvalidUrlToast(String url) {
        Toast.makeText(sContext, ThemeManager.getInstance().getString(458), Toast.LENGTH_SHORT).show();
    }

    /** The tip shown when the own engine starts the first page of a window. */
    public final void showStartupTip() {
        if (getCurrentWindow() != null)
            getCurrentWindow().postInvalidate();
    }

    public final void onLoadFinished() {
        postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    /** The progress item of the full-screen bar: stops a load, else reloads. */
    public final void onProgressItemClicked() {
        WindowUCWeb window = getCurrentWindow();
        if (window == null)
            return;
        if (window.isLoadingNow())
            window.stopCurrentLoading();
        else
            window.reloadPage();
    }

    // ---- display

    public final boolean isFullScreen() {
        return ActivityBrowser.fullScreen;
    }

    private void setFullScreen(boolean on) {
        Settings3.getSettings().setFullScreen(on);
        Settings3.save();
        ActivityBrowser.fullScreen = on;
        if (browserActivity != null)
            ActivityBrowser.applyFullscreenFlag(browserActivity.getWindow());
        if (on)
            hideToolbar();
        else
            showToolbar();
    }

    /** Locks the screen to its present orientation, or frees it. */
    private void toggleOrientationLock() {
        if (Settings3.getScreenOrientation() != 0) {
            Settings3.setScreenOrientation(0);
        } else {
            boolean landscape = browserActivity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            Settings3.setScreenOrientation(landscape ? 1 : 2);
        }
        Settings3.save();
        ActivityBrowser.applyOrientation(browserActivity);
    }

    /** No images (quality 0) and back to the quality kept before. */
    private void toggleImageMode() {
        unnamed.BrowserSettings settings = Settings3.getSettings();
        int quality = settings.getImageQuality();
        if (quality != 0) {
            settings.setImageQualityBak(quality);
            settings.setImageQuality(0);
        } else {
            int kept = settings.getImageQualityBak();
            settings.setImageQuality(kept != 0 ? kept : 1);
        }
        Settings3.save();
        Settings3.getInstance().notifyChanged();
    }

    /** Brightness in 0..1; below 0 the system brightness applies. */
    public static float setScreenBrightness(Activity activity, float brightness) {
        if (activity == null)
            return brightness;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0f ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(0.01f, Math.min(brightness, 1f));
        activity.getWindow().setAttributes(lp);
        return lp.screenBrightness;
    }

    /** Brightness on the settings' 0..255 scale (Settings3.getBrightness); below 0 the system's. */
    public static float setScreenBrightness(Activity activity, int level) {
        return setScreenBrightness(activity, level < 0 ? -1f : Math.min(level, 255) / 255f);
    }

    /** The saved brightness in night mode, the system's by day. */
    public final void updateBrightness() {
        if (Settings3.getInstance().isNightMode())
            ActivityBrowser.computeDensity(browserActivity);
        else
            setScreenBrightness(browserActivity, -1f);
    }

    /** Applies the night mode the settings hold now (after a reset of the settings). */
    public final void refreshNightMode() {
        int theme = Settings3.getInstance().isNightMode() ? 1 : 0;
        ThemeManager.getInstance().setTheme(theme);
        applySetting(theme);
        updateBrightness();
    }

    /** Keeps the theme (0 day, 1 night) in the settings and redraws the page. */
    public final void applySetting(int theme) {
        Settings3.getInstance().setNightMode(theme == 1);
        Settings3.save();
        refreshCurrentView();
        postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    public final void setPageZoom(int mode) {
        WindowUCWeb window = getCurrentWindow();
        if (window == null)
            return;
        if (mode == 1)
            window.zoomInCurrent();
        else
            window.zoomOutCurrent();
    }

    // ---- lifecycle

    /** Startup has finished: the one-shot background work is scheduled. */
    public final void initialize() {
        if (initialized)
            return;
        initialized = true;
        timer = new Timer();
        timer.schedule(new BackgroundTimerTask(this), BACKGROUND_DELAY);
    }

    public final void clearTimer() {
        timer = null;
    }

    public final void setActivity(Activity activity) {
        browserActivity = activity;
        sContext = activity;
    }

    public final Activity getActivity() {
        return browserActivity;
    }

    public final Context getContext() {
        return browserActivity;
    }

    public final ViewCallbacks getServiceCallback() {
        if (serviceCallback == null)
            serviceCallback = new BrowserClientCallback(this);
        return serviceCallback;
    }

    /** Tells every window's WebView whether the network is up. */
    public final void setNetworkState(boolean available) {
        for (int i = 0; i < windowManager.getWindowCount(); i++) {
            WindowUCWeb window = windowManager.getWindow(i);
            if (window != null && window.getZoomWebView() != null)
                window.getZoomWebView().setNetworkAvailable(available);
        }
    }

    /** Quits, or quits and starts again. */
    private void exit(boolean restart) {
        if (browserActivity instanceof ActivityBrowser)
            ((ActivityBrowser) browserActivity).restartOnExit = restart;
        // The pause that finish brings must not mark the run again.
        ActivityBrowser.isExiting = true;
        cleanupAndExit();
        if (browserActivity != null)
            browserActivity.finish();
    }

    /** Saves what must outlive the process and marks a clean end. */
    public final void cleanupAndExit() {
        windowManager.pauseAll();
        Settings3.save();
        StorageUtil.setRunState(2);
    }

    public final void release() {
        dismissPageList();
        hideSearchDialog();
        if (menuDialog != null && menuDialog.isShowing())
            menuDialog.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        releaseWakeLock();
        for (int i = windowManager.getWindowCount() - 1; i >= 0; i--)
            windowManager.removeWindow(windowManager.getWindow(i));
        if (instance == this)
            instance = null;
    }

    /** Called when a background page finished and its timers were paused. */
    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        wakeLock = null;
    }

    /** Whether the in-page media features may run (not while the app is in the background). */
    public final boolean isSupported() {
        return !paused;
    }

    public static boolean isDisabled() {
        return instance == null || instance.browserActivity == null || ActivityBrowser.isExiting();
    }

    public final boolean isFeatureAvailable() {
        return Settings3.getInstance().isFeatureEnabled();
    }

    public final boolean isPluginEnabled() {
        return Settings3.getInstance().isFeatureEnabled();
    }

    public final boolean isPlayingMedia() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.getZoomWebView() != null && skipYoutubeCheck;
    }

    // ---- input

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A panel over the main view gets back first (its own onKeyDown: a folder up, a
            // settings page back), then the controllers (AppContext.handleBack).
            View top = viewManager.getCurrentView();
            backDown = !(top != null && browserView != null && top != browserView
                    && (top.onKeyDown(keyCode, event) || MessageBus.handleBack()));
        }
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    /**
     * Back not taken on its way down closes a panel shown over the main view, else steps back in
     * the window, else asks to quit. Menu toggles the menu; search opens the search dialog.
     */
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A focused view, the panel or its controller used the press.
            if (!backDown)
                return true;
            backDown = false;
            View top = viewManager.getCurrentView();
            WindowUCWeb window = getCurrentWindow();
            if (top != null && browserView != null && top != browserView) {
                viewManager.removeView(top, null);
            } else if (window != null && window.canGoBackAny()) {
                window.goBackInHistory();
            } else {
                showQuitDialog();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            postMessageNoArgs(MessageIds.MSG_TOGGLE_MENU);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            showSearchDialog(null, false);
            return true;
        }
        return false;
    }

    /** A touch outside the menu closes it. */
    public final void dispatchTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && menuDialog != null
                && menuDialog.isShowing())
            menuDialog.dismissMenu();
    }

    public final void onCreateContextMenu(ContextMenu menu, View view) {
    }

    public final boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    // ---- downloads, files, media

    /** A download the system WebView hands over: it goes to the download service. */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        WindowUCWeb window = getCurrentWindow();
        String page = window != null ? window.getCurrentUrl() : null;
        String[] task = new String[11];
        task[0] = url;
        task[1] = page;
        task[2] = getCookies(url, page);
        task[3] = URLUtil.guessFileName(url, contentDisposition, mimetype);
        task[4] = "down:webkit";
        task[8] = mimetype;
        task[7] = "user-agent:" + userAgent;
        unnamed.BrowserController.startDownloadTask(task, 1, (byte) 0, 3);
    }

    /** A download the own engine asks for (its values as the download service takes them). */
    public static void handleDownloadRequest(String text, String title, String[] values) {
        if (values != null)
            unnamed.BrowserController.startDownloadTask(values, 1, (byte) 0, 3);
    }

    /** The cookies of the address, else of the page it came from. */
    public final String getCookies(String url, String page) {
        try {
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies == null && page != null)
                cookies = CookieManager.getInstance().getCookie(page);
            return cookies;
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps the upgrade being downloaded, so it is known after a restart. */
    public static void saveDownloadRequest(Context context, DownloadTask info) {
        if (context == null || info == null)
            return;
        context.getSharedPreferences(DOWNLOAD_PREFS, Context.MODE_PRIVATE).edit()
                .putString("url", info.url).putString("package", info.packageName).commit();
    }

    public static void clearDownloadRequest(Context context) {
        if (context != null)
            context.getSharedPreferences(DOWNLOAD_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Opens a raw resource of the app by the name the URL ends with. */
    public final InputStream openRawResource2(String url) {
        if (url == null || browserActivity == null)
            return null;
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        if (dot > 0)
            name = name.substring(0, dot);
        int id = browserActivity.getResources().getIdentifier(name, "raw",
                browserActivity.getPackageName());
        return id != 0 ? browserActivity.getResources().openRawResource(id) : null;
    }

    /** The upload source dialog's first choice: a picture from the gallery. */
    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, REQUEST_IMAGE);
    }

    public final void openCamera(int position) {
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public final void openFileChooser(int position, String target) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(target) ? "*/*" : target);
        startForResult(intent, REQUEST_FILE);
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            browserActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /** Plays the video file in the player activity. */
    public final void openPlayer(String path, boolean local) {
        if (TextUtils.isEmpty(path) || browserActivity == null)
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(local && path.startsWith("/") ? Uri.parse("file://" + path)
                : Uri.parse(path), "video/*");
        try {
            browserActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showErrorToast();
        }
    }

    /** The player reloaded a video: offers to play it again. */
    public final void showPlayerDialog(String url) {
        if (TextUtils.isEmpty(url) || browserActivity == null)
            return;
        final String videoUrl = url;
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setMessage(theme.getString(773))
                .setPositiveButton(theme.getString(20), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openPlayer(videoUrl, false);
                    }
                }).setNegativeButton(theme.getString(19), null).show();
    }

    /** The player process ended unexpectedly. */
    public final void showConfirmationDialog() {
        if (browserActivity == null)
            return;
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setMessage(theme.getString(770))
                .setPositiveButton(theme.getString(20), null).show();
    }

    /** A video the player cannot play. */
    public final void showErrorToast() {
        Toast.makeText(sContext, ThemeManager.getInstance().getString(771), Toast.LENGTH_SHORT).show();
    }

    /** The player lost the network. */
    public final void showInfoToast() {
        Toast.makeText(sContext, ThemeManager.getInstance().getString(279), Toast.LENGTH_SHORT).show();
    }

    /** The player reported an online video error (com.uc.media.ONLINEERROR). */
    public final void showSaveSuccessToast() {
        Toast.makeText(sContext, ThemeManager.getInstance().getString(772), Toast.LENGTH_SHORT).show();
    }

    /** The own engine's SMS request: the messaging app with the number and text. */
    public final void sendSms(String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        try {
            browserActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /** Shares the browser's own store address. */
    public final void sendBrowserUrl() {
        shareLink("https://play.google.com/store/apps/details?id=" + browserActivity.getPackageName(),
                ThemeManager.getInstance().getString(296), 0);
    }

    /** Download mode: the download manager list. */
    public final void startDownloadMode() {
        postMessageNoArgs(MessageIds.OPEN_DOWNLOADS);
    }

    /** Wi-Fi scan results came: the nearby access points are kept for the location parameters. */
    public final void openSettings() {
        if (browserActivity == null)
            return;
        try {
            new NetworkInfoCollector(browserActivity).updateWifiInfo();
        } catch (Exception e) {
        }
    }

    /** The activity went to the background (false) or came back (true). */
    @Override
    public void onEvent(Event event) {
        if (event.type == EventBus.ACTIVE_STATE && event.data instanceof Boolean)
            paused = !((Boolean) event.data).booleanValue();
    }
}
