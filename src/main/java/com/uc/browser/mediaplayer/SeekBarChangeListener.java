/*
 * Only changes made by the user update the overlay; the engine seeks once, when the finger lifts,
 * and the 500 ms position tick (handler message 2) is stopped on touch and rearmed afterwards.
 */
package com.uc.browser.mediaplayer;

import android.view.View;
import android.widget.SeekBar;

/**
 * Dragging the position bar: the overlay shows the target ("now/total"), the position tick
 * pauses meanwhile, and the seek is made when the drag ends (where seeking is allowed).
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final UcMediaPlayer player;

    SeekBarChangeListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.cancelHideSlideLayout();
            player.slidePositionLayout.setVisibility(View.VISIBLE);
            player.slideVolumeLayout.setVisibility(View.GONE);
            player.slidePositionText.setVisibility(View.VISIBLE);
            player.slidePositionText.setText(UcMediaPlayer.formatProgressText(player, progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the tick while dragging, since each tick sets the bar's progress to the engine
        // position and would pull the thumb back.
        player.handler.removeMessages(2);
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player.player != null && player.prepared) {
            // When seekOnPrepare is false no seek is made, and the next tick while playing sets
            // the bar back to the engine's position.
            if (player.seekOnPrepare) {
                try {
                    player.position = seekBar.getProgress();
                    player.player.seekTo(player.position);
                } catch (Exception e) {
                }
            }
            // Rearmed only with a prepared engine, the same condition message 2 needs to keep
            // running.
            player.handler.sendEmptyMessageDelayed(2, 500L);
        }
        player.hideSlideLayoutDelayed();
    }
}
