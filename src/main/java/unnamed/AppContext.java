package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.HashSet;

/**
 * Base of the controllers that ActivityBrowser.onCreate creates. Each controller registers the
 * message ids it handles; the bus (messageBus) hands it those messages. Queued messages arrive in
 * handleMessage, whose default passes them on to dispatchMessage; a message dispatched at once
 * arrives only in dispatchMessage, which may return a result.
 */
public abstract class AppContext implements BaseListener, EventListener {
    /** The bus; its methods are static, so MessageBus.x(...) and messageBus.x(...) are one call. */
    public static final MessageBus messageBus = new MessageBus();
    /** The activity, set by init before any controller is created. */
    public static Context context;
    /** The host of the full-screen views, the activity's content view. */
    protected static ViewHost viewManager;
    private static StartupListener startupListener;

    private final HashSet messageIds = new HashSet();

    protected AppContext() {
        MessageBus.addController(this);
    }

    /**
     * Starts over for this activity: forgets earlier controllers and makes the view host its
     * content view. Must run before the controllers are created.
     */
    public static void init(Activity activity, StartupListener listener) {
        MessageBus.reset();
        context = activity;
        startupListener = listener;
        viewManager = new ViewHost(activity);
        activity.setContentView(viewManager.getRoot());
    }

    static StartupListener getStartupListener() {
        return startupListener;
    }

    /** The host that shows overlay popups (AnchorPopup) along with the full-screen views. */
    public static ViewHost getPopupManager() {
        return viewManager;
    }

    /** Subscribes this controller to the id. */
    protected final void registerMessage(int id) {
        synchronized (messageIds) {
            messageIds.add(Integer.valueOf(id));
        }
    }

    /** Whether the bus hands this id to this controller: by default the registered ids. */
    public boolean acceptsMessage(int id) {
        synchronized (messageIds) {
            return messageIds.contains(Integer.valueOf(id));
        }
    }

    /** A queued message. Passes it to dispatchMessage, so both hooks see it. */
    public void handleMessage(Message msg) {
        dispatchMessage(msg);
    }

    /** A message delivered at once; a non-null result answers the sender. */
    public Object dispatchMessage(Message msg) {
        return null;
    }

    /** Shows the view on top of the others, without animation. */
    protected final void showView(View view) {
        viewManager.showView(view, null);
    }

    @Override
    public boolean handleKey(int keyCode) {
        return false;
    }

    /** Back while this controller's view is shown; true when it was used. */
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onAction(byte action) {
    }

    @Override
    public void onEvent(Event event) {
    }
}
