package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.browser.ActivityBrowser;
import com.uc.platform.DeviceInfo;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.configserver.ConfigServer;

/**
 * N1: the config query UsDataManager.tryUpdate hands to the engine is posted to the stand-in and
 * its reply applied: pushed parameters, reply configs and white lists take effect.
 */
@RunWith(RobolectricTestRunner.class)
public class UsConfigUpdateTest {
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.google.android.gcm.a.d = app;
        DeviceInfo.init(app);
        server = ConfigServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void replyItemsAndConfigsAreApplied() throws Exception {
        server.addItem("sl_uc_param", "m1", ConfigServer.params(
                "association_url", "http://127.0.0.1:1/sug?q=", "association_count", "7"), true);
        server.addItem("ResAdVideoList", "m2", ConfigServer.list("ads.x"), false);
        server.addConfig("statistic_switch", "2");
        server.addConfig("x_ua_switch", "0");

        // The query runs under the browser activity (its startup is StartupTest's; only the
        // instance is handed in here).
        Field activity = ActivityBrowser.class.getDeclaredField("activeInstance");
        activity.setAccessible(true);
        activity.set(null, Robolectric.buildActivity(ActivityBrowser.class).get());
        BrowserController engine = new BrowserController();
        CacheManager.instance = engine;
        engine.addWindow(null);
        UsDataManager.lastServerUrl = server.getAddress();
        final CountDownLatch done = new CountDownLatch(1);
        CacheListener listener = new CacheListener() {
            public void onEvent(int type, Object data) {
            }

            public void onStatus(int status) {
            }

            public void onComplete() {
                done.countDown();
            }
        };
        assertTrue(UsDataManager.getInstance().tryUpdate(true, true, listener));
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals("http://127.0.0.1:1/sug?q=", StatsConfig.associationUrl);
        assertEquals(7, StatsConfig.associationCount);
        assertEquals(2, Settings3.getSettings().getStatisticSwitch());
        assertTrue(WhiteListManager.getInstance().isVideoAd("http://ads.x/v"));
        assertFalse(WhiteListManager.getInstance().isVideoAd("http://other.example/v"));
        // one query, carrying the stat body (header 91/0/11/198)
        assertEquals(1, server.getRequests().size());
        byte[] request = server.getRequests().get(0);
        assertEquals(91, request[0]);
        assertEquals(198, request[3] & 0xFF);
    }

    @Test
    public void deleteMarkerDropsTheCachedItem() throws Exception {
        server.addItem("ResAdVideoList", "m2", ConfigServer.list("ads.x"), false);
        UsDataManager.getInstance().readResponse(
                new DataInputStream(new java.io.ByteArrayInputStream(server.reply())), "s");
        assertEquals("m2", UsDataManager.getInstance().getItemValue("ResAdVideoList"));

        ConfigServer second = ConfigServer.start();
        try {
            second.removeItem("ResAdVideoList");
            UsDataManager.getInstance().readResponse(
                    new DataInputStream(new java.io.ByteArrayInputStream(second.reply())), "s");
        } finally {
            second.stop();
        }
        assertEquals(null, UsDataManager.getInstance().getItemValue("ResAdVideoList"));
    }
}
