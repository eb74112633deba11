/*
 * Drives Facebook push handling against local stub servers. setUp points the manager's API and
 * registration addresses at a FacebookServer and signs in user 1001 with a cookie. Each test then
 * calls the manager directly or goes through the launched browser. The first runs registration and
 * two identical pushes. The second opens the push settings from the menu, lets a GCM registration
 * broadcast finish registering, then turns a GCM push into a notification whose intent loads a
 * page. The third sends a push through the lock-screen page and the unlock activity.
 */
package com.uc.browser.facebook.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.BrowserHost;
import com.uc.browser.MenuItemView;
import com.uc.browser.facebook.notification.screenlock.FacebookScreenLockPushActivity;
import com.uc.browser.facebook.notification.screenlock.FacebookUnLockActivity;
import com.uc.browser.facebook.notification.view.FacebookNoteLayout;
import com.uc.browser1042.handler400.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.facebook.FacebookServer;
import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import unnamed.AppContext;
import unnamed.NetworkInfo;
import unnamed.ThemeManager;

/**
 * Registration with the mobile site (register request, then the signed follow-up) and the
 * display rules of a Facebook push; from the launched browser, the menu's push settings screen
 * following a GCM registration, a push from GCM opening its page, and the lock-screen page
 * opening it through the unlock trampoline.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookPushTest {
    private FacebookServer server;
    private Context context;
    private FacebookPushManager manager;
    private FileServer files;
    private PageServer pages;
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context = app;
        // The GCM library's static context is set by hand, since no host start has run yet in
        // setUp.
        com.google.android.gcm.AppUtils.appContext = app;
        NetworkInfo.init(Robolectric.buildActivity(Activity.class).setup().get());
        server = FacebookServer.start();
        // Both API bases point at the stub, so every request the manager makes is recorded by it
        // and stays local.
        FacebookPushManager.MBAISC_API_URL = server.getUrl();
        FacebookPushManager.GRAPH_API_URL = server.getUrl();
        manager = FacebookPushManager.getInstance();
        // The registration address is the stub base plus REGISTER_PATH, the path the first
        // recorded request must start with.
        manager.setPref("fb_push_reg_url", server.getUrl() + FacebookServer.REGISTER_PATH);
        manager.setPref("fb_default_url", "https://m.facebook.com");
        manager.setPrefBool("fb_noti_on", true);
        // User 1001 matches the target_uid that push() puts in every payload, and the cookie
        // reappears in the signed request.
        manager.setCUser("1001");
        manager.setCookie("c_user=1001; xs=abc");
    }

    @After
    public void tearDown() {
        server.stop();
        // files and pages are only started by launch(), so they are null after the registration
        // test; both are set together, so checking one is enough.
        if (files != null) {
            files.stop();
            pages.stop();
        }
    }

    @Test
    public void registrationFollowsTheSignedUrlThenPushesForThisUserAreShownOnce() {
        // The state starts as REGISTERING and must be IDLE afterwards, which shows the task
        // finished its run.
        manager.state = PushState.REGISTERING;
        new RegisterTask(manager, manager.getCookie()).execute(context);
        List<String> requests = server.getRequests();
        // The assertions right after execute rely on both requests, register then signed
        // follow-up, having completed by the time it returns.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).startsWith("GET " + FacebookServer.REGISTER_PATH));
        assertTrue(requests.get(1).startsWith("GET " + FacebookServer.SIGNED_PATH));
        // The cookie from setUp is passed on unchanged at the end of the signed request.
        assertTrue(requests.get(1).endsWith("cookie=c_user=1001; xs=abc"));
        assertTrue(manager.isRegFb());
        assertTrue(manager.isPushEnabled());
        assertEquals(PushState.IDLE, manager.state);

        manager.setMessageEnabled(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.handlePushIntent(context, push("1001", "p1"));
        // The notification is looked up by tag GCM_FacebookPushManager and id 1192227.
        assertNotNull(shadowOf(nm).getNotification("GCM_FacebookPushManager", 1192227));

        // The same push id again shows nothing.
        nm.cancelAll();
        manager.handlePushIntent(context, push("1001", "p1"));
        assertNull(shadowOf(nm).getNotification("GCM_FacebookPushManager", 1192227));
    }

    @Test
    public void theMenuOpensThePushSettingsAndAPushFromGcmShowsOnceAndOpensItsPage() throws Exception {
        ActivityController<ActivityBrowser> browser = launch();
        // With reg_fb false, the settings screen opens in its unregistered state, with a status
        // message and a disabled checkbox.
        manager.setPrefBool("reg_fb", false);
        // The config turns Facebook push on, which shows the menu's push item.
        FacebookNotificationManager.getInstance().handleConfig("fb_noti_on", "1");
        ActivityBrowser activity = browser.get();
        key(activity, KeyEvent.KEYCODE_MENU);
        List<View> items = new ArrayList<View>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MenuItemView.class, items);
        View pushItem = null;
        for (View item : items) {
            List<View> labels = new ArrayList<View>();
            collect(item, TextView.class, labels);
            // Each menu item's first TextView is its label; the push item is the one whose label
            // equals theme string 431.
            if (ThemeManager.getInstance().getString(431).equals(((TextView) labels.get(0)).getText().toString()))
                pushItem = item;
        }
        assertEquals(View.VISIBLE, pushItem.getVisibility());
        pushItem.performClick();
        // idleFor advances the main looper clock by a second, so delayed work posted by the click
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = AppContext.getPopupManager().getCurrentView();
        assertTrue(screen instanceof FacebookNoteLayout);
        TextView status = (TextView) screen.findViewById(R.id.facebook_note_error_message_text);
        assertEquals(ThemeManager.getInstance().getString(313), status.getText().toString());
        // While unregistered, the message checkbox stays disabled.
        assertFalse(screen.findViewById(R.id.facebook_note_message_checkbox).isEnabled());

        // GCM registers the app: the new token registers with Facebook; the screen follows.
        Intent registration = gcmIntent("com.google.android.c2dm.intent.REGISTRATION");
        registration.putExtra("registration_id", "token-1");
        context.sendBroadcast(registration);
        shadowOf(Looper.getMainLooper()).idle();
        BrowserHost.runServices((Application) context);
        // Polls up to 100 times, 50 ms apart (about 5 seconds), for registration to return the
        // manager to IDLE; if it never does, the loop just ends and the asserts below fail.
        for (int i = 0; i < 100 && manager.state != PushState.IDLE; i++)
            Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isRegFb());
        assertEquals(View.GONE, status.getVisibility());
        assertTrue(screen.findViewById(R.id.facebook_note_message_checkbox).isEnabled());
        key(activity, KeyEvent.KEYCODE_BACK);
        // The back key removes the settings screen, leaving it without a parent.
        assertNull(screen.getParent());

        // A push from GCM shows one notification (the download service's foreground one is gone).
        manager.setMessageEnabled(true);
        Intent gcm = gcmIntent("com.google.android.c2dm.intent.RECEIVE");
        gcm.putExtras(push("1001", "p9"));
        context.sendBroadcast(gcm);
        shadowOf(Looper.getMainLooper()).idle();
        BrowserHost.runServices((Application) context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, nm.getActiveNotifications().length);
        assertEquals("GCM_FacebookPushManager", nm.getActiveNotifications()[0].getTag());
        // The notification's PendingIntent is opened by handing its saved intent to the running
        // browser as a new intent.
        browser.newIntent(shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // pageUrl is the file server's /story.html, the same path as the push's href. The
        // assertion expects the page to load from the fb_default_url base that launch set.
        assertEquals(pageUrl, BrowserController.getInstance().getCurrentWindow().getCurrentUrl());
    }

    @Test
    public void aRowOfTheLockScreenPageOpensItsPageThroughTheUnlockTrampoline() throws Exception {
        ActivityController<ActivityBrowser> browser = launch();
        manager.setPrefBool("reg_fb", true);
        manager.setPushEnabled(true);
        manager.setMessageEnabled(true);
        // Push is registered and enabled, and the screen-lock page is made available, so only the
        // keyguard and API level decide which path the push takes.
        FacebookNotificationConfig.screenLockPushAvailable = true;
        // The lock-screen page is shown below API 21 while the keyguard is on.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // SDK_INT is forced to 19 for the push only; finally sets it to 35 even if
        // handlePushIntent throws, so later code does not run at 19.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            manager.handlePushIntent(context, push("1001", "p7"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The push starts the lock-screen activity instead of posting a notification; its recorded
        // intent builds that page.
        Intent lock = shadowOf((Application) context).getNextStartedActivity();
        FacebookScreenLockPushActivity page = Robolectric.buildActivity(FacebookScreenLockPushActivity.class, lock).setup().get();
        page.findViewById(R.id.rtl_message_container).performClick();
        // Clicking the message row must go through FacebookUnLockActivity rather than open the
        // page directly.
        Intent unlock = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(FacebookUnLockActivity.class.getName(), unlock.getComponent().getClassName());
        Robolectric.buildActivity(FacebookUnLockActivity.class, unlock).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        // type_push defaults to 0 when absent, so a missing extra fails the check for 2.
        assertEquals(2, open.getIntExtra("type_push", 0));
        browser.newIntent(open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(pageUrl, BrowserController.getInstance().getCurrentWindow().getCurrentUrl());
    }

    /** The browser as its host starts it, with GCM on the device and pages served on 127.0.0.1. */
    private ActivityController<ActivityBrowser> launch() throws Exception {
        // Registers both packages as installed and enabled, which is how launch puts GCM on the
        // simulated device.
        for (String name : new String[] {"com.android.vending", "com.google.android.gsf"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        files = FileServer.start();
        pages = PageServer.start();
        files.put("/story.html", "<html><title>Story</title>text</html>".getBytes("UTF-8"));
        pageUrl = files.getUrl("/story.html");
        // fb_default_url points at the file server base, so Facebook pages resolve to locally
        // served files.
        manager.setPref("fb_default_url", files.getUrl(""));
        return BrowserHost.launch((Application) context, pages.getAddress());
    }

    private Intent gcmIntent(String action) {
        Intent intent = new Intent(action);
        // Category and package are both the app's own package name. setPackage limits the
        // broadcast to this app.
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static void key(ActivityBrowser activity, int code) {
        // A down event followed by an up event makes a full key press; the one-second idle then
        // lets the resulting UI settle.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first, parents before children, and the starting view itself is included; views that
     * are not ViewGroups end the recursion.
     */
    private static void collect(View view, Class type, List<View> out) {
        if (type.isInstance(view))
            out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), type, out);
    }

    private static Intent push(String targetUid, String id) {
        Intent intent = new Intent();
        // targetUid and id are pasted into the JSON without escaping, so they must not contain
        // quotes. The first test repeats id p1 to check that a second push with the same id shows
        // nothing.
        intent.putExtra("notification", "{\"target_uid\":\"" + targetUid + "\",\"type\":\"msg\",\"message\":\"hi\","
                + "\"href\":\"https://www.facebook.com/story.html\",\"PushNotifID\":\"" + id + "\"}");
        return intent;
    }
}
