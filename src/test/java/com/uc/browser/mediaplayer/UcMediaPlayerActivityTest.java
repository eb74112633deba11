/*
 * Builds UcMediaPlayerActivity under Robolectric from intents carrying the video extras made by
 * startIntent. It reads what the player hands back from the shadow application's recorded
 * broadcasts, found newest first by lastBroadcast, and from the shadow activity's result code and
 * intent. Tests that need playback prime ShadowMediaPlayer per data source, with an exception or
 * with media info, and call the surface holder's surfaceCreated callbacks themselves. The longest
 * test runs the browser against stub file, page and quality servers: a page script's alert hands
 * over a video, the player runs from the intent the browser started for a result, and that result
 * is fed back so the next launch carries a resume position.
 */
package com.uc.browser.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.BrowserHost;
import com.uc.browser.CaptureAndChooseFileTest;
import com.uc.browser1042.handler400.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import stub.videoinfo.VideoInfoServer;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.StatsConfig;
import unnamed.ThemeManager;

/**
 * The player activity, its battery display and its broadcasts and result back to the browser;
 * a page's video started from the browser for its result, with the page and the quality service.
 */
@RunWith(RobolectricTestRunner.class)
public class UcMediaPlayerActivityTest {
    /**
     * The application whose broadcasts and started activities the assertions read; reassigned
     * before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static context is pointed at this test's application before any activity is built,
        // since setUp runs ahead of every test.
        com.google.android.gcm.AppUtils.appContext = app;
    }

    /**
     * These are the player's launch extras. The play and origin addresses start equal, and
     * page_url is what the player returns on Back. Tests change single extras on a fresh copy, for
     * example video_type 4 with a local path.
     */
    private static Intent startIntent() {
        Intent intent = new Intent();
        intent.putExtra("video_url", "http://v.example/a.mp4");
        intent.putExtra("video_origin_uri", "http://v.example/a.mp4");
        intent.putExtra("page_url", "http://v.example/page.html");
        intent.putExtra("video_title", "Clip");
        intent.putExtra("video_cookie", "k=v");
        intent.putExtra("video_type", 3);
        return intent;
    }

    @Test
    public void playerShowsBatteryBroadcastsDownloadAndReturnsOnBack() {
        // Only create() runs, yet the battery broadcast below already reaches the activity.
        UcMediaPlayerActivity activity = Robolectric.buildActivity(UcMediaPlayerActivity.class, startIntent()).create().get();

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 10);
        // Level 10 of scale 100 is ten percent.
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendBroadcast(battery);
        // The broadcast is delivered through the main looper, so it must be idled before the
        // image's visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_player_electric_power_image).getVisibility());

