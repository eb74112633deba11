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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.browser.homepage.ViewMainBar;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.browser.mediaplayer.VideoInfoManager;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageManager;
import com.uc.widget.ItemStrip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppContext;
import unnamed.ClipboardMessageHandler;
import unnamed.ConnectionManager;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.FavoriteManager;
import unnamed.FileTypeHelper;
import unnamed.HomepageTasks;
import unnamed.LocaleManager;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NetworkInfo;
import unnamed.PageRequest;
import unnamed.Picture2;
import unnamed.PopupMenuAdapter;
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
    /** The button of a finished download's notification (DownloadNotificationManager). */
    private static final String DOWNLOAD_FINISHED_ACTION = "com.uc.browser.buttonClickDownloadNotification_Finished";
    private static final String DOWNLOAD_PREFS = "download_request";
    /** Request codes of the upload sources (ChoiceClickListener). */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_FILE = 11;
    /** How long the top/bottom button stays after a flick (WebViewJUC) or a drag. */
    private static final int TOP_BOTTOM_BUTTON_TIME = 3000;
    /** How long the bottom bar takes to slide out or back, as the menu's bar (fade_in_menubox). */
    static final int BAR_SLIDE_TIME = 200;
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
    /** The page view whose context menu is open. */
    private WebWindowApi contextView;
    /** The pressed link's address as the page view answers requestFocusNodeHref ("url"). */
    private String contextLink;
    private final Handler focusNodeReply = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            contextLink = msg.getData().getString("url");
        }
    };
    private DriftEditTextForRelativeLayout inputBox;
    private ProgressBarListener progressListener;
    private ViewPageUpDownButton pageButtons;
    private PageTopBottomButton topBottomButton;
    private PowerManager.WakeLock wakeLock;
    private boolean paused;
    private boolean toolbarShown = true;
    /** Where the bottom bar slides to: 0 in place, minus its height away. */
    private int barSlide;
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
        registerMessage(MessageIds.OPEN_SPECIAL_LINK);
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
        registerMessage(MessageIds.ADDRESS_INPUT_SUBMITTED);
        registerMessage(MessageIds.CLOSE_SEARCH);
        registerMessage(MessageIds.NETWORK_CHANGED);
        registerMessage(MessageIds.LANGUAGE_CONFIRMED);
        registerMessage(MessageIds.TITLE_CHANGED);
        registerMessage(MessageIds.SHOW_INPUT_BOX);
        registerMessage(MessageIds.HIDE_INPUT_BOX);
        registerMessage(MessageIds.SHOW_RETRY_DIALOG);
        registerMessage(MessageIds.SHOW_FILE_EXISTS_DIALOG);
        registerMessage(MessageIds.SELECT_MENU_ITEM);
        registerMessage(MessageIds.HOMEPAGE_TOUCH_OUTSIDE);
        registerMessage(MessageIds.PLAYER_RESULT);
        registerMessage(MessageIds.SHOW_TASK_DIALOG);
        registerMessage(REQUEST_IMAGE);
        registerMessage(REQUEST_CAMERA);
        registerMessage(REQUEST_FILE);
        registerMessage(MessageIds.ATTACH_OBJECT);
        registerMessage(MessageIds.REFRESH_TOOLBAR);
        registerMessage(MessageIds.TOOLBAR_COMMAND);
        registerMessage(MessageIds.MSG_CONTROL_BAR_HEIGHT);
        registerMessage(MessageIds.MSG_PAGE_PREPARE);
        registerMessage(MessageIds.MSG_PAGE_SHOW);
        registerMessage(MessageIds.MSG_WINDOW_PREPARE);
        registerMessage(MessageIds.MSG_RELAYOUT);
        registerMessage(MessageIds.MSG_SCROLL_CHANGED);
        registerMessage(MessageIds.SHOW_TOP_BOTTOM_BUTTON);
        registerMessage(MessageIds.PAGE_BUTTON_DRAGGED);
        registerMessage(MessageIds.ZOOM_MODE_CHANGED);
        registerMessage(MessageIds.PAGE_UP_GROUP);
        registerMessage(MessageIds.PAGE_UP_ITEM);
        registerMessage(MessageIds.PAGE_DOWN_GROUP);
        registerMessage(MessageIds.PAGE_DOWN_ITEM);
        registerMessage(MessageIds.FEATURE_ACTION);
        registerMessage(MessageIds.BOOKMARK_ACTION);
        registerMessage(MessageIds.READ_MODE_ACTION);
        registerMessage(MessageIds.MSG_SAVE_PAGE);
        registerMessage(MessageIds.TOGGLE_SETTING_FLAG);
        registerMessage(MessageIds.MSG_DELETE);
        registerMessage(MessageIds.OPEN_UHTML);
        registerMessage(MessageIds.OPEN_TEXT);
        registerMessage(MessageIds.MSG_SCREEN_MODE_CHANGED);
        registerMessage(MessageIds.MSG_CLEAR_CACHE);
        registerMessage(MessageIds.MSG_CLEAR_PAGE_CACHE);
        registerMessage(MessageIds.MSG_COOKIES_CLEARED);
        registerMessage(MessageIds.REFRESH_THEME);
        registerMessage(MessageIds.PLAN_CLICKED);
        registerMessage(MessageIds.CHECK_UPDATE);
        registerMessage(MessageIds.SHOW_DOWNLOAD_DIALOG);
        registerMessage(MessageIds.HANDLE_URL);
        registerMessage(MessageIds.MSG_ABOUT);
        registerMessage(MessageIds.MSG_HIDE_BAR_CHANGED);
        registerMessage(MessageIds.MSG_LOCK_SCREEN);
        registerMessage(MessageIds.LONG_PRESS);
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
            // The bottom bar: a Workspace draws its ViewMainBarMainPage over the whole control bar.
            if (browserView != null && findMainBar(browserView.getControlBar()) == null)
                browserView.getControlBar().addView(new Workspace(browserActivity),
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
            if (browserView != null && pageButtons == null)
                addPageButtons();
            refreshBars();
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
                || what == MessageIds.NAVIGATE || what == MessageIds.HANDLE_URL
                || what == MessageIds.OPEN_SPECIAL_LINK) {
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
            // The window posts the direction as an Integer: -1 back, 1 forward.
            WindowUCWeb window = getCurrentWindow();
            int step = msg.obj instanceof Integer ? ((Integer) msg.obj).intValue() : 0;
            if (window != null) {
                if (step < 0 && window.canGoBackAny())
                    window.goBackInHistory();
                else if (step > 0 && window.canGoForwardAny())
                    window.goForwardInHistory();
            }
        } else if (what == MessageIds.MSG_STOP_LOADING) {
            // The load stops and the progress goes (beforeNavigate without a navigation).
            if (getCurrentWindow() != null)
                getCurrentWindow().beforeNavigate();
        } else if (what == MessageIds.RELOAD || what == MessageIds.BOOKMARK_ACTION) {
            // BOOKMARK_ACTION: the menu's refresh icon.
            reload(getCurrentWindow());
        } else if (what == MessageIds.FEATURE_ACTION) {
            // The menu's bookmark icon: the add-bookmark dialog for the current page.
            WindowUCWeb window = getCurrentWindow();
            if (window != null)
                postMessage(MessageIds.MSG_ADD_BOOKMARK,
                        new String[] { window.getCurrentTitle(), window.getCurrentUrl() });
            if (msg.obj instanceof OnActionListener)
                ((OnActionListener) msg.obj).onAction();
        } else if (what == MessageIds.READ_MODE_ACTION) {
            // The menu's share icon: the current page.
            WindowUCWeb window = getCurrentWindow();
            if (window != null)
                shareLink(window.getCurrentUrl(), window.getCurrentTitle(), 0);
        } else if (what == MessageIds.MSG_SAVE_PAGE) {
            savePage();
        } else if (what == MessageIds.TOGGLE_SETTING_FLAG) {
            // The shortcut popup's no-images switch, as the menu's item.
            toggleImageMode();
        } else if (what == MessageIds.MSG_SHOW_MENU) {
            showMenu();
        } else if (what == MessageIds.MSG_TOGGLE_MENU
                || what == MessageIds.TOOLBAR_COMMAND && msg.arg1 == 0) {
            // TOOLBAR_COMMAND 0 comes from the menu key and the bar's menu item.
            if (menuDialog != null && menuDialog.isShowing())
                menuDialog.dismissMenu();
            else
                showMenu();
        } else if (what == MessageIds.TOOLBAR_COMMAND) {
            // 1: another bar item acted, the menu goes.
            if (menuDialog != null && menuDialog.isShowing())
                menuDialog.dismissMenu();
        } else if (what == MessageIds.REFRESH_TOOLBAR || what == MessageIds.MSG_RELAYOUT
                || what == MessageIds.MSG_SCROLL_CHANGED) {
            if (what == MessageIds.MSG_SCROLL_CHANGED) {
                // The page up/down buttons' switch: a positive location is on, a negative one off,
                // the side kept (none stored yet: the side the settings row shows, 2).
                unnamed.BrowserSettings settings = Settings3.getSettings();
                int location = settings.getPageUpLocation();
                settings.setPageUpLocation(location == 0 ? 2 : -location);
            }
            refreshBars();
        } else if (what == MessageIds.SHOW_TOP_BOTTOM_BUTTON) {
            // A fast flick: arg1 0 toward the top, 1 toward the bottom; shown for arg2 ms.
            if (topBottomButton != null && Settings3.getSettings().getNeedShowTopBottomButton())
                topBottomButton.show(msg.arg1 == 0 ? 0 : 1, msg.arg2);
        } else if (what == MessageIds.ZOOM_MODE_CHANGED) {
            // The top/bottom button was tapped: it goes once the page has moved.
            if (topBottomButton != null)
                topBottomButton.hide();
        } else if (what == MessageIds.PAGE_BUTTON_DRAGGED) {
            // The dragged button keeps its place for later runs and goes after a while again.
            RelativeLayout.LayoutParams params = topBottomButton.getButtonParams();
            PlatformPrefs.setPageTopBottomButtonRightMargin(params.rightMargin);
            PlatformPrefs.setPageTopBottomButtonTopMargin(params.topMargin);
            topBottomButton.show(topBottomButton.style, TOP_BOTTOM_BUTTON_TIME);
        } else if (what == MessageIds.PAGE_UP_GROUP || what == MessageIds.PAGE_UP_ITEM
                || what == MessageIds.PAGE_DOWN_GROUP || what == MessageIds.PAGE_DOWN_ITEM) {
            // The page up and down buttons, once a press and again while held.
            WindowUCWeb window = getCurrentWindow();
            if (window != null && window.getActiveView() != null)
                window.getActiveView().startScrollTimer(what == MessageIds.PAGE_UP_GROUP
                        || what == MessageIds.PAGE_UP_ITEM ? -1 : 1);
        } else if (what == MessageIds.MSG_CONTROL_BAR_HEIGHT) {
            // The full-screen bar unfolded (its height) or folded (0).
            if (toolbarDialog != null && msg.obj instanceof Integer)
                toolbarDialog.setBarHeight(((Integer) msg.obj).intValue());
        } else if (what == MessageIds.MSG_PAGE_PREPARE || what == MessageIds.MSG_WINDOW_PREPARE) {
            // The full-screen bar folds before the start page or the window list shows.
            if (toolbarDialog != null)
                toolbarDialog.getControlBar().hideControlBar(true);
        } else if (what == MessageIds.MSG_PAGE_SHOW) {
            openUrl(START_PAGE_URL);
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
            // The full-screen bar's stop button and item show while the page loads.
            if (toolbarDialog != null)
                toolbarDialog.getControlBar().setStopButtonState(true);
        } else if (what == MessageIds.PROGRESS_RESET) {
            if (progressListener != null && browserView != null) {
                progressListener.onReady();
                browserView.getProgressBar().setVisibility(View.GONE);
            }
            if (toolbarDialog != null)
                toolbarDialog.getControlBar().setStopButtonState(false);
        } else if (what == MessageIds.DOWNLOAD_VIDEO) {
            if (msg.obj instanceof String[])
                unnamed.BrowserController.startDownloadTask((String[]) msg.obj, 1, (byte) 0, 3);
        } else if (what == MessageIds.EXIT_CONFIRM) {
            exit(false);
        } else if (what == MessageIds.RESTART) {
            exit(true);
        } else if (what == MessageIds.STARTUP_FINISHED) {
            // Push registration and the prompts wait for the end of startup. Each start counts
            // towards the default-browser prompt (shown on the tenth).
            unnamed.BrowserSettings settings = Settings3.getSettings();
            settings.setLoginCount(settings.getLoginCount() + 1);
            Settings3.save();
            MessageBus.post(MessageIds.PUSH_STARTUP);
            MessageBus.post(MessageIds.PROMPT_DEFAULT_BROWSER);
            LocaleManager.promptLanguageChange(browserActivity);
            // The settings' Auto update switch: each start runs the automatic update check.
            if (settings.getAutoUpdateONOFF())
                unnamed.TabController.getInstance().resetView();
        } else if (what == MessageIds.NETWORK_CHANGED) {
            // The network settled after a change: the server connection follows it, and the
            // cell, Wi-Fi and location values are gathered again.
            ConnectionManager.getInstance().closeConnection(NetworkInfo.isConnected());
            new NetworkInfoCollector(browserActivity).collectNetworkInfo(true, true);
        } else if (what == MessageIds.MSG_SHARE) {
            // The bookmark panel's "Open in background" (menu label 109); the panel stays.
            openInNewWindow(msg.obj, false);
        } else if (what == MessageIds.ADDRESS_INPUT_SUBMITTED || what == MessageIds.CLOSE_SEARCH) {
            hideSearchDialog();
        } else if (what == MessageIds.TITLE_CHANGED) {
            // an own-engine page's title goes to the top bar.
            if (getCurrentWindow() != null && msg.obj instanceof String)
                getCurrentWindow().postTitle((String) msg.obj);
        } else if (what == MessageIds.SHOW_INPUT_BOX) {
            showInputBox((Bundle) msg.obj);
        } else if (what == MessageIds.SHOW_RETRY_DIALOG || what == MessageIds.SHOW_FILE_EXISTS_DIALOG
                || what == MessageIds.SHOW_TASK_DIALOG) {
            showQuestion((TaskRequest) msg.obj);
        } else if (what == MessageIds.SELECT_MENU_ITEM || what == MessageIds.HOMEPAGE_TOUCH_OUTSIDE) {
            endSelection(what == MessageIds.SELECT_MENU_ITEM ? msg.arg1 : 0);
        } else if (what == MessageIds.PLAYER_RESULT) {
            // The player's stop (1), failure (3) or close (11): the video with its play position,
            // kept for the next play of it, as a crash report of the player is.
            Intent data = msg.obj instanceof Intent ? (Intent) msg.obj : null;
            if (data != null && data.getStringExtra("video_url") != null) {
                VideoInfoManager.getInstance().setCurrentVideoUrl(data.getStringExtra("video_url"));
                VideoInfoManager.getInstance().parseIntent(data);
            }
            refreshCurrentView();
        } else if (what == REQUEST_CAMERA) {
            // The capture screen's picture goes into the own engine page's photo field.
            byte[] photo = msg.arg1 == Activity.RESULT_OK && msg.obj instanceof Intent
                    ? ((Intent) msg.obj).getByteArrayExtra("buffer") : null;
            if (photo != null && unnamed.BrowserController.getInstance() != null
                    && unnamed.BrowserController.getInstance().getCurrentFrame() != null) {
                unnamed.TabController.savePhoto(photo);
                if (getCurrentWindow() != null)
                    getCurrentWindow().postInvalidate();
            }
        } else if (what == REQUEST_IMAGE || what == REQUEST_FILE) {
            // A picked file (the app's chooser gives its folder and name) for a page's file field.
            Intent data = msg.obj instanceof Intent ? (Intent) msg.obj : null;
            Uri picked = data == null ? null : data.getData();
            if (data != null && data.getStringExtra("choose_file_name") != null)
                picked = Uri.fromFile(new File(data.getStringExtra("choose_file_path"),
                        data.getStringExtra("choose_file_name")));
            if (picked != null && "content".equals(picked.getScheme()) && filePathCallback == null)
                picked = pictureFile(picked);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(picked);
                filePathCallback = null;
            } else if (picked != null && "file".equals(picked.getScheme()) && getCurrentWindow() != null
                    && getCurrentWindow().isJucCurrent()) {
                // An own-engine page's file field holds the file by its path.
                getCurrentWindow().setInputBoxValue("local://UC_Local_" + picked.getPath());
                getCurrentWindow().postInvalidate();
            }
        } else if (what == MessageIds.ATTACH_OBJECT) {
            showUploadSources((String) msg.obj);
        } else if (what == MessageIds.MSG_DELETE) {
            // The bookmark panel's "Open", which closes the panel: a new window in front.
            openInNewWindow(msg.obj, true);
        } else if (what == MessageIds.OPEN_UHTML || what == MessageIds.OPEN_TEXT) {
            // An html or text file opened from the file manager (FileTypeHelper): the browser
            // shows it, so the file manager over it closes.
            MessageBus.post(MessageIds.HIDE_FILE_MANAGER);
            openUrl(msg.obj);
        } else if (what == MessageIds.MSG_SCREEN_MODE_CHANGED || what == MessageIds.MSG_LOCK_SCREEN) {
            // The menu's Lock screen holds the orientation shown now (1 landscape, 2 portrait);
            // tapped again, the screen follows the system (0).
            if (what == MessageIds.MSG_LOCK_SCREEN)
                Settings3.setScreenOrientation(Settings3.getScreenOrientation() != 0 ? 0
                        : browserActivity.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2);
            ActivityBrowser.applyOrientation(browserActivity);
        } else if (what == MessageIds.MSG_CLEAR_CACHE || what == MessageIds.MSG_CLEAR_PAGE_CACHE) {
            // Every window drops its page caches; the own engine its decoded images.
            windowManager.clearAllCaches();
            unnamed.BrowserController.clearImageCache();
        } else if (what == MessageIds.MSG_COOKIES_CLEARED) {
            unnamed.FacebookCookieWatcher.getInstance().clearCache();
        } else if (what == MessageIds.REFRESH_THEME) {
            refreshNightMode();
        } else if (what == MessageIds.PLAN_CLICKED) {
            // The incognito guide tip's "Try it now": no history is kept from now on.
            Settings3.getSettings().setNoTraceBrowsing(true);
            Settings3.save();
        } else if (what == MessageIds.CHECK_UPDATE) {
            // The help page's "Check for updates": the engine asks now (its reply: SHOW_DOWNLOAD_DIALOG).
            if (unnamed.BrowserController.getInstance() != null)
                unnamed.BrowserController.getInstance().checkPeriodicUpdate(0);
        } else if (what == MessageIds.SHOW_DOWNLOAD_DIALOG) {
            showUpgradeDialog((DownloadTask) msg.obj, msg.arg1);
        } else if (what == MessageIds.MSG_ABOUT) {
            // The settings' About row: the browser's name and version.
            new AlertDialog.Builder(browserActivity).setTitle(ThemeManager.getInstance().getString(425))
                    .setMessage(unnamed.BrowserController.browserName + " " + unnamed.BrowserController.fullVersion)
                    .setPositiveButton(ThemeManager.getInstance().getString(20), null).show();
        } else if (what == MessageIds.MSG_HIDE_BAR_CHANGED) {
            // The switch went off: a bar slid away comes back now.
            slideToolbar(false, -1);
        } else if (what == MessageIds.LONG_PRESS) {
            // A finger held on an own-engine page opens that view's context menu.
            WindowUCWeb window = getCurrentWindow();
            if (window != null && window.getActiveView() instanceof WebViewJUC)
                ((ActivityWithUCMenu) browserActivity).openContextMenu((View) window.getActiveView());
        }
    }

    /**
     * A package offered for download (mode 8: the browser's upgrade): OK downloads it in place of
     * an earlier upgrade download, or opens a store link; the other button declines.
     */
    private void showUpgradeDialog(DownloadTask task, int mode) {
        if (browserActivity == null || task == null || upgradeDialog != null && upgradeDialog.isShowing())
            return;
        int action = com.google.android.gcm.AppUtils.isStoreAddress(task.url) ? 1 : 0;
        upgradeDialog = new AlertDialog.Builder(browserActivity).setTitle(task.title).setMessage(task.text)
                .setPositiveButton(task.okLabel, new UpgradeClickListener(this, task, action,
                        loadDownloadRequest(browserActivity), mode, mode))
                .setNegativeButton(task.cancelLabel, new ActionClickListener(this, mode, task))
                .setCancelable(false).show();
    }

    /**
     * The text selection on an own-engine page ends: the floating menu's copy (4097) puts the
     * selected text on the clipboard, its search (4099) searches it; a touch outside only ends it.
     */
    private void endSelection(int item) {
        WindowUCWeb window = getCurrentWindow();
        String text = window != null && window.getActiveView() != null ? window.getActiveView().getSelectedText() : null;
        HomepageTasks.getInstance().end();
        if (window != null && window.jucWebView != null) {
            window.jucWebView.setLollipopPosition(null, null);
            window.jucWebView.hideMenu();
        }
        if (item == 4097 && !TextUtils.isEmpty(text))
            ClipboardMessageHandler.setSystemClipboardText(text);
        else if (item == 4099 && !TextUtils.isEmpty(text))
            postMessage(MessageIds.OPEN_URL, 1, 0, text);
    }

    /**
     * Delivered at once: HIDE_INPUT_BOX (the page was touched) closes the box with its text;
     * LANGUAGE_CONFIRMED (language prompt): the new language needs a restart, as in the settings.
     */
    @Override
    public Object dispatchMessage(Message msg) {
        if (msg.what == MessageIds.HIDE_INPUT_BOX && inputBox != null && inputBox.getVisibility() == View.VISIBLE)
            inputBox.hideEditor(true);
        else if (msg.what == MessageIds.LANGUAGE_CONFIRMED)
            showClosePrompt(browserActivity);
        return null;
    }

    /**
     * The input box over an own-engine page's field, at the field's place in the window; its
     * text goes to the field when it closes.
     */
    private void showInputBox(Bundle field) {
        if (browserView == null)
            return;
        if (inputBox == null) {
            inputBox = new DriftEditTextForRelativeLayout(browserActivity);
            inputBox.setTarget(new EditTarget() {
                @Override
                public void submit(Editable text) {
                    if (getCurrentWindow() != null) {
                        getCurrentWindow().setInputBoxValue(text.toString());
                        getCurrentWindow().postInvalidate();
                    }
                }
            });
            ((ViewGroup) browserView.getWindowContainer().getParent()).addView(inputBox,
                    new FrameLayout.LayoutParams(0, 0));
        }
        inputBox.showEditor(Integer.parseInt(field.getString("x")), Integer.parseInt(field.getString("y")),
                Integer.parseInt(field.getString("width")), Integer.parseInt(field.getString("height")),
                Boolean.parseBoolean(field.getString("single")), Float.parseFloat(field.getString("textsize")),
                field.getString("text"), 0, PageRequest.horizontalPadding, field.getBoolean("password"),
                field.getInt("maxlength"), Integer.parseInt(field.getString("textColor")));
    }

    /**
     * A yes/no question of the engine (save or replace a password, fetch a plugin package, reload):
     * yes runs onEnter, no onExit.
     */
    private void showQuestion(final TaskRequest question) {
        if (browserActivity == null)
            return;
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setTitle(question.title).setMessage(question.text)
                .setPositiveButton(theme.getString(20), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        question.callback.onEnter();
                    }
                }).setNegativeButton(theme.getString(19), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        question.callback.onExit();
                    }
                }).setCancelable(false).show();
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
     * An app notification's tap opens its address; a finished download's button opens its file.
     */
    private void handleIntent(Intent intent, boolean atStart) {
        if (intent == null)
            return;
        String url = intent.getDataString();
        AppNotificationManager.getInstance().cancelAppNotification(intent);
        if (DOWNLOAD_FINISHED_ACTION.equals(intent.getAction()))
            openDownloadedFile(intent.getStringExtra("taskFilePath"));
        if (RESTART_ACTION.equals(intent.getAction()) && !atStart) {
            exit(true);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && !TextUtils.isEmpty(url)
                && URLUtil.isNetworkUrl(url)) {
            openUrl(url);
        } else if (atStart && !PushIntentHandler.ACTION_LOADURL.equals(intent.getAction())) {
            openUrl(START_PAGE_URL);
        }
    }

    /** Opens the file by its type, as the download list does; a file gone gets a toast. */
    private void openDownloadedFile(String path) {
        if (path != null && new File(path).exists())
            FileTypeHelper.openFile(path, FileTypeHelper.getFileTypeIndex(path));
        else
            Toast.makeText(browserActivity, ThemeManager.getInstance().getString(341), Toast.LENGTH_LONG).show();
    }

    // ---- windows

    /**
     * A new window, added to the list; it is not shown. Its history begins with the start page
     * (the group the engine's pages are added after), as the window list's new window does.
     */
    private WindowUCWeb createWindow() {
        WindowUCWeb window = new WindowUCWeb(browserActivity);
        window.setCallBack(windowEvents);
        windowManager.addWindow(window);
        window.onNavigate(new NavCommand(START_PAGE_URL));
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
        // A store link goes to the store app, named to its activity as ActivityBrowser.startActivity
        // does; unnamed, an http(s) one would come back here as OPEN_URL.
        if (target instanceof String && com.google.android.gcm.AppUtils.isStoreAddress((String) target)) {
            browserActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((String) target).trim()))
                    .setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
            return;
        }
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

    /** A store link, typed or tapped, goes to the store app (OPEN_SPECIAL_LINK), not to the window. */
    public final void loadInWindow(NavCommand command, WindowUCWeb window) {
        if (command != null && window != null && !unnamed.BrowserController.handleKeyword(command.getUrl()))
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
            if (next == null)
                next = createWindow();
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

    /**
     * The bars' forward item (its icon shows forward while the window has pages ahead): stops a
     * load, else steps forward, else loads the page again.
     */
    public final void reloadPage() {
        WindowUCWeb window = getCurrentWindow();
        if (window == null)
            return;
        if (window.isLoadingNow() || window.isProgressing())
            window.beforeNavigate();
        else if (window.canGoForwardAny())
            window.goForwardInHistory();
        else
            reload(window);
    }

    /** The own engine loads its page again on "ext:refresh"; the system WebView reloads. */
    private static void reload(WindowUCWeb window) {
        if (window != null && window.isJucCurrent())
            window.onNavigate(new NavCommand("ext:refresh"));
        else if (window != null)
            window.reloadPage();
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
        if (view instanceof Workspace)
            return ((Workspace) view).getMainBar();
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

    /**
     * The page buttons float over the page: page up and down, and the button to the top or the
     * bottom of the page that a fast flick brings up, where the user last dragged it.
     */
    private void addPageButtons() {
        RelativeLayout panel = browserView.getWidgetsPanel();
        pageButtons = new ViewPageUpDownButton(browserActivity);
        panel.addView(pageButtons, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        topBottomButton = new PageTopBottomButton(browserActivity, new int[] {
                PlatformPrefs.getPageTopBottomButtonRightMargin(),
                PlatformPrefs.getPageTopBottomButtonTopMargin() });
        topBottomButton.setLimits(browserActivity.getResources().getDimensionPixelSize(R.dimen.add_sch_height),
                browserActivity.getResources().getDimensionPixelSize(R.dimen.controlbar_height));
        // A tap gives the button's style (its image's tag) to setPageZoom, then ZOOM_MODE_CHANGED.
        topBottomButton.setListener(new ModeSwitchListener(this));
        // Measured while hidden, so its first showing keeps it inside the page.
        topBottomButton.setVisibility(View.INVISIBLE);
        panel.addView(topBottomButton, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public final void refreshToolbar() {
        postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    /**
     * The bars follow the current window: no home item on the start page, where history takes
     * the forward item's place; forward shows while there are pages ahead; the window count.
     */
    private void refreshBars() {
        WindowUCWeb window = getCurrentWindow();
        boolean start = isStartPage();
        boolean forward = window != null && window.canGoForwardAny();
        ViewMainBar.setHomeHidden(start);
        ViewMainBar.setBookmarkState(false);
        ViewMainBar.setMenuState(start, window != null && !start, forward);
        ViewMainBar.refreshWinNum();
        // A page that reports no scrolls (the start page, an own-engine page) shows the bar.
        if (window == null || !window.isZoomCurrent())
            slideToolbar(false, -1);
        if (pageButtons != null) {
            // The page up and down buttons on a page, on the side the settings chose (1 or 2).
            int side = Settings3.getSettings().getPageUpLocation();
            pageButtons.setState(side);
            pageButtons.setVisibility(side > 0 && window != null && !start ? View.VISIBLE : View.GONE);
        }
        if (toolbarDialog != null) {
            ViewControlBarFullScreen bar = toolbarDialog.getControlBar();
            bar.setPageItemChecked(start);
            bar.setProgressState(window != null && !start, forward);
            bar.updateStopIcon(isFullScreen());
            bar.updateWindowNum();
            if (window != null)
                bar.getUrlBar().setWebsiteTitle(window.getCurrentTitle());
        }
    }

    /**
     * "Hide the tool bar while reading": the bottom bar slides out as a page scrolls down and back
     * as it scrolls up, as the menu slides its bar; with the switch off it stays. ms below 0: at once.
     */
    final void slideToolbar(boolean down, long ms) {
        if (browserView == null)
            return;
        ControlBarLayout bar = browserView.getControlBar();
        int target = down && Settings3.getSettings().getHidebottombarwhenscrolling() ? -bar.getHeight() : 0;
        if (target != barSlide) {
            barSlide = target;
            bar.animateScroll(target - bar.getScrollY(), ms);
        }
    }

    /**
     * The bookmarks panel, with its own bar, is over the main view: the main bar's first item is
     * then "Back" in place of "Bookmarks" (both open the panel).
     */
    public final boolean hasBookmarkBar() {
        return viewManager.getCurrentView() instanceof com.uc.browser.bookmark.BookmarkPageView;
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

    /** The address bar of the menu, whose text follows the current page; its taps open the dialogs as the top bar's do. */
    public final void setSearchBar(ViewWebSch bar) {
        searchBar = bar;
        if (bar != null)
            bar.setWebSchViewListener(ActionHandlerRegistry.getInstance().getSearchHandler());
        if (bar != null && getCurrentWindow() != null)
            bar.setWebsiteAddress(getCurrentWindow().getCurrentUrl());
    }

    public final void showAddressDialog(String url) {
        if (browserActivity == null)
            return;
        if (addressDialog == null) {
            addressDialog = new AddressSearchDialog(browserActivity);
            addressDialog.setupInputStateListener();
            // The text on its Go button's look until the user types: the word for unedited input.
            addressDialog.setUrl(addressDialog.defaultHint);
        }
        addressDialog.show();
        if (url != null)
            addressDialog.setAddressText(url);
    }

    /** The search dialog, transparent over the page or with its own background. */
    public final void showSearchDialog(String text, boolean transparent) {
        if (browserActivity == null)
            return;
        if (searchDialog == null) {
            searchDialog = new SearchDialog(browserActivity);
            searchDialog.setSearchCallback(new ResultDialogListener(browserActivity, searchDialog));
        }
        if (transparent)
            searchDialog.showTransparent(text);
        else
            searchDialog.showWithBackground(text);
    }

    /** Hides the search dialog and the address dialog. */
    public final void hideSearchDialog() {
        if (searchDialog != null && searchDialog.isShowing())
            searchDialog.dismiss();
        if (addressDialog != null && addressDialog.isShowing())
            addressDialog.hide();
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

    /** Asks to restart the browser (settings changes that need it), over the activity that asks. */
    public static void showClosePrompt(Activity activity) {
        if (activity == null)
            return;
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(activity).setTitle(theme.getString(442))
                .setPositiveButton(theme.getString(20), new RestartClickListener(activity))
                .setNegativeButton(theme.getString(19), null).show();
    }

    /** The title of the current page, editable, made into a launcher shortcut. */
    private void showAddShortcutDialog() {
        WindowUCWeb window = getCurrentWindow();
        if (window == null || browserActivity == null)
            return;
        EditText title = new EditText(browserActivity);
        title.setText(window.getCurrentTitle());
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setTitle(theme.getString(113)).setView(title)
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
        new AlertDialog.Builder(context).setTitle(theme.getString(113)).setView(name)
                .setPositiveButton(theme.getString(20), new ShortcutClickListener(name, url, context))
                .setNegativeButton(theme.getString(19), null).show();
    }

    /**
     * The menu's save page: a picture of the page (PNG) in the download folder, named by its
     * title; a toast names the file, or says the page can't be saved.
     */
    private void savePage() {
        WindowUCWeb window = getCurrentWindow();
        if (window == null || window.getActiveView() == null || browserActivity == null)
            return;
        String folder = Settings3.getSettings().getDownloadDefaultPath();
        File dir = new File(TextUtils.isEmpty(folder) ? StorageManager.getInstance().getDefaultPath() : folder);
        File file = new File(dir, window.getCurrentTitle().replaceAll("[^\\w .-]", "_") + ".png");
        boolean saved = (dir.isDirectory() || dir.mkdirs())
                && window.getActiveView().saveToFile(file, (byte) 0);
        Toast.makeText(browserActivity, saved ? file.getPath() : ThemeManager.getInstance().getString(458),
                Toast.LENGTH_SHORT).show();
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

    /** The progress item of the full-screen bar, the normal bar's forward item. */
    public final void onProgressItemClicked() {
        reloadPage();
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
        // In full screen the main bar goes and the full-screen bar shows, folded; back from it
        // the full-screen bar goes and the main bar shows.
        hideToolbar();
        showToolbar();
        refreshBars();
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

    /**
     * The night-mode brightness (the settings' row): a slider over the saved 25..255, applied to
     * the window while dragged, kept on OK; Cancel puts the saved one back.
     */
    public final void showBrightnessDialog(Context context, String title) {
        UCSeekBar slider = new UCSeekBar(context);
        slider.setMax(230);
        slider.setProgress(Math.max(0, Settings3.getSettings().getBrightness() - 25));
        slider.setOnSeekBarChangeListener(new BrightnessSeekListener(context));
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(context).setTitle(title).setView(slider)
                .setPositiveButton(theme.getString(20), new ConfirmSeekClickListener(slider))
                .setNegativeButton(theme.getString(19), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateBrightness();
                    }
                }).show();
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

    /** The top/bottom page button's tap (ModeSwitchListener): 0 to the top of the page, 1 to its end. */
    public final void setPageZoom(int mode) {
        WindowUCWeb window = getCurrentWindow();
        if (window != null && window.getActiveView() != null)
            window.getActiveView().setScrollProgress(mode == 0 ? 0 : Math.max(1, window.getMaxScrollY()));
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
        windowManager.clearAllCaches();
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
        // Off the buses it joined when created: later messages and events are not for it.
        MessageBus.removeController(this);
        EventBus.unregister(this);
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

    /** The menu's bookmark icon: a page with an address is shown. */
    public final boolean isFeatureAvailable() {
        return canAddBookmark();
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
            // The view on top gets back first (a panel: a folder up, a settings page back; the
            // main view: the start page's folder or edit mode), then a panel's controllers
            // (AppContext.handleBack).
            View top = viewManager.getCurrentView();
            backDown = !(top != null && browserView != null && (top.onKeyDown(keyCode, event)
                    || top != browserView && MessageBus.handleBack()));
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
            // The bottom bar takes the key (ViewMainBar.onKeyUp): the bar back, else the menu.
            ViewMainBar bar = browserView != null ? findMainBar(browserView.getControlBar()) : null;
            if (bar == null || !bar.onKeyUp(keyCode, event))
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

    /** A long press on a page: the page view fills the menu by what was hit (MenuTables). */
    public final void onCreateContextMenu(ContextMenu menu, View view) {
        if (!(view instanceof WebWindowApi))
            return;
        contextView = (WebWindowApi) view;
        contextLink = null;
        contextView.requestFocusNodeHref(focusNodeReply.obtainMessage());
        contextView.populateContextMenu(menu);
        if (menu instanceof PopupMenuAdapter)
            ((PopupMenuAdapter) menu).notifyDataSetChanged();
    }

    /** The page menu's items (ids of MenuTables' CONTEXT, TOOL, SETTINGS and LINK menus). */
    public final boolean onContextItemSelected(MenuItem item) {
        WebWindowApi view = contextView;
        WindowUCWeb window = getCurrentWindow();
        if (view == null || window == null)
            return false;
        // On an image link the hit test names the image; the link comes with the focus node's reply.
        String link = contextLink != null ? contextLink : view.getLinkHref();
        String image = view.getImageSrc();
        String target = link != null ? link : window.getCurrentUrl();
        // The system WebView's items (655xxx) and the own engine's (589xxx) that do the same.
        switch (item.getItemId()) {
            case 589836:
                postMessage(MessageIds.OPEN_URL, target);
                return true;
            case 655361:
            case 589839:
                postMessage(MessageIds.OPEN_URL_IN_WINDOW, 1, link);
                return true;
            case 655369:
            case 589833:
                postMessage(MessageIds.OPEN_URL_IN_WINDOW, 0, link);
                return true;
            case 655363:
            case 655366:
            case 589830:
                // "Copy link": the link (or page); "Copy address": the pressed image's, else the same.
                ClipboardMessageHandler.copyAndRecord(item.getItemId() == 655363 || image == null ? target : image);
                return true;
            case 655364:
            case 589828:
            case 589827:
                downloadFromPage(view, target);
                return true;
            case 655372:
            case 589825:
                downloadFromPage(view, image);
                return true;
            case 655368:
            case 589832:
                postMessage(MessageIds.MSG_ADD_BOOKMARK, new String[] { link != null ? link : window.getCurrentTitle(), target });
                return true;
            case 655365:
            case 589829:
                shareLink(target, link != null ? null : window.getCurrentTitle(), 0);
                return true;
            case 589838:
                postMessageNoArgs(MessageIds.MSG_ADD_HOME_SHORTCUT);
                return true;
            case 589835:
                // Select text on an own-engine page: the word at the touch point, with its handles.
                view.setCoreHeight(0);
                return true;
            case 655371:
            case 655373:
                // Select text on a system WebView page.
                ((WebViewZoom) view).startSelectCopy(0);
                return true;
            default:
                return false;
        }
    }

    /** A link, image or page address of the page menu, handed to the download service. */
    private void downloadFromPage(WebWindowApi view, String url) {
        if (!TextUtils.isEmpty(url))
            onDownloadStart(url, view instanceof WebView ? ((WebView) view).getSettings().getUserAgentString() : "", null, null, 0);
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

    /** The upgrade kept by saveDownloadRequest, null when none is. */
    private static DownloadTask loadDownloadRequest(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(DOWNLOAD_PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("url", null) == null)
            return null;
        DownloadTask task = new DownloadTask(null, null, prefs.getString("url", null), null, null);
        task.packageName = prefs.getString("package", null);
        return task;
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

    /** An own-engine page's file field was tapped: its sources, gallery, camera or file. */
    private void showUploadSources(String field) {
        if (browserActivity != null)
            new AlertDialog.Builder(browserActivity).setItems(ThemeManager.getInstance().getStringArray(33),
                    new ChoiceClickListener(this, false, 0, field)).show();
    }

    /** The upload source dialog's first choice: a picture from the gallery. */
    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, REQUEST_IMAGE);
    }

    /** A picture picked from the gallery (content://) as its file, named by its media record. */
    private Uri pictureFile(Uri picture) {
        Cursor record = browserActivity.getContentResolver().query(picture,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (record == null)
            return picture;
        try {
            return record.moveToFirst() && record.getString(0) != null ? Uri.fromFile(new File(record.getString(0))) : picture;
        } finally {
            record.close();
        }
    }

    /** The upload source dialog's camera: the app's own capture screen. */
    public final void openCamera(int position) {
        startForResult(new Intent(browserActivity, ActivityCamera.class), REQUEST_CAMERA);
    }

    /** The upload source dialog's file: the app's own file chooser, from the download folder. */
    public final void openFileChooser(int position, String target) {
        Intent intent = new Intent(browserActivity, ActivityChooseFile.class);
        intent.putExtra("file_default_folder", StorageManager.getInstance().getDefaultPath() + "/");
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

    /** The player process ended unexpectedly: the video's address may be shared. */
    public final void showConfirmationDialog() {
        if (browserActivity == null)
            return;
        ThemeManager theme = ThemeManager.getInstance();
        new AlertDialog.Builder(browserActivity).setMessage(theme.getString(770))
                .setPositiveButton(theme.getString(20), new MediaPlayerClickListener())
                .setNegativeButton(theme.getString(16), new ShareClickListener()).show();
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
