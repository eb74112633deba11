package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser.WebViewZoom;
import com.uc.browser.UCBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import stub.configserver.ConfigServer;
import stub.pinserver.PinServer;

/**
 * From the launched browser, a page opened from the start page that finishes loading is looked
 * up at the pin service the config reply names, and its suggestion is offered in a bottom popup;
 * within 15 minutes of that offer no other page is offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PinSuggestionTest.PageWebView.class)
public class PinSuggestionTest {
    private static final String PAGE = "http://news.example.test/today";

    private PinServer server;

    @Before
    public void setUp() throws Exception {
        server = PinServer.start();
        server.setReply("News", "Pin this site to your home", "http://news.example.test/");
        UCBrowser.shutdownCheckpoint = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        StatsConfig.visitproApi = null;
    }

    @Test
    public void aFinishedPageGetsItsPinOfferOnce() throws Exception {
        WebViewZoom web = openNews();
        // The host reports the page's start and end to the window's client.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, PAGE, null);
        shadowOf(Looper.getMainLooper()).idle();
        waitForRequests(1);
        client.onPageFinished(web, PAGE);
        PopupWindow popup = waitForPopup();
        assertTrue(popup.isShowing());
        assertTrue(server.getRequests().get(0).endsWith("?url=" + PAGE));
        assertNotNull(findText((ViewGroup) popup.getContentView(), "News"));

        // Another page right after is not looked up.
        client.onPageStarted(web, PAGE + "2", null);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(1, server.getRequests().size());
    }

    /** The late answer for a page left before is not offered on the page opened after it. */
    @Test
    public void aLateAnswerForAnEarlierPageIsDropped() throws Exception {
        WebViewZoom web = openNews();
        WebViewClient client = shadowOf(web).getWebViewClient();

        CountDownLatch earlier = server.hold();
        client.onPageStarted(web, "http://news.example.test/yesterday", null);
        shadowOf(Looper.getMainLooper()).idle();
        waitForRequests(1);
        server.setReply("Weather", "Pin the weather", "http://weather.example.test/");
        client.onPageStarted(web, PAGE, null);
        shadowOf(Looper.getMainLooper()).idle();
        waitForRequests(2);
        Thread.sleep(300);
        earlier.countDown();
        Thread.sleep(300);
        client.onPageFinished(web, PAGE);
        PopupWindow popup = waitForPopup();
        assertNotNull(findText((ViewGroup) popup.getContentView(), "Weather"));
        assertNull(findText((ViewGroup) popup.getContentView(), "News"));
    }

    /**
     * The config reply names the pin service, a site and the white list that opens it in the
     * system WebView; the site is opened from the start page.
     */
    private WebViewZoom openNews() throws Exception {
        ConfigServer config = ConfigServer.start();
        config.addItem("sl_uc_param", "m1", ConfigServer.params("visitpro_api", server.getApiTemplate()), true);
        config.addItem("lp_navi", "m2", ConfigServer.sites("News", PAGE), true);
        config.addItem("sl_webkit_whitelist", "m3", ConfigServer.list("*news.example.test*"), false);
        ActivityBrowser activity = LaunchedBrowser.start(config);
        config.stop();
        LaunchedBrowser.tile(activity, "News").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewZoom web = BrowserController.getInstance().getCurrentWindow().getZoomWebView();
        assertNotNull(web);
        return web;
    }

    /** A device's WebView keeps the page's address when a script is run with a javascript: load. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:"))
                super.loadUrl(url);
        }
    }

    private void waitForRequests(int n) throws InterruptedException {
        for (int i = 0; i < 100 && server.getRequests().size() < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, server.getRequests().size());
    }

    private static PopupWindow waitForPopup() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing())
                return popup;
            Thread.sleep(50);
        }
        throw new AssertionError("no popup");
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString()))
                return child;
            View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
