package unnamed;

import android.os.Message;

/**
 * Drives ReceiverController: when startup has finished it sets up the system broadcast receiver,
 * registers it and starts the connection monitor; when the activity goes away it stops both.
 */
public final class MonitorProcess extends AppContext {
    private boolean started = false;

    public MonitorProcess() {
        registerMessage(MessageIds.STARTUP_COMPLETE);
        registerMessage(MessageIds.ACTIVITY_DESTROYED);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageIds.STARTUP_COMPLETE && !started) {
            started = true;
            MessageBus.post(MessageIds.MSG_INIT);
            MessageBus.post(MessageIds.MSG_REGISTER);
            MessageBus.post(MessageIds.MSG_START_MONITOR);
        } else if (msg.what == MessageIds.ACTIVITY_DESTROYED && started) {
            // The receiver goes at once (ReceiverController answers MSG_UNREGISTER when
            // dispatched); the monitor stops on the queue. Stop only after a start, since
            // ReceiverController has no monitor before that.
            started = false;
            MessageBus.dispatchMessage(MessageIds.MSG_UNREGISTER);
            MessageBus.post(MessageIds.MSG_STOP_MONITOR);
        }
    }
}
