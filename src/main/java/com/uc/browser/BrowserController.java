package com.uc.browser;

import android.app.Activity;

import unnamed.AppContext;
import unnamed.MessageBus;

/**
 * The hub controller that most messages reach. Its static side is the message hub the views use:
 * posts are queued on the bus (MessageBus), the value calls are delivered at once.
 */
public class BrowserController extends AppContext {
    private static BrowserController instance;

    public BrowserController(Activity activity) {
        instance = this;
    }

    public static BrowserController getInstance() {
        return instance;
    }

    public static void postMessageNoArgs(int what) {
        MessageBus.sendMessage(what, 0, 0, null, 0L);
    }

    public static void postMessage(int what, Object obj) {
        MessageBus.sendMessage(what, 0, 0, obj, 0L);
    }

    public static void postMessage(int what, int arg1, Object obj) {
        MessageBus.sendMessage(what, arg1, 0, obj, 0L);
    }

    public static void postMessage(int what, int arg1, int arg2, Object obj) {
        MessageBus.sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void postMessageWithArgs(int what, int arg1, int arg2, Object obj) {
        MessageBus.sendMessage(what, arg1, arg2, obj, 0L);
    }

    public static void postMessageDelayed(int what, int arg1, long delayMillis) {
        MessageBus.sendMessage(what, arg1, 0, null, delayMillis);
    }

    public static void sendMessageDelayed(int what, int arg1, long delayMillis) {
        MessageBus.sendMessage(what, arg1, 0, null, delayMillis);
    }

    public static void sendMessage(int what) {
        MessageBus.sendMessage(what, 0, 0, null, 0L);
    }

    /** Delivers at once and returns the first handler's answer. */
    public static Object getMessageValue(int what) {
        return MessageBus.dispatchMessage(what, 0, 0, null);
    }

    /** Delivers the value at once and returns the first handler's answer. */
    public static Object sendMessageValue(int what, Object obj) {
        return MessageBus.dispatchMessage(what, 0, 0, obj);
    }

    public static Object dispatchMessage(int what) {
        return MessageBus.dispatchMessage(what, 0, 0, null);
    }

    /** Drops the queued messages with this id. */
    public static void removeMessage(int what) {
        MessageBus.removeMessages(what);
    }

    public static void cancelMessage(int what) {
        MessageBus.removeMessages(what);
    }
}
