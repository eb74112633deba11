/*
 * Listens for the minute tick and battery-change broadcasts and turns them into updates on the
 * controller's player: a clock refresh on each tick, and on a battery change either the charging
 * icon or one of three level icons picked from the percentage.
 */
package com.uc.browser.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.uc.browser1042.handler400.R;

/**
 * 接收电量和时间变化的广播，用来更新时间显示和电量显示。
 */
final class BatteryReceiver extends BroadcastReceiver {
    /**
     * Read only inside onReceive, so the controller's player must be set by the time a broadcast
     * arrives.
     */
    private MediaPlayerController controller;

    BatteryReceiver(MediaPlayerController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            controller.player.updateClock();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Charging takes precedence, and the charging icon is shown whatever the level is.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                controller.player.setElectricPowerImageResource(R.drawable.electric_power_charging);
            } else {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // When either extra is missing, the icon is left as it was.
                if (level != -1 && scale != -1) {
                    int percent = -1;
                    // Example: level 45 of scale 100 gives 45, so the half icon. A zero scale
                    // leaves percent at -1, which falls into the warning case.
                    if (level >= 0 && scale > 0) {
                        percent = (level * 100) / scale;
                    }
                    if (percent < 20) {
                        controller.player.setElectricPowerImageResource(R.drawable.electric_power_warn);
                    } else if (percent < 70) {
                        controller.player.setElectricPowerImageResource(R.drawable.electric_power_half);
                    } else {
                        controller.player.setElectricPowerImageResource(R.drawable.electric_power_full);
                    }
                }
            }

        }

    }
}
