/*
 * Runs the launched browser against a local ConfigServer and checks how the config reply changes
 * the app. Parameters set StatsConfig values, configs set the statistic switch, lists feed
 * WhiteListManager, a site becomes a start-page tile, and a banner opens its link in the zoom
 * WebView. A second test follows replied engines and preset keywords into the search dialog, and a
 * third feeds two replies straight to UsDataManager.readResponse to show that a removal entry
 * clears a cached item. setUp sets the static context and device info and starts a fresh server;
 * tearDown stops it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser.WindowUCWeb;
import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.configserver.ConfigServer;

/**
 * The startup's config query (UsDataManager.tryUpdate, with no page frame yet) is posted to
 * the stand-in and its reply reaches the screen: speed-dial sites, the banner, white lists,
 * parameters and configs; search engines and presets reach the search dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UsConfigUpdateTest {
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.google.android.gcm.AppUtils.appContext = app;
        DeviceInfo.init(app);
        server = ConfigServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startupQueryChangesTheStartPage() throws Exception {
        // The second argument is what getItemValue later returns for the key, as the last test
        // shows.
        server.addItem("sl_uc_param", "m1", ConfigServer.params(
                "association_url", "http://127.0.0.1:1/sug?q=", "association_count", "7"), true);
        server.addItem("ResAdVideoList", "m2", ConfigServer.list("ads.x"), false);
        server.addItem("lp_navi", "m3", ConfigServer.sites("Config Site", "http://config.example.test/"), true);
        server.addItem("sl_webkit_whitelist", "m4", ConfigServer.list("*banner.example.test*"), false);
        // A 40 by 10 bitmap compressed to PNG gives the banner an image.
        Bitmap image = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.addItem("leftnav_banner", "m5", ConfigServer.banner("http://banner.example.test/", png.toByteArray()), false);
        server.addConfig("statistic_switch", "2");
        server.addConfig("x_ua_switch", "0");
        // Launching the browser sends its startup query to this server.
        ActivityBrowser activity = LaunchedBrowser.start(server);

        // one query, carrying the stat body (header 91/0/11/198)
        assertEquals(1, server.getRequests(91).size());
        byte[] request = server.getRequests(91).get(0);
        assertEquals(91, request[0]);
        // Bytes are signed, so the & 0xFF turns the stored -58 into 198.
        assertEquals(198, request[3] & 0xFF);
        assertEquals("http://127.0.0.1:1/sug?q=", StatsConfig.associationUrl);
        assertEquals(7, StatsConfig.associationCount);
        assertEquals(2, Settings3.getSettings().getStatisticSwitch());
        // An address on the listed host counts as a video ad; one on another host does not.
        assertTrue(WhiteListManager.getInstance().isVideoAd("http://ads.x/v"));
        assertFalse(WhiteListManager.getInstance().isVideoAd("http://other.example/v"));

        // The site is a tile; the banner, tapped, opens its link in the system WebView (white list).
        assertEquals("http://config.example.test/", LaunchedBrowser.tile(activity, "Config Site").getItem().getUrl());
        View banner = (View) LaunchedBrowser.views(activity.getWindow().getDecorView(), R.id.banner_image).get(0);
        banner.performClick();
        // Gives the click's follow-up work time to run before the window is read.
        LaunchedBrowser.settle(5);
        WindowUCWeb window = BrowserController.getInstance().getCurrentWindow();
        // The banner link matched the white list, so it opened in the zoom WebView.
        assertTrue(window.isZoomCurrent());
        assertEquals("http://banner.example.test/", window.getCurrentUrl());
    }

    @Test
    public void repliedEnginesAndPresetsReachTheSearchDialog() throws Exception {
        server.addItem("sl_start_search2", "m1", ConfigServer.engines(
                "EngA", "http://a.example.test/?q=%s", "EngB", "http://b.example.test/?q=%s"), false);
        server.addItem("iu_kw_input", "m2", ConfigServer.presets("cricket scores"), false);
        ActivityBrowser activity = LaunchedBrowser.start(server);

        // A down and up pair of the search key opens the search dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        LaunchedBrowser.settle(1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Two engines make the switch possible: the second, picked, builds the search address.
        dialog.findViewById(R.id.search_engine_icon_layout).performClick();
        View list = dialog.findViewById(R.id.search_engine_list);
        // The entries found by view id 101 read EngA and EngB, in reply order.
        assertEquals("EngA,EngB", LaunchedBrowser.texts(LaunchedBrowser.views(list, 101)));
        // View id 1 is the second engine, so picking it makes EngB's template with %s replaced
        // build the address.
        list.findViewById(1).performClick();
        assertEquals("http://b.example.test/?q=cats", SearchManager.getInstance().buildSearchUrl("cats"));
        // The preset keyword is suggested.
        ((EditText) dialog.findViewById(R.id.search_bar_editText)).setText("cri");
        // Lets the typed "cri" fill the suggestion list before it is read.
        LaunchedBrowser.settle(3);
        View suggestions = dialog.findViewById(R.id.search_input_list);
        assertTrue(LaunchedBrowser.texts(LaunchedBrowser.views(suggestions, android.widget.TextView.class)).contains("cricket scores"));
    }

    @Test
    public void deleteMarkerDropsTheCachedItem() throws Exception {
        server.addItem("ResAdVideoList", "m2", ConfigServer.list("ads.x"), false);
        // Reads the reply body directly, without a network round trip.
        UsDataManager.getInstance().readResponse(
                new DataInputStream(new java.io.ByteArrayInputStream(server.reply())), "s");
        assertEquals("m2", UsDataManager.getInstance().getItemValue("ResAdVideoList"));

        // A new server whose reply carries only the removal marker for the key.
        ConfigServer second = ConfigServer.start();
        try {
            second.removeItem("ResAdVideoList");
            UsDataManager.getInstance().readResponse(
                    new DataInputStream(new java.io.ByteArrayInputStream(second.reply())), "s");
        } finally {
            second.stop();
        }
        // The cached value m2 is gone once the removal reply is read.
        assertNull(UsDataManager.getInstance().getItemValue("ResAdVideoList"));
    }
}
