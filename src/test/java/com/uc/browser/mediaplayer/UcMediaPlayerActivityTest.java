package com.uc.browser.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;

import com.uc.browser1042.handler400.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M1: the player activity, its battery display and its broadcasts and result back to the browser. */
@RunWith(RobolectricTestRunner.class)
public class UcMediaPlayerActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.google.android.gcm.a.d = app;
    }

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
        UcMediaPlayerActivity activity = Robolectric.buildActivity(UcMediaPlayerActivity.class, startIntent()).create().get();

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 10);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendBroadcast(battery);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_player_electric_power_image).getVisibility());

        activity.findViewById(R.id.media_player_download).performClick();
        Intent download = lastBroadcast("com.uc.media.DOWNLOADVIDEO");
        assertEquals("http://v.example/a.mp4", download.getStringExtra("video_url"));
        assertEquals("Clip", download.getStringExtra("video_title"));
        assertEquals("k=v", download.getStringExtra("video_cookie"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(11, shadowOf(activity).getResultCode());
        assertEquals("http://v.example/page.html", shadowOf(activity).getResultIntent().getStringExtra("page_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineErrorsReachTheBrowserAsBroadcasts() {
        // A play URL other than the launching video URL still sends the video's extras.
        Intent start = startIntent();
        start.putExtra("video_origin_uri", "http://v.example/origin.mp4");
        UcMediaPlayerActivity activity = Robolectric.buildActivity(UcMediaPlayerActivity.class, start).create().get();
        activity.controller.player.onError(ErrorCodes.NETWORK_ERROR);
        lastBroadcast("com.uc.media.NETWORKERROR");

        activity.controller.handleAction(MediaPlayerController.ACTION_CRASH);
        Intent crash = lastBroadcast("com.uc.media.CARSH");
        assertEquals("Clip", crash.getStringExtra("video_title"));
        assertEquals("http://v.example/origin.mp4", crash.getStringExtra("video_url"));
    }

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
