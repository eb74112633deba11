/*
 * Drives the SystemBroadcastReceiver singleton through a small state byte while handling init,
 * register, unregister and connection-monitor messages. Bridge events received while
 * ActivityBrowser.trackingEnabled is set become register or unregister messages, true meaning
 * register. MSG_UNREGISTER is also handled synchronously in dispatchMessage.
 */
package com.uc.bordcast;

import android.os.Message;

import com.uc.browser.ActivityBrowser;

import unnamed.AppContext;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.MessageBus;
import unnamed.MessageIds;

public final class ReceiverController extends AppContext {

    private SystemBroadcastReceiver receiver;
    private ConnectionMonitor monitor;
    /**
     * 0 new, 1 filter built, 2 registered, 3 unregistered.
     */
    private byte state = 0;

    public ReceiverController() {
        registerMessage(MessageIds.MSG_INIT);
        registerMessage(MessageIds.MSG_REGISTER);
        registerMessage(MessageIds.MSG_UNREGISTER);
        registerMessage(MessageIds.MSG_START_MONITOR);
        registerMessage(MessageIds.MSG_STOP_MONITOR);

        EventBus.getInstance().register(this, EventBus.bridgeKey);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == MessageIds.MSG_INIT) {
            // The filter is built only on the first init; later inits only set the state.
            if (0 == state) {
                receiver = SystemBroadcastReceiver.getInstance();
                receiver.initFilter();
            }
            state = 1;
        } else if (msg.what == MessageIds.MSG_REGISTER) {
            // Registers only from the built or unregistered states, so a second register message
            // while registered does nothing.
            if (1 == state || 3 == state) {
                if (null != receiver) {
                    receiver.register(context);
                }
                state = 2;
            }
        } else if (msg.what == MessageIds.MSG_UNREGISTER) {
            unregisterReceiver();
        } else if (msg.what == MessageIds.MSG_START_MONITOR) {
            // Each start makes a new monitor, replacing the field's previous one.
            monitor = new ConnectionMonitor(context);
            monitor.start();
        } else if (msg.what == MessageIds.MSG_STOP_MONITOR) {
            monitor.stop();
        }
    }

    @Override
    public final Object dispatchMessage(Message msg) {
        // Unregister runs immediately and reports true; every other message goes to the
        // superclass.
        if (msg.what == MessageIds.MSG_UNREGISTER) {
            unregisterReceiver();
            return true;
        } else {
            return super.dispatchMessage(msg);
        }
    }

    private void unregisterReceiver() {
        // Acts only while registered and moves to 3, which lets a later register message run
        // again.
        if (2 == state) {
            receiver.unregister();
            state = 3;
        }
    }

    @Override
    public final void onEvent(Event e) {
        super.onEvent(e);
        if (ActivityBrowser.trackingEnabled && e.type == EventBus.bridgeKey) {
            // The event data must be a Boolean; true registers and false unregisters.
            if (((Boolean) e.data).booleanValue()) {
                MessageBus.send(MessageIds.MSG_REGISTER);
            } else {
                MessageBus.send(MessageIds.MSG_UNREGISTER);
            }
        }
    }

}
