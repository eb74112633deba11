package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.platform.PlatformPrefs;
import com.uc.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.uc.browser.BrowserHost;

import stub.configserver.ConfigServer;
import stub.fileserver.FileServer;

/**
 * The startup check goes to the config server and a reply with an update asks for the library
 * package; the downloaded package is verified and extracted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSoManagerTest {

    /**
     * A reply with an update downloads the offered package without the name dialog into the
     * library folder not in use, where it is verified and unpacked and which becomes the work path;
     * a broken package, or a later reply without an update, leaves the library as it is; no reply
     * tries again a day later.
     */
    @Test
    public void startupCheckDownloadsTheOfferedLibraryIntoItsWorkPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "apollo.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        String[] names = {"childVer", "libffmpeg.so", "libu3player.so"};
        String[] md5s = new String[3];
        for (int i = 0; i < names.length; i++) {
            out.putNextEntry(new ZipEntry(names[i]));
            out.write(names[i].getBytes("UTF-8"));
            out.closeEntry();
            File f = new File(app.getCacheDir(), "probe");
            Files.write(f.toPath(), names[i].getBytes("UTF-8"));
            md5s[i] = FileUtils.md5(f);
        }
        out.close();
        FileServer files = FileServer.start();
        files.put("/apollo.zip", Files.readAllBytes(zip.toPath()));

        ConfigServer config = ConfigServer.start();
        UsDataManager.lastServerUrl = config.getAddress();
        SoUpdateInfo offer = new SoUpdateInfo();
        offer.setBoolean(1, "has_update", true);
        offer.setString(2, "url", files.getUrl("/apollo.zip"));
        offer.setLong(3, "size", zip.length());
        offer.setString(4, "version", "2.1");
        offer.setString(5, "md5", FileUtils.md5(zip));
        ConfigEntry extract = new ConfigEntry(6, "extras");
        extract.setString(1, "key", "extract_md5");
        extract.setString(2, "value", "md5:childVer:" + md5s[0] + ";libffmpeg.so:" + md5s[1]
                + ";libu3player.so:" + md5s[2]);
        offer.addChild(6, "extras", extract);
        config.setCheckReply(ConfigServer.VIDEO_LIBRARY, offer);
        // The rules of an earlier config: this device takes the library, downloads allowed here.
        DeviceRuleManager.getInstance().updateRules("ram:999999;country:" + Settings3.getCountryCode());
        // Auto update off: the start asks for the library alone.
        Settings3.getSettings().setAutoUpdateONOFF(false);
        Settings3.save();
        BrowserHost.launch(app, "");
        VideoSoData data = DeviceRuleManager.getInstance().getData();
        awaitCheck(data, 4);
        assertEquals(1, config.getRequests(95).size());
        assertNull(ShadowDialog.getLatestDialog());
        // Saved in the folder not in use, the good package's folder is the work path now.
        String work = PlatformPrefs.getApolloWorkPath();
        assertEquals(PlatformPrefs.mediaPlayerDir + "apollo2/", work);
        assertEquals(work, data.getSoDownloadPath());
        assertTrue(new File(work, "libu3player.so").isFile());
        assertEquals("2.1", data.getVersion());

        // A broken package (not the md5 offered) leaves the installed library as it is.
        files.put("/apollo-2.2.zip", new byte[3000]);
        offer.setString(2, "url", files.getUrl("/apollo-2.2.zip"));
        offer.setString(4, "version", "2.2");
        awaitCheck(data, -1);
        awaitCheck(data, 0);
        files.stop();
        assertEquals(work, PlatformPrefs.getApolloWorkPath());
        assertTrue(new File(work, "libu3player.so").isFile());
        assertEquals("2.1", data.getVersion());

        config.setCheckReply(ConfigServer.VIDEO_LIBRARY, null);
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
        DeviceRuleManager.getInstance().save();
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
