package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.uc.platform.DeviceInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.statsserver.StatsServer;

/**
 * Usage stats recorded by StatCollector are sent to the stats collector (StatsConfig.waUrl)
 * by the timer work after startup; sent counts are dropped, counts of a failed upload go out
 * with the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {

    /** The stats tree of an upload, as text: the body after the 16-byte header, un-Base64ed. */
    private static String tree(StatsServer.Upload upload) throws Exception {
        byte[] encoded = new byte[upload.body.length - 16];
        System.arraycopy(upload.body, 16, encoded, 0, encoded.length);
        return new String(Base64.decode(encoded, Base64.NO_WRAP), "ISO-8859-1");
    }

    @Test
    public void recordedStatsReachTheCollectorOnce() throws Exception {
        com.google.android.gcm.AppUtils.appContext = RuntimeEnvironment.getApplication();
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        Settings3.ensureLoaded();
        int statSwitch = Settings3.getSettings().getStatisticSwitch();
        Settings3.getSettings().setStatisticSwitch(2);
        StatsServer server = StatsServer.start();
        try {
            StatsConfig.waUrl = server.getUrl("/collect") + "|uc_param_str=frve";
            StatCollector.recordSample("t_n2a");
            ScheduledWork.onTimer();

            List<StatsServer.Upload> uploads = server.getUploads();
            assertEquals(1, uploads.size());
            assertEquals("/collect", uploads.get(0).path);
            assertEquals("uc_param_str=frve", uploads.get(0).query);
            assertTrue(tree(uploads.get(0)).contains("t_n2a:1;"));

            // sent counts are dropped; a failed upload keeps them for the next one
            StatCollector.recordSample("t_n2b");
            StatsConfig.waUrl = "http://127.0.0.1:1/collect";
            assertFalse(StatsUploader.upload());
            StatsConfig.waUrl = server.getUrl("/collect");
            assertTrue(StatsUploader.upload());
            String next = tree(server.getUploads().get(1));
            assertTrue(next.contains("t_n2b:1;"));
            assertFalse(next.contains("t_n2a"));

            // switched off: nothing is sent
            Settings3.getSettings().setStatisticSwitch(1);
            StatCollector.recordSample("t_n2c");
            assertFalse(StatsUploader.upload());
            assertEquals(2, server.getUploads().size());
        } finally {
            Settings3.getSettings().setStatisticSwitch(statSwitch);
            server.stop();
        }
    }
}
