package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.uc.browser.crash.NotificationService;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.browser1042.handler400.R;
import com.uc.filemanager.FileManagerLayout;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformHelper;
import com.uc.platform.PlatformPrefs;
import com.uc.setting.SettingGroup;
import com.uc.setting.SettingHeaderGroup;
import com.uc.setting.SettingItem;
import com.uc.setting.SettingScreen;
import com.uc.setting.SettingScreenPageView;
import com.uc.userguide.FirstMarketingView;
import com.uc.userguide.UserGuideManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stub.configserver.ConfigServer;

import unnamed.AppContext;
import unnamed.AppState;
import unnamed.CrashRecoveryStore;
import unnamed.DefaultBrowserHandler;
import unnamed.DeviceRuleManager;
import unnamed.LocaleManager;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.PushIntentHandler;
import unnamed.SdkSettings;
import unnamed.Settings3;
import unnamed.StartupFlags;
import unnamed.StorageUtil;
import unnamed.ThemeManager;
import unnamed.UsDataManager;

/**
 * The start jobs through ActivityBrowser. The startup chain (ACTIVITY_CREATED, SHOW_LOADING,
 * INIT_CORE, LOADING_DONE, PREPARE_*, FINISH_STARTUP, STARTUP_COMPLETE) runs to onStartupDone,
 * whose STARTUP_FINISHED starts push registration. A first run waits on the guide until
 * "Start now". After a death in the foreground the saved tabs are offered back. Quit and
 * restart end cleanly (no run-state marker). VIEW, LOADURL, market and notification intents.
 * The default-browser prompt, the language prompt, card eject and mount.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private static final String PAGE = "http://example.test/page.html";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        newProcess();
        // The host binds the download service (its own process on a device).
        InProcessDownloadService.bind(app);
    }

    @Test
    public void launchRunsTheStartupChainToOnStartupDone() {
        PlatformPrefs.markFirstMarketingOpened();
        // The player-library state saved in an earlier run.
        DeviceRuleManager.getInstance().getData().setCheckResult(4);
        DeviceRuleManager.getInstance().save();
        DeviceRuleManager.getInstance().getData().setCheckResult(0);
        ActivityBrowser activity = launch();
        assertEquals(4, DeviceRuleManager.getInstance().getData().getCheckResult());

        BrowserController hub = BrowserController.getInstance();
        assertSame(activity, ActivityBrowser.getInstance());
        assertNotNull(hub);
        assertTrue(AppState.readyTime >= AppState.startTime && AppState.startTime > 0);
        assertTrue(StartupFlags.ready);
        assertTrue(ActivityBrowser.trackingEnabled);
        // The main view replaced the splash and the start page is loaded in the first window.
        assertSame(hub.getBrowserView(), AppContext.getPopupManager().getCurrentView());
        assertFalse(hasSplash());
        assertTrue(hub.isStartPage());
        // FINISH_STARTUP starts the keep-alive service once; onStartupDone's STARTUP_FINISHED
        // starts the push command.
        List started = startedServices();
        assertEquals(1, count(started, NotificationService.class.getName()));
        assertTrue(started.contains("com.uc.action.push.gcm.command"));
    }

    @Test
    public void backGoesToThePanelFirst() {
        PlatformPrefs.markFirstMarketingOpened();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "fm");
        assertTrue(dir.mkdirs());
        Settings3.getSettings().setDownloadDefaultPath(dir.getPath());
        Settings3.save();
        ActivityBrowser activity = launch();
        BrowserController hub = BrowserController.getInstance();
        MessageBus.post(MessageIds.SHOW_FILE_MANAGER);
        shadowOf(Looper.getMainLooper()).idle();
        FileManagerLayout files = (FileManagerLayout) AppContext.getPopupManager().getCurrentView();

        // The card taken out shows the no-card notice; put back, the list returns.
        View notice = files.findViewById(R.id.no_sd_card_warning);
        View newFolder = files.findViewById(R.id.file_manager_layout_bottom_new_folder_image);
        Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertFalse(newFolder.isEnabled());
        // The file manager is opaque: the home page does not show through.
        assertEquals(255, Color.alpha(((android.graphics.drawable.ColorDrawable) files.getBackground()).getColor()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
        assertTrue(newFolder.isEnabled());

        // Back goes up a folder in the file manager; at the storage root it closes the panel.
        back(activity);
        assertSame(files, AppContext.getPopupManager().getCurrentView());
        back(activity);
        assertSame(hub.getBrowserView(), AppContext.getPopupManager().getCurrentView());
        assertNull(files.getParent());
        assertTrue(hub.isStartPage());

        // Night mode from the menu; the settings' night row then gives the brightness slider,
        // whose 25..255 covers the window's range while dragged; OK keeps the value.
        menuItem(activity, 465).performClick();
        menuItem(activity, 434).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingScreenPageView settings = (SettingScreenPageView) AppContext.getPopupManager().getCurrentView();
        View rows = findType(settings, SettingScreen.class);
        tap(rows, rows.getWidth() / 2, ThemeManager.getInstance().getDimension(R.dimen.setting_listview_padding_top)
                + rowMiddle(settings.getSettingGroup(), ThemeManager.getInstance().getString(465)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        UCSeekBar slider = (UCSeekBar) findType((ViewGroup) dialog.getWindow().getDecorView(), UCSeekBar.class);
        tap(slider, slider.getWidth() - slider.getPaddingRight(), slider.getHeight() / 2);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        tap(slider, slider.getPaddingLeft(), slider.getHeight() / 2);
        assertEquals(25f / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, Settings3.getSettings().getBrightness());
    }

    @Test
    public void firstRunWaitsOnTheGuideUntilStartNow() {
        ActivityBrowser activity = launch();

        View guide = AppContext.getPopupManager().getCurrentView();
        assertTrue(guide instanceof FirstMarketingView);
        assertFalse(StartupFlags.ready);

        // The Terms and Plan links show their page in place of the last guide page; back returns.
        View content = (View) findShown((ViewGroup) guide, R.id.ll_bottom_container).getParent();
        WebView linked = (WebView) ((View) content.getParent()).findViewById(R.id.privacy);
        int[] links = { R.id.tv_term_of_use, R.id.tv_ux_inpro };
        String[] pages = { UserGuideManager.getPrivacyUrl(), UserGuideManager.getPlanUrl() };
        for (int i = 0; i < links.length; i++) {
            TextView link = (TextView) content.findViewById(links[i]);
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            assertEquals(pages[i], shadowOf(linked).getLastLoadedUrl());
            assertEquals(View.GONE, content.getVisibility());
            back(activity);
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals(View.GONE, linked.getVisibility());
            assertSame(guide, AppContext.getPopupManager().getCurrentView());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Each guide page holds the button; only the last page shows it.
        findShown((ViewGroup) guide, R.id.tv_start_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BrowserController hub = BrowserController.getInstance();
        assertSame(hub.getBrowserView(), AppContext.getPopupManager().getCurrentView());
        assertFalse(hasSplash());
        assertTrue(StartupFlags.ready);
        assertTrue(hub.isStartPage());
        assertSame(activity, ActivityBrowser.getInstance());
    }

    @Test
    public void crashOffersTheSavedTabsBack() {
        PlatformPrefs.markFirstMarketingOpened();
        ActivityController first = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pages go to the system WebView, which shows the address at once under Robolectric.
        BrowserController.postMessageNoArgs(MessageIds.TOGGLE_BROWSER_MODE);
        BrowserController.postMessage(MessageIds.OPEN_URL_IN_WINDOW, 1, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        // A pause saves the open tabs; back in front, the process dies.
        first.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.resume();
        newProcess();

        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ActivityBrowser.launchMode);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        BrowserController hub = BrowserController.getInstance();
        assertEquals(1, hub.getWindowList().getWindowCount());
        findText((ViewGroup) popup.getContentView(), ThemeManager.getInstance().getString(20)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        WebWindowManager windows = hub.getWindowList();
        assertEquals(2, windows.getWindowCount());
        assertEquals(PAGE, windows.getWindow(1).getCurrentUrl());
        assertSame(windows.getWindow(1), hub.getCurrentWindow());
    }

    @Test
    public void quitEndsCleanlyAndRestartComesBack() {
        PlatformPrefs.markFirstMarketingOpened();
        ActivityController controller = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityBrowser activity = (ActivityBrowser) controller.get();
        assertEquals(0, StorageUtil.getRunState());

        // Back on the start page asks to quit; "yes" finishes, and the process goes 500 ms later.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(2, StorageUtil.getRunState());
        // Destroyed, the hub is off the bus: the closed windows' toolbar refresh finds no one.
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // The restart action (sent from another activity) ends the same way and sets an alarm
        // that starts the browser again.
        ShadowProcess.clearKilledProcesses();
        newProcess();
        controller = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.newIntent(new Intent("com.UCMobile.intent.action.restart"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ActivityBrowser) controller.get()).isFinishing());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(2, StorageUtil.getRunState());
        Intent relaunch = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ActivityBrowser.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void intentsFromOutsideOpenTheirAddresses() throws Exception {
        PlatformPrefs.markFirstMarketingOpened();
        // The system WebView mode, chosen in an earlier run: its pages show their address at once.
        Settings3.getSettings().setBrowserMode(1);
        Settings3.save();
        newProcess();
        ActivityController controller = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserController hub = BrowserController.getInstance();
        assertEquals(PAGE, hub.getCurrentWindow().getCurrentUrl());

        // A launcher shortcut opens in the current window.
        String shortcut = "http://example.test/shortcut.html";
        controller.newIntent(new Intent(PushIntentHandler.ACTION_LOADURL).putExtra("UC_LOADURL", shortcut));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shortcut, hub.getCurrentWindow().getCurrentUrl());

        // A notification tap asking for a new window shows its page in one.
        String note = "http://example.test/notification.html";
        controller.newIntent(new Intent(PushIntentHandler.ACTION_LOADURL).putExtra("tp", "UCM_OPEN_FB_NOTIF_URL")
                .putExtra("url", note).putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, hub.getWindowList().getWindowCount());
        assertEquals(note, hub.getCurrentWindow().getCurrentUrl());
        assertEquals(shortcut, hub.getWindowList().getWindow(0).getCurrentUrl());

        // A market link goes to the store app.
        ActivityBrowser activity = (ActivityBrowser) controller.get();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("market://details?id=com.example.app", store.getDataString());
        // An https store link from outside too, once: it does not come back as an address.
        String play = "https://play.google.com/store/apps/details?id=org.example.maps";
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(play)));
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals(play, store.getDataString());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A finished download's notification button opens its file; a file gone gets a toast.
        File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        Intent finished = new Intent("com.uc.browser.buttonClickDownloadNotification_Finished")
                .putExtra("taskid", 3).putExtra("taskState", (byte) 2).putExtra("taskFilePath", song.getPath());
        controller.newIntent(finished);
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/*", player.getType());
        assertTrue(player.getDataString().endsWith("/song.mp3"));
        controller.newIntent(finished.putExtra("taskFilePath", song.getPath() + ".gone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ThemeManager.getInstance().getString(341), ShadowToast.getTextOfLatestToast());

        // An app notification's tap takes the notification away and opens its address; an intent
        // relaunched from the recent tasks opens nothing.
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notes.notify("tag_app_notification", R.drawable.bcmsg, new Notification());
        String appNote = "http://example.test/app.html";
        Intent tap = new Intent().putExtra("intent_param_key", "app_notification").putExtra("app_notification_url", appNote);
        controller.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notes).getNotification("tag_app_notification", R.drawable.bcmsg));
        assertEquals(appNote, hub.getCurrentWindow().getCurrentUrl());
        controller.newIntent(tap.putExtra("app_notification_url", note).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(appNote, hub.getCurrentWindow().getCurrentUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void defaultBrowserPromptOnTheTenthStartSetsAndClears() {
        PlatformPrefs.markFirstMarketingOpened();
        // Another browser opens web links; nine starts were counted in earlier runs.
        PackageManager packages = app.getPackageManager();
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.other.browser";
        other.activityInfo.name = "org.other.browser.Main";
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")), other);
        Settings3.getSettings().setLoginCount(9);
        Settings3.save();
        newProcess();
        ActivityBrowser activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(10, Settings3.getInstance().getLoginCount());

        // Yes goes to the system, which asks which browser opens web links.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(findText((ViewGroup) popup.getContentView(), ThemeManager.getInstance().getString(209)));
        // Its two buttons and no empty third; the close image shows its word.
        assertNull(findShown((ViewGroup) popup.getContentView(), R.id.uc_popup_right_button));
        assertTrue(ScreenLabelsTest.darkPixels(popup.getContentView().findViewById(R.id.uc_popup_close_button)) > 10);
        findText((ViewGroup) popup.getContentView(), ThemeManager.getInstance().getString(20)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.vendor.example", chooser.getDataString());
        assertNull(chooser.getComponent());

        // Picked "always"; the settings switch, shown on, posts MSG_SETTINGS_CHANGED, which clears it.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        packages.addPreferredActivity(web, IntentFilter.MATCH_CATEGORY_SCHEME, null, new ComponentName(app, ActivityBrowser.class));
        assertTrue(DefaultBrowserHandler.isDefaultBrowser());
        MessageBus.post(MessageIds.MSG_SETTINGS_CHANGED);
        shadowOf(Looper.getMainLooper()).idle();
        List preferred = new ArrayList();
        packages.getPreferredActivities(new ArrayList(), preferred, null);
        assertTrue(preferred.isEmpty());
        assertFalse(DefaultBrowserHandler.isDefaultBrowser());
    }

    /**
     * Auto update on (its default): a start runs the automatic check once the server's update
     * interval has passed and offers its update; after a Cancel no start asks for a day; switched
     * off, nothing is asked.
     */
    @Test
    public void autoUpdateAsksAtStartUnlessSwitchedOff() throws Exception {
        PlatformPrefs.markFirstMarketingOpened();
        ConfigServer config = ConfigServer.start();
        UsDataManager.lastServerUrl = config.getAddress();
        config.addItem("sl_uc_param", "m1", ConfigServer.params("soft_update_interval", "1"), false);
        config.setCheckReply(ConfigServer.BROWSER, ConfigServer.offer("http://127.0.0.1:1/browser.apk"));
        // The first start learns the interval (a second) from the config server; its own check
        // goes only where that reply came before the end of the startup.
        launch();
        for (int i = 0; i < 100 && config.getRequests(91).isEmpty(); i++)
            LaunchedBrowser.settle(1);
        LaunchedBrowser.settle(10);
        int asked = config.getRequests(95).size();
        // Switched off in an earlier run: the next start asks nothing.
        Settings3.getSettings().setAutoUpdateONOFF(false);
        Settings3.save();
        Thread.sleep(1100);
        newProcess();
        launch();
        LaunchedBrowser.settle(20);
        assertEquals(asked, config.getRequests(95).size());
        // On again: the next start asks and offers the update.
        Settings3.getSettings().setAutoUpdateONOFF(true);
        Settings3.save();
        newProcess();
        launch();
        for (int i = 0; i < 100 && config.getRequests(95).size() == asked; i++)
            LaunchedBrowser.settle(1);
        LaunchedBrowser.settle(5);
        assertEquals(asked + 1, config.getRequests(95).size());
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(unnamed.BrowserController.browserName + " 10.5", shadowOf(offer).getMessage().toString());
        // Cancel: past the interval, the next start does not ask again within the day.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        newProcess();
        launch();
        LaunchedBrowser.settle(20);
        assertEquals(asked + 1, config.getRequests(95).size());
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        config.stop();
    }

    @Test
    public void englishAbroadIsOfferedTheCountrysLanguage() {
        PlatformPrefs.markFirstMarketingOpened();
        Locale system = Locale.getDefault();
        // Not asked before (the marker a prompt leaves, where its folder exists).
        SdkSettings.deleteSlpfMarker();
        try {
            // English in the United States: nothing is asked.
            launch();
            assertNull(ShadowDialog.getLatestDialog());
            // The system set to English in Vietnam: the next start offers Vietnamese; OK keeps it
            // and asks to close the browser, so that it takes effect.
            Locale.setDefault(new Locale("en", "VN"));
            RuntimeEnvironment.setQualifiers("en-rVN");
            newProcess();
            ActivityBrowser activity = launch();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            prompt.findViewById(R.id.uc_custom_dialog_right_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("vietnamese", SdkSettings.getDeviceToken());
            assertTrue(SdkSettings.isProxyEnabled());
            assertEquals(ThemeManager.getInstance().getString(442),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // OK there restarts the browser (RestartClickListener).
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing() && activity.restartOnExit);
        } finally {
            Locale.setDefault(system);
            SdkSettings.deleteSlpfMarker();
        }
    }

    private ActivityBrowser launch() {
        ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void back(ActivityBrowser activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean hasSplash() {
        ViewGroup root = AppContext.getPopupManager().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewInitialLoading)
                return true;
        }
        return false;
    }

    private static void setStatic(Class owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric runs every launch in one process: this drops the singletons that the last launch
     * left, and sets up the device info as the application (UCBrowser) does.
     */
    private void newProcess() {
        StartupFlags.ready = false;
        ActivityBrowser.trackingEnabled = false;
        ActivityBrowser.needsUpgrade = false;
        ActivityBrowser.isExiting = false;
        ActivityBrowser.launchMode = 0;
        setStatic(UserGuideManager.class, "instance", null);
        setStatic(CrashRecoveryStore.class, "instance", null);
        setStatic(Settings3.class, "instance", null);
        setStatic(DeviceInfo.class, "instance", null);
        setStatic(LocaleManager.class, "sInitialized", Boolean.FALSE);
        setStatic(PlatformHelper.class, "registered", Boolean.FALSE);
        setStatic(unnamed.BrowserController.class, "cacheLimitReached", Boolean.FALSE);
        DeviceInfo.init(app);
    }

    private static MenuItemView menuItem(ActivityBrowser activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return findItem((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), key);
    }

    private static MenuItemView findItem(ViewGroup group, int key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MenuItemView && ((MenuItemView) child).item.getWidth() == key)
                return (MenuItemView) child;
            MenuItemView found = child instanceof ViewGroup ? findItem((ViewGroup) child, key) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** How far down the settings list the titled row's middle is (headers and rows drawn in turn). */
    private static int rowMiddle(SettingGroup group, String title) {
        int top = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            SettingItem item = group.getChild(i);
            if (title.equals(item.getTitle()))
                return top + item.getHeight() / 2;
            top += item.getHeight() + 1;
            for (int j = 0; item instanceof SettingHeaderGroup && j < ((SettingGroup) item).getChildCount(); j++) {
                SettingItem child = ((SettingGroup) item).getChild(j);
                if (title.equals(child.getTitle()))
                    return top + child.getHeight() / 2;
                top += child.getHeight() + 1;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A tap at x, y of the view, sent to its window's root as the screen sends it. */
    private static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View findType(ViewGroup group, Class type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child))
                return child;
            View found = child instanceof ViewGroup ? findType((ViewGroup) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString()))
                return child;
            View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static View findShown(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id && child.getVisibility() == View.VISIBLE)
                return child;
            View found = child instanceof ViewGroup ? findShown((ViewGroup) child, id) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Class names and actions of the services started so far. */
    private List startedServices() {
        List names = new ArrayList();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null)
                names.add(intent.getComponent().getClassName());
            if (intent.getAction() != null)
                names.add(intent.getAction());
        }
        return names;
    }

    private static int count(List list, String value) {
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i)))
                n++;
        }
        return n;
    }
}
