/*
 * Shows tips by handing UserGuideManager SHOW_USER_GUIDE messages built from GuideData, clicks the
 * tip's buttons, and checks the popup manager's current view, the recorded message ids, night
 * mode, incognito history and PlatformPrefs counters. The two other tests start the whole browser
 * against local stub servers. One serves a facebook.com path and polls for the pin-to-launcher
 * popup. The other feeds a config reply and follows the incognito tip shown for a tiled site.
 */
package com.uc.userguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser.WebViewZoom;
import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;

import com.uc.jcore.download.service.InProcessDownloadService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stub.configserver.ConfigServer;
import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import unnamed.AppContext;
import unnamed.HistoryManager;
import unnamed.MessageIds;
import unnamed.PinSuggestionTest;
import unnamed.Settings3;
import unnamed.ThemeManager;

/**
 * SHOW_USER_GUIDE shows a tip card over the page; a two-button tip's right button closes it
 * and sends the tip's action (1: night mode, which the controller turns on), the OK of a
 * one-button tip only closes it. From the launched browser, a page on the config reply's incognito
 * list gets the incognito tip, which "Later" closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTipTest {

    @Test
    public void tipShowsThenItsButtonActsAndCloses() {
        // The activity as ActivityBrowser.onCreate prepares it, up to the controller.
        Activity activity = Robolectric.buildActivity(ActivityBrowser.class).get();
        // Only get() was called, with no setup(), so no lifecycle ran; the context, device info,
        // theme and controller set here are what the tips need.
        com.google.android.gcm.AppUtils.appContext = activity;
        DeviceInfo.init(activity);
        ThemeManager.getInstance().attach(activity);
        AppContext.init(activity, null);
        // Constructed only for its side effect; the night-mode check below depends on it.
        new BrowserController(activity);
        // Collects the ids of messages the anonymous receiver gets; only NIGHT_MODE_CLICKED is
        // registered, so its size counts night-mode requests.
        final ArrayList sent = new ArrayList();
        new AppContext() {
            {
                registerMessage(MessageIds.NIGHT_MODE_CLICKED);
            }

            @Override
            public void handleMessage(Message msg) {
                sent.add(Integer.valueOf(msg.what));
            }
        };
        UserGuideManager manager = UserGuideManager.getInstance();
        View before = AppContext.getPopupManager().getCurrentView();
        int nights = PlatformPrefs.getOpenNightCount();

        // Type 2 shows the two-button group, and action 1 maps to NIGHT_MODE_CLICKED: the right
        // button sends it once, raises the night open count by one and leaves night mode on.
        show(manager, tip(749, 2, 1));
        View tip = AppContext.getPopupManager().getCurrentView();
        assertTrue(((ViewGroup) tip).getChildAt(0) instanceof UserGuideLayout);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.guide_double_btn_group).getVisibility());
        tip.findViewById(R.id.guide_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[" + MessageIds.NIGHT_MODE_CLICKED + "]", sent.toString());
        assertEquals(nights + 1, PlatformPrefs.getOpenNightCount());
        assertTrue(ThemeManager.isNightMode());
        assertNotSame(tip, AppContext.getPopupManager().getCurrentView());

        // Type 1 shows a single OK button that only closes the tip, so sent stays at one entry and
        // the view from before the first tip is current again.
        show(manager, tip(749, 1, 0));
        tip = AppContext.getPopupManager().getCurrentView();
        assertEquals(ThemeManager.getInstance().getString(749),
                ((TextView) tip.findViewById(R.id.guide_tips_text)).getText().toString());
        tip.findViewById(R.id.guide_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertEquals(before, AppContext.getPopupManager().getCurrentView());

        // The incognito tip (action 2): "Try it now" stops keeping history.
        show(manager, tip(751, 2, 2));
        // Action 2 switches incognito mode on, after which addHistory records nothing.
        AppContext.getPopupManager().getCurrentView().findViewById(R.id.guide_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Settings3.getInstance().isIncognitoMode());
        HistoryManager.getInstance().addHistory("Private", "http://127.0.0.1:9/private", null);
        assertTrue(HistoryManager.getInstance().getHistory().isEmpty());
    }

    /** A facebook.com page, finished seven hours after the install, offers its launcher shortcut. */
    @Test
    public void aFinishedFacebookPageOffersItsShortcut() throws Exception {
        // Both servers answer on their own threads, so fetches finish in real time, not on
        // Robolectric's looper.
        PageServer server = PageServer.start();
        FileServer site = FileServer.start();
        String page = site.getUrl("/facebook.com/");
        site.put("/facebook.com/", "<html><head><title>Feed</title></head><body>f</body></html>".getBytes("UTF-8"));
        try {
            Settings3.getSettings().setDestServer(server.getAddress());
            // Install time is set eight hours back (28,800,000 ms), past the seven hours the
            // test's description names; it and the server address are saved before launch.
            Settings3.getSettings().setInstallTime(System.currentTimeMillis() - 8 * 60 * 60 * 1000L);
            Settings3.save();
            InProcessDownloadService.bind(RuntimeEnvironment.getApplication());
            PlatformPrefs.markFirstMarketingOpened();
            Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_VIEW, Uri.parse(page))).setup();
            // Polls up to 50 times at 100 ms, about five seconds of real time, idling the main
            // looper each pass so replies are handled, and stops once the shortcut popup is
            // recorded.
            for (int i = 0; i < 50 && !PlatformPrefs.getHasShowPinFacebookToLauncherPopupView(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // The servers are stopped even when launch or polling throws.
            server.stop();
            site.stop();
        }
        // One more second of looper time before the popup window is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(PlatformPrefs.getHasShowPinFacebookToLauncherPopupView());
    }

    /** A tip with this text and a button of this type (2: two buttons) and action. */
    private static GuideData tip(int text, int type, int action) {
        GuideData data = new GuideData();
        data.tipsTextRes = text;
        data.button = new ButtonInfo();
        data.button.type = type;
        data.button.actionId = action;
        return data;
    }

    @Test
    @Config(shadows = PinSuggestionTest.PageWebView.class)
    public void aPageOnTheIncognitoListShowsItsTipInTheLaunchedBrowser() throws Exception {
        ConfigServer config = ConfigServer.start();
        // The first item adds a tile named Private; the other two put its host on the webkit
        // whitelist and on the incognito list, using a star wildcard.
        config.addItem("lp_navi", "m1", ConfigServer.sites("Private", "http://private.example.test/"), true);
        config.addItem("sl_webkit_whitelist", "m2", ConfigServer.list("*private.example.test*"), false);
        config.addItem("incognito_porn_list", "m3", ConfigServer.list("*private.example.test*"), false);
        ActivityBrowser activity = LaunchedBrowser.start(config);
        config.stop();
        LaunchedBrowser.tile(activity, "Private").performClick();
        LaunchedBrowser.settle(2);
        WebViewZoom web = BrowserController.getInstance().getCurrentWindow().getZoomWebView();
        // The host reports the page loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Progress 100 on the chrome client marks the page finished, and the incognito tip is then
        // expected to show.
        LaunchedBrowser.settle(2);
        View tip = AppContext.getPopupManager().getCurrentView();
        assertEquals(ThemeManager.getInstance().getString(751),
                ((TextView) tip.findViewById(R.id.guide_tips_text)).getText().toString());
        // The left button closes the tip without acting, leaving the browser view current.
        tip.findViewById(R.id.guide_left_btn).performClick();
        LaunchedBrowser.settle(1);
        assertSame(BrowserController.getInstance().getBrowserView(), AppContext.getPopupManager().getCurrentView());
    }

    private static void show(UserGuideManager manager, GuideData data) {
        // handleMessage is called directly, so the tip is shown synchronously, without a message
        // queue.
        Message msg = Message.obtain();
        msg.what = MessageIds.SHOW_USER_GUIDE;
        msg.obj = data;
        manager.handleMessage(msg);
    }
}
