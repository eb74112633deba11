/*
 * Drives the push service end to end under Robolectric. setUp resets the device info singleton,
 * fakes the phone id and the serial, starts a token server and points PushMessageHandler at it;
 * tearDown stops that server. deliverToken hands a dispatch intent to the service's onHandleIntent
 * by reflection, so the token handling runs on the test thread and the server already holds the
 * request once the call returns. The first test reads the posted body back and checks the sent
 * flag and the retry alarm. The second sends a GCM broadcast into a launched browser, counts the
 * notifications and follows the tapped notification's intent to the page it opens.
 */
package com.uc.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.util.Base64;


import com.uc.base.push.gcm.GCMBusinessBaseService;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.BrowserHost;
import com.uc.browser.WebWindowManager;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import stub.tokenserver.TokenServer;
import unnamed.NetworkInfo;
import unnamed.Settings3;

/**
 * A new GCM token reaches UCMessagePushGCMService as a "registered" dispatch event and is
 * posted to the token server stand-in; a refusal leaves it unsent with the retry alarm set. A
 * company push from GCM shows one notification whose tap shows its page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenRegisterTest {
    /**
     * Prefix of the preference key that holds the sent flag of the token; the tests read the key
     * with it.
     */
    private static final String PREFIX = "AA7D4024DC9A50C140B6F85645268B82_";

    private TokenServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context = app;
        // AppUtils takes its context from this static field, so it is set before any code under
        // test runs.
        com.google.android.gcm.AppUtils.appContext = app;
        // A fresh process: the device info of an earlier test's application is dropped.
        Field deviceInfo = DeviceInfo.class.getDeclaredField("instance");
        deviceInfo.setAccessible(true);
        deviceInfo.set(null, null);
        // Called after the reset, so the device info is built for this test's application.
        DeviceInfo.init(app);
        // The permission is granted before the device id is set, since reading the id needs
        // READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // NetworkInfo.init takes an activity, so a plain one is built and taken through its
        // lifecycle first.
        NetworkInfo.init(Robolectric.buildActivity(Activity.class).setup().get());
        // This serial comes back as the sn field of the posted body.
        Settings3.getSettings().setSn("sn-1");
        server = TokenServer.start();
        // Each test gets a new server, so its request count starts at zero.
        PushMessageHandler.tokenRegisterUrl = server.getUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void deliverToken(String token) throws Exception {
        // A new service is created for each delivery, so no state is kept from an earlier call.
        UCMessagePushGCMService service = Robolectric.buildService(UCMessagePushGCMService.class).create().get();
        Intent dispatch = new Intent("com.uc.action.push.gcm.dispatch");
        dispatch.putExtra("gcm_event", "registered");
        dispatch.putExtra("registered", token);
        // The method is looked up on the base service class where it is declared, then made
        // accessible so it can be invoked from here.
        Method handle = GCMBusinessBaseService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, dispatch);
    }

    @Test
    public void newTokenIsPostedOnceAndARefusalSchedulesARetry() throws Exception {
        deliverToken("token-A");
        assertEquals(1, server.getRequests().size());
        // The server keeps each body as Base64 text; decoded and passed through
        // StringSplitter.encode, it reads as UTF-8 JSON.
        byte[] body = StringSplitter.encode(Base64.decode(server.getRequests().get(0), Base64.NO_WRAP));
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        assertEquals("token-A", json.getString("tk"));
        assertEquals("gcm", json.getString("pc"));
        assertEquals("sn-1", json.getString("sn"));
        // The default is false, so the check fails when the flag was never written.
        assertTrue(PlatformPrefs.getPreferences(context).getBoolean(PREFIX + "gcm_sent", false));

        // The same token again is not posted.
        deliverToken("token-A");
        assertEquals(1, server.getRequests().size());

        // A refused token stays unsent and the retry alarm is set.
        server.setAccepting(false);
        deliverToken("token-B");
        assertEquals(2, server.getRequests().size());
        // The default is true here, so only a flag written as false passes.
        assertFalse(PlatformPrefs.getPreferences(context).getBoolean(PREFIX + "gcm_sent", true));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void aCompanyPushShowsOneNotificationWhoseTapShowsItsPage() throws Exception {
        FileServer files = FileServer.start();
        PageServer pages = PageServer.start();
        // The browser is launched against the page server before any push arrives.
        ActivityController<ActivityBrowser> browser = BrowserHost.launch((Application) context, pages.getAddress());
        BrowserController hub = BrowserController.getInstance();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes in turn. Pass one: the tap turns one window into two. Pass two: with the
        // limit at 2 and two windows already open, the page takes the current window and the count
        // stays 2.
        String[] names = {"news.html", "sport.html"};
        for (int i = 0; i < names.length; i++) {
            files.put("/" + names[i], ("<html><title>" + names[i] + "</title>text</html>").getBytes("UTF-8"));
            // GCM hands the push to the app's receiver; the dispatch reaches three receivers.
            Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
            gcm.addCategory(context.getPackageName());
            gcm.setPackage(context.getPackageName());
            gcm.putExtra("from", "YOUR_GCM_SENDER_ID");
            // forceShow 1 and the message id appear again as the isforce and msgid parameters of
            // the URL that is checked at the end of the pass.
            gcm.putExtra("body", "{\"pushMsgId\":\"m" + i + "\",\"title\":\"T\",\"text\":\"body\",\"url\":\""
                    + files.getUrl("/" + names[i]) + "\",\"deletable\":1,\"forceShow\":1,\"notification\":{}}");
            // Clearing the earlier notifications means the count below sees only this push's
            // notification.
            nm.cancelAll();
            context.sendBroadcast(gcm);
            // Draining the main looper delivers the broadcast; runServices is then called before
            // the notifications are counted.
            shadowOf(Looper.getMainLooper()).idle();
            BrowserHost.runServices((Application) context);
            List<Notification> shown = shadowOf(nm).getAllNotifications();
            assertEquals(1, shown.size());

            // The tap shows the page in a new window; at the window limit it takes the current one.
            WebWindowManager.maxWindowCount = 2;
            // The tap is played by handing the notification's saved intent to the running activity
            // as a new intent.
            browser.newIntent(shadowOf(shown.get(0).contentIntent).getSavedIntent());
            // Two seconds of looper time let the page load before the window's URL is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(2, hub.getWindowList().getWindowCount());
            assertEquals(files.getUrl("/" + names[i]) + "?msgfrom=gcm&msgid=m" + i + "&isforce=1",
                    hub.getCurrentWindow().getCurrentUrl());
        }
        files.stop();
        pages.stop();
    }
}
