/*
 * Turns drags reported by UCSurfaceLayout into changes on the player: vertical drags change the
 * music stream volume and horizontal drags move the playback position. A drag runs start, any
 * number of moves, then end. The volume field holds the base taken at the start: the stream volume
 * for vertical drags, the playback position for horizontal ones. Each step applies the full offset
 * from that base, and end reports which way the value moved before resetting the field to zero.
 */
package com.uc.browser.mediaplayer;

import android.media.AudioManager;

/**
 * Surface上手势监听，用来在视频进度和音量上拖动.
 * 方法参数direction用来描述手势是竖直方向还是水平方向。
 */
public final class SurfaceScrollController {

    private UcMediaPlayer player;
    private int volume;

    SurfaceScrollController(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onScrollStart(int direction, float value) {
        if (direction == UCSurfaceLayout.STATUS_VERTICAL) {
            volume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            UcMediaPlayer.slideVolume(player, volume, value);
        } else if (player.player != null && player.prepared) {
            // A horizontal drag gets a base only when the player exists and is prepared; otherwise
            // the base stays at zero.
            player.position = player.player.getCurrentPosition();
            volume = player.position;
        }
    }

    public final void onScrollMove(int direction, float value) {
        if (direction == UCSurfaceLayout.STATUS_VERTICAL) {
            UcMediaPlayer.slideVolume(player, volume, value);
        } else if (player.seekOnPrepare) {
            if (player.prepared) {
                UcMediaPlayer.slidePosition(player, volume, value);
            }
        }
    }

    public final void onScrollEnd(int direction, float value) {
        if (direction == UCSurfaceLayout.STATUS_VERTICAL) {
            UcMediaPlayer.slideVolume(player, volume, value);
            player.currentVolume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Example: 5 at the start and 8 at the end gives 5 - 8 < 0, so v35 is reported. An
            // unchanged volume falls through to v36.
            if (volume - player.currentVolume < 0) {
                StatsReporter.report("v35");
            } else {
                StatsReporter.report("v36");
            }
            player.hideSlideLayoutDelayed();

        } else {
            // Exceptions from the seek are swallowed, so the gesture still ends without a report.
            try {
                if (player.seekOnPrepare && player.player != null) {
                    if (player.prepared) {
                        UcMediaPlayer.slidePosition(player, volume, value);
                        player.player.seekTo(player.position);
                        player.seekBar.setProgress(player.position);
                        if (volume - player.position < 0) {
                            StatsReporter.report("v33");
                        } else {
                            StatsReporter.report("v34");
                        }
                    }
                    player.hideSlideLayoutDelayed();
                }
            } catch (Exception ex) {
            }
        }
        volume = 0;
    }

}
