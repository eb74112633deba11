package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.plugin.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.fileserver.FileServer;
import unnamed.ThemeManager;

/**
 * M4: the flash page shows the plugin's download view; the plugin package is downloaded,
 * unpacked into the plugin folder and loaded. This host runs no dex code, so loading ends in the
 * install-failed toast and the failed view.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashPluginTest {

    @Test
    public void flashPageDownloadsAndInstallsThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host binds the download service (its own process on a device).
        InProcessDownloadService.bind(app);
        Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = new Intent(app, ActivityFlash.class);
        page.putExtra("src", "http://127.0.0.1/movie.swf");
        page.putExtra("cookie", "k=v");
        ActivityFlash flash = Robolectric.buildActivity(ActivityFlash.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) flash.findViewById(R.id.plugin_tv);
        assertEquals(ThemeManager.getInstance().getString(515), text.getText().toString());

        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(pack);
        zip.putNextEntry(new ZipEntry("flash.apk"));
        zip.write(new byte[] {'P', 'K', 3, 4});
        zip.closeEntry();
        zip.close();
        FileServer server = FileServer.start();
        try {
            server.put("/flash.upp", pack.toByteArray());
            PluginManager.getInstance().open(server.getUrl("/flash.upp"));
            String failed = ThemeManager.getInstance().getString(513);
            long end = System.currentTimeMillis() + 10000L;
            while (!failed.equals(((TextView) flash.findViewById(R.id.plugin_tv)).getText().toString())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20L);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }

        assertTrue(new File(PluginManager.pluginDir + "flash/flash.apk").isFile());
        assertEquals(ThemeManager.getInstance().getString(690), ShadowToast.getTextOfLatestToast());
        assertEquals(ThemeManager.getInstance().getString(513),
                ((TextView) flash.findViewById(R.id.plugin_tv)).getText().toString());
    }
}
