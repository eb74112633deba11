package com.uc.browser.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The player view's timed work: 1 re-reads the length of a growing stream (m3u8, page video)
 * every second; 2 is the 500 ms position tick; 3 starts the engine after onPlayStart; 4 pauses it
 * after onPlayStop; 5 hides the controls; 6 hides the slide overlay; 7 shows the download tip.
 */
final class PlayerHandler extends Handler {
    private final UcMediaPlayer player;
    private int lastPosition = -1;

    PlayerHandler(UcMediaPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public final void handleMessage(Message msg) {
        UcMediaPlayer p = player;
        try {
            switch (msg.what) {
            case 1:
                if (p.player != null && p.prepared) {
                    int duration = p.player.getDuration();
                    if (duration != p.duration) {
                        p.duration = duration;
                        p.seekBar.setMax(duration);
                        p.totalTimeText.setText(p.formatTime(duration));
                    }
                    sendEmptyMessageDelayed(1, 1000L);
                }
                break;
            case 2:
                if (p.player != null && p.prepared) {
                    if (p.playing) {
                        tick(p);
                    } else {
                        lastPosition = -1;
                    }
                    sendEmptyMessageDelayed(2, 500L);
                }
                break;
            case 3:
                p.resetPlayer();
                break;
            case 4:
                // Back with a new surface, the player waits for the play button (surfaceCreated).
                UcMediaPlayer.markSurfaceRestored(p);
                if (p.player != null && p.prepared && p.player.isPlaying()) {
                    p.player.pause();
                }
                break;
            case 5:
                p.hideControls();
                break;
            case 6:
                p.slidePositionLayout.setVisibility(View.GONE);
                break;
            case 7:
                if (p.videoInfo.isDownloadable()) {
                    p.showControls();
                    p.downloadToast.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        } catch (IllegalStateException e) {
            // the engine was released meanwhile
        }
    }

    /**
     * Takes the engine's position into the view and the video info (handed back to the browser).
     * A position that doesn't move while playing shows the loading overlay; the first move ends
     * the first load (surfaceTime, for the loading time reported).
     */
    private void tick(UcMediaPlayer p) {
        int position = p.player.getCurrentPosition();
        if (position == lastPosition) {
            p.showLoading();
        } else {
            p.hideLoading();
            if (p.firstLoad && position > 0) {
                p.surfaceTime = System.currentTimeMillis();
                UcMediaPlayer.clearFirstLoad(p);
            }
        }
        lastPosition = position;
        p.position = position;
        p.videoInfo.setPosition(position);
        p.seekBar.setProgress(position);
        p.nowTimeText.setText(p.formatTime(position));
    }
}
