package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.platform.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.configserver.ConfigServer;

/**
 * N1: a config-server reply, fetched from the stand-in as the engine fetches it, is applied by
 * UsDataManager: pushed parameters, reply configs and white lists take effect.
 * Waits for UsDataManager (engine request builder) to enter the build set.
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

    private byte[] post(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + address).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(new byte[16]);
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            body.write(chunk, 0, n);
        }
        in.close();
        return body.toByteArray();
    }

    @Test
    public void replyItemsAndConfigsAreApplied() throws Exception {
        server.addItem("sl_uc_param", "m1", ConfigServer.params(
                "association_url", "http://127.0.0.1:1/sug?q=", "association_count", "7"), true);
        server.addItem("ResAdVideoList", "m2", ConfigServer.list("ads.x"), false);
        server.addConfig("statistic_switch", "2");
        server.addConfig("x_ua_switch", "0");

        byte[] reply = post(server.getAddress());
        UsDataManager.getInstance().readResponse(
                new DataInputStream(new java.io.ByteArrayInputStream(reply)), server.getAddress());

        assertEquals("http://127.0.0.1:1/sug?q=", StatsConfig.associationUrl);
        assertEquals(7, StatsConfig.associationCount);
        assertEquals(2, Settings3.getSettings().getStatisticSwitch());
        assertTrue(WhiteListManager.getInstance().isVideoAd("http://ads.x/v"));
        assertFalse(WhiteListManager.getInstance().isVideoAd("http://other.example/v"));
        assertEquals(1, server.getRequests().size());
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
