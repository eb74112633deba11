package com.uc.browser.facebook.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.facebook.FacebookServer;
import unnamed.NetworkInfo;

/**
 * P2: registration with the mobile site (register request, then the signed follow-up) and the
 * display rules of a Facebook push.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookPushTest {
    private FacebookServer server;
    private Context context;
    private FacebookPushManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context = app;
        com.google.android.gcm.a.d = app;
        NetworkInfo.init(Robolectric.buildActivity(Activity.class).setup().get());
        server = FacebookServer.start();
        FacebookPushManager.MBAISC_API_URL = server.getUrl();
        FacebookPushManager.GRAPH_API_URL = server.getUrl();
        manager = FacebookPushManager.getInstance();
        manager.setPref("fb_push_reg_url", server.getUrl() + FacebookServer.REGISTER_PATH);
        manager.setPref("fb_default_url", "https://m.facebook.com");
        manager.setPrefBool("fb_noti_on", true);
        manager.setCUser("1001");
        manager.setCookie("c_user=1001; xs=abc");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registrationFollowsTheSignedUrlThenPushesForThisUserAreShownOnce() {
        manager.state = PushState.REGISTERING;
        new RegisterTask(manager, manager.getCookie()).execute(context);
        List<String> requests = server.getRequests();
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).startsWith("GET " + FacebookServer.REGISTER_PATH));
        assertTrue(requests.get(1).startsWith("GET " + FacebookServer.SIGNED_PATH));
        assertTrue(requests.get(1).endsWith("cookie=c_user=1001; xs=abc"));
        assertTrue(manager.isRegFb());
        assertTrue(manager.isPushEnabled());
        assertEquals(PushState.IDLE, manager.state);

        manager.setMessageEnabled(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.handlePushIntent(context, push("1001", "p1"));
        assertNotNull(shadowOf(nm).getNotification("GCM_FacebookPushManager", 1192227));

        // The same push id again shows nothing.
        nm.cancelAll();
        manager.handlePushIntent(context, push("1001", "p1"));
        assertNull(shadowOf(nm).getNotification("GCM_FacebookPushManager", 1192227));
    }

    private static Intent push(String targetUid, String id) {
        Intent intent = new Intent();
        intent.putExtra("notification", "{\"target_uid\":\"" + targetUid + "\",\"type\":\"msg\",\"message\":\"hi\","
                + "\"href\":\"https://www.facebook.com/messages/1\",\"PushNotifID\":\"" + id + "\"}");
        return intent;
    }
}
