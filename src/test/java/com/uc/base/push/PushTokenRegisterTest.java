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
import android.os.Message;
import android.util.Base64;


import com.uc.base.push.gcm.GCMBusinessBaseService;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.tokenserver.TokenServer;
import unnamed.AppContext;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NetworkInfo;
import unnamed.PushIntentHandler;
import unnamed.Settings3;

/**
 * P1: a new GCM token reaches UCMessagePushGCMService as a "registered" dispatch event and is
 * posted to the token server stand-in; a refusal leaves it unsent with the retry alarm set. A
 * company push shows a notification whose tap opens its address.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenRegisterTest {
    private static final String PREFIX = "AA7D4024DC9A50C140B6F85645268B82_";

    private TokenServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context = app;
        com.google.android.gcm.a.d = app;
        // A fresh process: the device info of an earlier test's application is dropped.
        Field deviceInfo = DeviceInfo.class.getDeclaredField("instance");
        deviceInfo.setAccessible(true);
        deviceInfo.set(null, null);
        DeviceInfo.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        NetworkInfo.init(Robolectric.buildActivity(Activity.class).setup().get());
        Settings3.getSettings().setSn("sn-1");
        server = TokenServer.start();
        PushMessageHandler.tokenRegisterUrl = server.getUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void deliverToken(String token) throws Exception {
        UCMessagePushGCMService service = Robolectric.buildService(UCMessagePushGCMService.class).create().get();
        Intent dispatch = new Intent("com.uc.action.push.gcm.dispatch");
        dispatch.putExtra("gcm_event", "registered");
        dispatch.putExtra("registered", token);
        Method handle = GCMBusinessBaseService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, dispatch);
    }

    @Test
    public void newTokenIsPostedOnceAndARefusalSchedulesARetry() throws Exception {
        deliverToken("token-A");
        assertEquals(1, server.getRequests().size());
        byte[] body = StringSplitter.encode(Base64.decode(server.getRequests().get(0), Base64.NO_WRAP));
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        assertEquals("token-A", json.getString("tk"));
        assertEquals("gcm", json.getString("pc"));
        assertEquals("sn-1", json.getString("sn"));
        assertTrue(PlatformPrefs.getPreferences(context).getBoolean(PREFIX + "gcm_sent", false));

        // The same token again is not posted.
        deliverToken("token-A");
        assertEquals(1, server.getRequests().size());

        // A refused token stays unsent and the retry alarm is set.
        server.setAccepting(false);
        deliverToken("token-B");
        assertEquals(2, server.getRequests().size());
        assertFalse(PlatformPrefs.getPreferences(context).getBoolean(PREFIX + "gcm_sent", true));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void aCompanyPushShowsANotificationThatOpensItsUrl() throws Exception {
        AppContext.init(Robolectric.buildActivity(Activity.class).setup().get(), null);
        new PushIntentHandler();
        final List<Message> opened = new ArrayList<Message>();
        new AppContext() {
            {
                registerMessage(MessageIds.OPEN_URL_IN_WINDOW);
            }

            @Override
            public void handleMessage(Message msg) {
                opened.add(Message.obtain(msg));
            }
        };
        PushNotifier.handlePushMessage("{\"pushMsgId\":\"m1\",\"title\":\"T\",\"text\":\"body\","
                + "\"url\":\"http://news.example.com/a\",\"deletable\":1,\"notification\":{}}", context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());

        // A tap starts the browser with the address; the browser opens it in a new window.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MessageBus.sendMessage(MessageIds.HANDLE_INTENT, tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.size());
        assertEquals("http://news.example.com/a?msgfrom=gcm&msgid=m1&isforce=0", opened.get(0).obj);
    }
}