        // The download button broadcasts the URL, title and cookie taken from the launch extras.
        activity.findViewById(R.id.media_player_download).performClick();
        Intent download = lastBroadcast("com.uc.media.DOWNLOADVIDEO");
        assertEquals("http://v.example/a.mp4", download.getStringExtra("video_url"));
        assertEquals("Clip", download.getStringExtra("video_title"));
        assertEquals("k=v", download.getStringExtra("video_cookie"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back leaves result code 11 with the launching page_url and finishes the activity; the
        // last test feeds this result back to the browser.
        assertEquals(11, shadowOf(activity).getResultCode());
        assertEquals("http://v.example/page.html", shadowOf(activity).getResultIntent().getStringExtra("page_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineErrorsReachTheBrowserAsBroadcasts() {
        // A play URL other than the launching video URL still sends the video's extras.
        Intent start = startIntent();
        // The origin now differs from the play address, so the crash broadcast shows which of the
        // two it carries.
        start.putExtra("video_origin_uri", "http://v.example/origin.mp4");
        UcMediaPlayerActivity activity = Robolectric.buildActivity(UcMediaPlayerActivity.class, start).create().get();
        // The controller's player is reached directly and given the network error code, as the
        // engine would report it.
        activity.controller.player.onError(ErrorCodes.NETWORK_ERROR);
        lastBroadcast("com.uc.media.NETWORKERROR");

        activity.controller.handleAction(MediaPlayerController.ACTION_CRASH);
        Intent crash = lastBroadcast("com.uc.media.CARSH");
        assertEquals("Clip", crash.getStringExtra("video_title"));
        // The crash broadcast names the origin address, not the play address.
        assertEquals("http://v.example/origin.mp4", crash.getStringExtra("video_url"));
    }

    /** A kept video whose file can't be opened: the browser is told and the player closes. */
    @Test
    @Config(shadows = CaptureAndChooseFileTest.ShadowPreviewSurfaceView.class)
    public void aLocalVideoThatCannotBeOpenedEndsAsAnError() {
        // The file is never created, and ShadowMediaPlayer throws the IOException when this path
        // is set as a data source.
        String path = new File(app.getFilesDir(), "gone.mp4").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        Intent start = startIntent();
        start.putExtra("video_url", path);
        start.putExtra("video_origin_uri", path);
        start.putExtra("video_type", 4);
        // setup() runs the activity through create, start and resume, so it is fully on screen
        // before the surface arrives.
        UcMediaPlayerActivity player = Robolectric.buildActivity(UcMediaPlayerActivity.class, start).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder)
                ((SurfaceView) player.findViewById(R.id.media_player_surface_view)).getHolder();
        // Opening the file follows the surface, so these calls are what raise the error and its
        // broadcast.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        assertEquals(path, lastBroadcast("com.uc.media.HANDLEERRORLOCALVIDEO").getStringExtra("video_url"));
        assertTrue(player.isFinishing());
    }

    /** The browser tells of a player crash: Share sends the video's address, OK only closes. */
    @Test
    public void aPlayerCrashInTheBrowserOffersTheVideoToShare() throws Exception {
        // A browser must be running, here with no page server address, for the crash broadcast to
        // reach something that shows a dialog.
        BrowserHost.launch(app, "");
        UcMediaPlayerActivity player = Robolectric.buildActivity(UcMediaPlayerActivity.class, startIntent()).create().get();
        // This sends the crash broadcast checked in the earlier test; the browser's dialog appears
        // only after the looper is idled.
        player.controller.handleAction(MediaPlayerController.ACTION_CRASH);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog crash = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ThemeManager.getInstance().getString(770), shadowOf(crash).getMessage().toString());
        // The negative button is Share. It starts a chooser whose wrapped intent carries the
        // crashed video's address as its text.
        crash.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started activity also removes it, so the later null check sees only
        // what came after.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("http://v.example/a.mp4",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The test sends a second crash itself, with another address, to check the positive button
        // on its own.
        app.sendBroadcast(new Intent("com.uc.media.CARSH").putExtra("video_url", "http://v.example/b.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        crash = ShadowAlertDialog.getLatestAlertDialog();
        crash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crash.isShowing());
        // OK only dismisses, and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A device's WebView: a javascript: URL runs the script, it does not become the page. */
    @Implements(WebView.class)
    public static class ShadowDeviceWebView extends ShadowWebView {
        /**
         * javascript: URLs are dropped instead of reaching ShadowWebView, which would record them
         * as the loaded URL; other URLs load as before.
         */
        @Implementation
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:"))
                super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = {ShadowDeviceWebView.class, CaptureAndChooseFileTest.ShadowPreviewSurfaceView.class})
    public void aPageVideoPlaysForItsResultAndAReplayResumesWhereItStopped() throws Exception {
        FileServer files = FileServer.start();
        PageServer pages = PageServer.start();
        VideoInfoServer qualities = VideoInfoServer.start();
        // The config's quality service; the page goes to the system WebView.
        StatsConfig.flvcdUrl = qualities.getAddress();
        files.put("/page.html", "<html><title>Clips</title><video src=a.mp4></video></html>".getBytes("UTF-8"));
        String page = files.getUrl("/page.html");
        String video = files.getUrl("/a.mp4");
        // The stub media lasts 60000 ms and takes 10 ms to prepare, so a few seconds of idling
        // move the play position past zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 10));
        ActivityController<ActivityBrowser> browser = BrowserHost.launch(app, pages.getAddress());
        Settings3.getSettings().setBrowserMode(1);
        browser.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = BrowserController.getInstance().getCurrentWindow().getZoomWebView();
        // Robolectric's WebView loads nothing, so the finished-page callback is called by hand for
        // the page.
        shadowOf(view).getWebViewClient().onPageFinished(view, page);

        // The first pass plays and returns through Back. The second only checks that the new
        // launch resumes, then leaves the loop.
        for (int play = 0; play < 2; play++) {
            // The page's video script reports the tapped video to the browser.
            shadowOf(view).getWebChromeClient().onJsAlert(view, page, video + "#uc_js_player#Clips", jsResult());
            // The browser started the player for a result; taking it here also clears it for the
            // next pass.
            ShadowActivity.IntentForResult start = shadowOf(browser.get()).getNextStartedActivityForResult();
            assertEquals(MessageIds.PLAYER_RESULT, start.requestCode);
            assertEquals(page, start.intent.getStringExtra("page_url"));
            assertEquals(view.getTitle(), start.intent.getStringExtra("video_title"));
            UcMediaPlayerActivity player = Robolectric.buildActivity(UcMediaPlayerActivity.class, start.intent).setup().get();
            // Each launch makes one quality request, so the pass number indexes the request that
            // carries this page.
            assertEquals(page, qualities.getRequests().get(play).get("page_url"));
            if (play == 1) {
                // This position comes from the first pass's result, after about three seconds of
                // play.
                assertTrue(start.intent.getIntExtra("video_position", 0) > 0);
                break;
            }
            // The system gives the player its surface; it plays a while, then a tap shows the bars.
            ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder)
                    ((SurfaceView) player.findViewById(R.id.media_player_surface_view)).getHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks())
                callback.surfaceCreated(holder);
            // Three seconds of main-looper time let the prepared stub media play.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            player.findViewById(R.id.media_player_surface_layout).performClick();
            assertEquals(View.VISIBLE, player.findViewById(R.id.media_player_top_layout).getVisibility());
            // The clock shows text once the bars are up.
            assertTrue(((TextView) player.findViewById(R.id.media_player_clock_text)).getText().length() > 0);

            // Back ends the player (its own process, so its state goes with it); the result returns.
            player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The singleton is cleared as the player's process ending would clear it. The second
            // launch then builds a new one and sends the second quality request checked above.
            ReflectionHelpers.setStaticField(VideoInfoManager.class, "instance", null);
            // The player's result is handed to the browser as the answer to its request; the
            // browser's handling of it puts video_position on the next launch.
            shadowOf(browser.get()).receiveResult(start.intent, shadowOf(player).getResultCode(),
                    shadowOf(player).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The servers are stopped after both passes, including the early exit from the loop.
        files.stop();
        pages.stop();
        qualities.stop();
    }

    /**
     * The WebChromeClient alert needs a JsResult. Its constructor is reached by reflection with a
     * proxy receiver whose every method returns null, so confirming or cancelling has no effect.
     */
    private static JsResult jsResult() {
        Object receiver = Proxy.newProxyInstance(JsResult.class.getClassLoader(),
                new Class[] {JsResult.ResultReceiver.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        return ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, receiver));
    }

    /**
     * Searches from the newest broadcast back, so an action sent more than once yields its latest
     * intent. No match throws an AssertionError and fails the test.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }
}
