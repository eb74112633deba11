package unnamed;

import android.os.Message;

/**
 * Starts and ends the startup sequence: once every controller exists (ACTIVITY_CREATED) it posts
 * SHOW_LOADING, which StartupController runs through to FINISH_STARTUP; when that posts
 * STARTUP_COMPLETE, the StartupListener given to AppContext.init is told.
 */
public final class InitLoadingHandler extends AppContext {
    public InitLoadingHandler() {
        registerMessage(MessageIds.ACTIVITY_CREATED);
        registerMessage(MessageIds.STARTUP_COMPLETE);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageIds.ACTIVITY_CREATED) {
            MessageBus.post(MessageIds.SHOW_LOADING);
        } else if (msg.what == MessageIds.STARTUP_COMPLETE) {
            StartupListener listener = getStartupListener();
            if (listener != null)
                listener.onStartupDone();
        }
    }
}
