package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * The message bus between the controllers (AppContext subclasses). Posting or sending queues an
 * android.os.Message (what, arg1, arg2, obj) on the main looper; when it runs, every controller
 * that accepts the id gets handleMessage, in the order the controllers were created. Dispatching
 * delivers at once to their dispatchMessage and returns the first non-null result.
 * The many names below are the spellings the callers use; each is the same queueing call.
 */
public final class MessageBus {
    /** Every controller created so far, in creation order. */
    private static final ArrayList controllers = new ArrayList();
    private static Handler handler;

    static synchronized void addController(AppContext controller) {
        controllers.add(controller);
    }

    /** Takes a controller off the bus (its activity is gone). */
    public static synchronized void removeController(AppContext controller) {
        controllers.remove(controller);
    }

    /** Forgets every controller and drops queued messages (a new activity starts over). */
    static synchronized void reset() {
        controllers.clear();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private static synchronized Object[] receivers(int what) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < controllers.size(); i++) {
            AppContext controller = (AppContext) controllers.get(i);
            if (controller.acceptsMessage(what))
                list.add(controller);
        }
        return list.toArray();
    }

    /** Back over the main view: asks the controllers in creation order; true when one used it. */
    public static boolean handleBack() {
        Object[] list;
        synchronized (MessageBus.class) {
            list = controllers.toArray();
        }
        for (int i = 0; i < list.length; i++) {
            if (((AppContext) list[i]).handleBack())
                return true;
        }
        return false;
    }

    private static synchronized Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    deliver(msg);
                    return true;
                }
            });
        return handler;
    }

    static void deliver(Message msg) {
        Object[] list = receivers(msg.what);
        for (int i = 0; i < list.length; i++)
            ((AppContext) list[i]).handleMessage(msg);
    }

    /**
     * Queues the message; a delay of 0 or less runs it on the next turn of the main looper.
     */
    public static void sendMessage(int what, int arg1, int arg2, Object obj, long delayMillis) {
        Handler h = getHandler();
        h.sendMessageDelayed(h.obtainMessage(what, arg1, arg2, obj), Math.max(0L, delayMillis));
    }

    public static void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj, 0L);
    }

    public static void sendMessage(int what) {
        sendMessage(what, 0, 0, null, 0L);
    }

    public static void sendMessageDelayed(int what, long delayMillis) {
        sendMessage(what, 0, 0, null, delayMillis);
    }

    public static void sendEmptyMessage(int what) {
        sendMessage(what, 0, 0, null, 0L);
    }

    public static void sendWithArgs(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void send(int what) {
        sendMessage(what, 0, 0, null, 0L);
    }

    public static void send(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void post(int what) {
        sendMessage(what, 0, 0, null, 0L);
    }

    public static void post(int what, Object obj) {
        sendMessage(what, 0, 0, obj, 0L);
    }

    public static void post(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void postDelayed(int what, long delayMillis) {
        sendMessage(what, 0, 0, null, delayMillis);
    }

    public static void postDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        sendMessage(what, arg1, arg2, obj, delayMillis);
    }

    public static void postMessage(int what) {
        sendMessage(what, 0, 0, null, 0L);
    }

    public static void postMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj, 0L);
    }

    public static void postMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void postMessageWithData(int what, int arg1, int arg2, Object obj) {
        sendMessage(what, arg1, arg2, obj, 0L);
    }

    /** Drops the queued, not yet delivered messages with this id. */
    public static void removeMessages(int what) {
        getHandler().removeMessages(what);
    }

    public static boolean hasMessages(int what) {
        return getHandler().hasMessages(what);
    }

    /**
     * Delivers at once, on the calling thread, to dispatchMessage of every controller that
     * accepts the id. All of them get it; the first non-null result is returned.
     */
    public static Object dispatchMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain(null, what, arg1, arg2, obj);
        Object result = null;
        Object[] list = receivers(what);
        for (int i = 0; i < list.length; i++) {
            Object value = ((AppContext) list[i]).dispatchMessage(msg);
            if (result == null)
                result = value;
        }
        msg.recycle();
        return result;
    }

    public static Object dispatchMessage(int what, Object obj) {
        return dispatchMessage(what, 0, 0, obj);
    }

    public static Object dispatchMessage(int what) {
        return dispatchMessage(what, 0, 0, null);
    }
}
