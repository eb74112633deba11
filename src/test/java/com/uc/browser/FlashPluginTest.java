package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uc.browser.upload.FacebookUploadTest;
import com.uc.browser1042.handler400.R;
import com.uc.plugin.PluginLoader;
import com.uc.plugin.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.configserver.ConfigServer;
import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import unnamed.PageRequest;
import unnamed.Settings3;
import unnamed.SoUpdateInfo;
import unnamed.ThemeManager;
import unnamed.UsDataManager;

/**
 * A tap on an own-engine page's Flash element opens the flash page, which shows the plugin's
 * download view; its download button asks the config server
 * (t:acp:plugin:), whose offer the browser's dialog downloads; the plugin package is unpacked into
 * the plugin folder and loaded, and the weekly update check asks again. This host runs no dex
 * code, so loading ends in the install-failed toast and the failed view.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashPluginTest {

    @Test
    public void aPagesFlashElementOpensTheFlashPageWhoseDownloadButtonInstallsThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigServer config = ConfigServer.start();
        FileServer files = FileServer.start();
        UsDataManager.lastServerUrl = config.getAddress();
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(pack);
        zip.putNextEntry(new ZipEntry("flash.apk"));
        zip.write(new byte[] {'P', 'K', 3, 4});
        zip.closeEntry();
        zip.close();
        files.put("/flash.upp", pack.toByteArray());
        SoUpdateInfo offer = new SoUpdateInfo();
        offer.setBoolean(1, "has_update", true);
        offer.setString(2, "url", files.getUrl("/flash.upp"));
        config.setCheckReply(ConfigServer.PLUGIN, offer);
        // Auto update off: the start asks the server nothing.
        Settings3.getSettings().setAutoUpdateONOFF(false);
        Settings3.save();
        files.put("/flash.html", "<html><title>Flash</title><embed type=application/x-shockwave-flash src=movie.swf></html>"
                .getBytes("UTF-8"));
        files.setCookies("/flash.html", "flashfan=yes");
        PageServer pages = PageServer.start();
        ActivityController<ActivityBrowser> browser = BrowserHost.launch(app, pages.getAddress());
        browser.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(files.getSiteUrl("/flash.html"))));
        unnamed.BrowserController engine = unnamed.BrowserController.getInstance();
        for (int i = 0; i < 200 && (engine.getCurrentFrame() == null || engine.getCurrentFrame().getPage() == null
                || !"Flash".equals(engine.getCurrentFrame().getPage().title)); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A tap on the page's Flash element opens the plugin's screen with the movie and the page's cookie.
        FacebookUploadTest.tap((WebViewJUC) BrowserController.getInstance().getCurrentWindow().getActiveView(),
                engine.getCurrentFrame().getPage(), PageRequest.TYPE_PLUGIN, 0);
        Intent page = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(ActivityFlash.class.getName(), page.getComponent().getClassName());
        assertEquals(files.getSiteUrl("/movie.swf"), page.getStringExtra("src"));
        assertEquals("flashfan=yes", page.getStringExtra("cookie"));
        ActivityFlash flash = Robolectric.buildActivity(ActivityFlash.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeManager.getInstance().getString(515), pluginText(flash));
        // Download, then OK in the plugin's question: the browser asks the server for the plugin.
        flash.findViewById(R.id.plugin_btn).performClick();
        clickText(ShadowDialog.getLatestDialog(), ThemeManager.getInstance().getString(686));
        String failed = ThemeManager.getInstance().getString(513);
        for (int i = 0; i < 200 && config.getRequests(95).isEmpty(); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, config.getRequests(95).size());
        // The server offers the package; OK in the browser's dialog downloads and installs it.
        Dialog offered = null;
        for (int i = 0; i < 200 && !(offered instanceof AlertDialog); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
            offered = ShadowDialog.getLatestDialog();
        }
        assertEquals(ThemeManager.getInstance().getString(697), shadowOf((AlertDialog) offered).getMessage().toString());
        // Held halfway, the download shows its view, whose button asks whether to stop it: Cancel
        // stops it, OK lets it go on.
        files.hold();
        ((AlertDialog) offered).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String downloading = ThemeManager.getInstance().getString(514);
        for (int i = 0; i < 200 && !downloading.equals(pluginText(flash)); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        flash.findViewById(R.id.plugin_btn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(LaunchedBrowser.find(prompt.getWindow().getDecorView(), ThemeManager.getInstance().getString(685)));
        clickText(prompt, ThemeManager.getInstance().getString(686));
        files.release();
        for (int i = 0; i < 200 && !failed.equals(pluginText(flash)); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(PluginManager.pluginDir + "flash/flash.apk").isFile());
        assertEquals(ThemeManager.getInstance().getString(690), ShadowToast.getTextOfLatestToast());
        assertEquals(failed, pluginText(flash));

        // The update check a loaded plugin schedules asks the server once a week.
        Constructor make = Class.forName("com.uc.plugin.UpdateCheckTask").getDeclaredConstructor(PluginLoader.class);
        make.setAccessible(true);
        TimerTask check = (TimerTask) make.newInstance(PluginManager.getPluginLoader());
        check.run();
        for (int i = 0; i < 200 && config.getRequests(95).size() < 2; i++)
            Thread.sleep(50L);
        check.run();
        Thread.sleep(1000L);
        assertEquals(2, config.getRequests(95).size());
        config.stop();
        files.stop();
        pages.stop();
    }

    /** The plugin view's text (its layout is made anew on each state). */
    private static String pluginText(ActivityFlash flash) {
        return ((TextView) flash.findViewById(R.id.plugin_tv)).getText().toString();
    }

    private static void clickText(Dialog dialog, String text) {
        View found = LaunchedBrowser.find(dialog.getWindow().getDecorView(), text);
        assertTrue(found.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

}
