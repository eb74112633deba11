package com.uc.bordcast;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import unnamed.NetworkInfo;

/**
 * Watches the mobile data connection while started and refreshes NetworkInfo whenever its state
 * changes (connecting, connected, suspended, gone), which the connectivity broadcast alone does
 * not report.
 */
final class ConnectionMonitor extends PhoneStateListener {
    private final Context context;
    private boolean listening = false;

    ConnectionMonitor(Context context) {
        this.context = context;
    }

    final void start() {
        listen(PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        listening = true;
    }

    final void stop() {
        if (listening) {
            listen(PhoneStateListener.LISTEN_NONE);
            listening = false;
        }
    }

    private void listen(int events) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null)
                manager.listen(this, events);
        } catch (RuntimeException e) {
            // no telephony, or not allowed: the broadcast still reports the changes
        }
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        NetworkInfo.refresh(context);
    }
}
