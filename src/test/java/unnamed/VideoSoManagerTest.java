package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.uc.platform.PlatformPrefs;
import com.uc.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.uc.browser.BrowserHost;

import stub.configserver.ConfigServer;
import stub.fileserver.FileServer;

/**
 * M2: the startup check goes to the config server and a reply with an update asks for the library
 * package; the downloaded package is verified and extracted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSoManagerTest {

    @Test
    public void updateReplyDownloadsAndExtractsTheLibrary() throws Exception {
        com.google.android.gcm.a.d = RuntimeEnvironment.getApplication();
        MessageBus.reset();
        new VideoSoManager();
        final ArrayList<Object> downloads = new ArrayList<Object>();
        new AppContext() {
            {
                registerMessage(MessageIds.START_DOWNLOAD);
            }

            @Override
            public void handleMessage(Message msg) {
                downloads.add(msg.obj);
            }
        };
        // Downloads over mobile data are allowed in the user's country.
        DeviceRuleManager.getInstance().updateRules("country:" + Settings3.getCountryCode());

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apollo1");
        dir.mkdirs();
        File zip = new File(dir, "apollo.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        String[] names = {"childVer", "libffmpeg.so", "libu3player.so"};
        String[] texts = {"2.1", "ffmpeg", "player"};
        for (int i = 0; i < names.length; i++) {
            out.putNextEntry(new ZipEntry(names[i]));
            out.write(texts[i].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        String[] md5s = new String[3];
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, "probe");
            FileOutputStream w = new FileOutputStream(f);
            w.write(texts[i].getBytes("UTF-8"));
            w.close();
            md5s[i] = FileUtils.md5(f);
            f.delete();
        }

        SoUpdateInfo reply = new SoUpdateInfo();
        reply.setBoolean(1, "has_update", true);
        reply.setString(2, "url", "http://127.0.0.1/apollo.zip");
        reply.setLong(3, "size", 12L);
        reply.setString(4, "version", "2.1");
        reply.setString(5, "md5", FileUtils.md5(zip));
        ConfigEntry extract = new ConfigEntry(6, "extras");
        extract.setString(1, "key", "extract_md5");
        extract.setString(2, "value", "md5:childVer:" + md5s[0] + ";libffmpeg.so:" + md5s[1]
                + ";libu3player.so:" + md5s[2]);
        reply.addChild(6, "extras", extract);
        MessageBus.sendWithArgs(MessageIds.VIDEO_SO_CHECK_RESULT, 0, 0, reply);
        shadowOf(Looper.getMainLooper()).idle();

        VideoSoData data = DeviceRuleManager.getInstance().getData();
        assertEquals(2, data.getCheckResult());
        assertEquals(1, downloads.size());
        assertEquals("http://127.0.0.1/apollo.zip", ((String[]) downloads.get(0))[0]);
        assertEquals("apollo.zip", ((String[]) downloads.get(0))[3]);

        String path = dir.getPath() + "/";
        DownloadTaskInfo task = new DownloadTaskInfo((short) 1, "http://127.0.0.1/apollo.zip", null, null,
                path, "apollo.zip", "GET", null, null);
        MessageBus.sendWithArgs(MessageIds.VIDEO_SO_DOWNLOAD_FINISHED, 0, 0, task);
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000L;
        // The extract thread deletes the package last.
        while (zip.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20L);
        }

        assertEquals(4, data.getCheckResult());
        assertEquals("2.1", data.getVersion());
        assertEquals(path, PlatformPrefs.getApolloWorkPath());
        assertTrue(new File(dir, "libu3player.so").isFile());
    }

    @Test
    public void startupCheckAsksTheConfigServerAndItsReplyStartsTheLibraryDownload() throws Exception {
        ConfigServer config = ConfigServer.start();
        UsDataManager.lastServerUrl = config.getAddress();
        SoUpdateInfo offer = new SoUpdateInfo();
        offer.setBoolean(1, "has_update", true);
        offer.setString(2, "url", "http://127.0.0.1:1/apollo.zip");
        offer.setString(4, "version", "2.1");
        config.setCheckReply(offer);
        // The rules of an earlier config: this device takes the library, downloads allowed here.
        DeviceRuleManager.getInstance().updateRules("ram:999999;country:" + Settings3.getCountryCode());
        // Auto update off: the start asks for the library alone.
        Settings3.getSettings().setAutoUpdateONOFF(false);
        Settings3.save();
        BrowserHost.launch(RuntimeEnvironment.getApplication(), "");
        VideoSoData data = DeviceRuleManager.getInstance().getData();
        awaitCheck(data, 2);
        assertEquals(1, config.getRequests(95).size());
        assertEquals("http://127.0.0.1:1/apollo.zip", data.getUrl());
        assertEquals(2, data.getCheckResult());

        // A reply without an update leaves the library as it is; no reply tries again a day later.
        config.setCheckReply(null);
        awaitCheck(data, -1);
        assertEquals(4, data.getCheckResult());
        config.stop();
        awaitCheck(data, -1);
        assertEquals(0, data.getCheckResult());
        assertTrue(data.getLastCheck() > System.currentTimeMillis());
    }

    /** A library download an earlier run left stopped goes on at the next start's check. */
    @Test
    public void unfinishedLibraryDownloadGoesOnAtStart() throws Exception {
        FileServer server = FileServer.start();
        server.put("/apollo.zip", new byte[3000]);
        String url = server.getUrl("/apollo.zip");
        Application app = RuntimeEnvironment.getApplication();
        // As the earlier run left it: the library asked for (check result 2), its task paused.
        DeviceRuleManager.getInstance().updateRules("ram:999999;country:" + Settings3.getCountryCode());
        VideoSoData data = DeviceRuleManager.getInstance().getData();
        data.setUrl(url);
        data.setCheckResult(2);
        DeviceRuleManager.getInstance().save();
        DownloadTaskInfo task = new DownloadTaskInfo((short) 1, url, null, null, app.getFilesDir().getPath() + "/",
                "apollo.zip", "GET", null, null);
        task.setState((byte) 1);
        Vector tasks = new Vector();
        tasks.add(task);
        DownloadTaskStore.getInstance(app).saveTasks(tasks, 2);

        BrowserHost.launch(app, "");
        // The start reads the saved state anew. Fetched, the file is taken as the package: not one
        // (zeros), so the next check is a day away.
        data = DeviceRuleManager.getInstance().getData();
        for (int i = 0; i < 200 && data.getCheckResult() != 0; i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertEquals(1, server.getRanges().size());
        assertEquals(0, data.getCheckResult());
        assertTrue(data.getLastCheck() > System.currentTimeMillis());
        // The other tests start with the library not checked yet.
        data.setLastCheck(0);
        MessageBus.reset();
    }

    /** With -1, sends a check as VideoSoManager does and waits for its result; else waits for the given one. */
    private static void awaitCheck(VideoSoData data, int result) throws InterruptedException {
        if (result < 0) {
            data.setCheckResult(6);
            TabController.getInstance().sendApolloRequest();
        }
        for (int i = 0; i < 200 && (result < 0 ? data.getCheckResult() == 6 : data.getCheckResult() != result); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
