package com.uc.jcore.download.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Vector;

/**
 * The client side of the Messenger link to RemoteDownloadService. Messages sent while the service
 * is not bound wait in a queue until flushPendingMessages. When the binding comes up, the listener
 * gets a message 101; every service reply reaches it on the main thread.
 */
final class DownloadServiceConnection implements ServiceConnection {
    static final String SERVICE_CLASS = "com.uc.jcore.download.service.RemoteDownloadService";

    private final Context context;
    private final ServiceMessageListener listener;
    /* Goes out in msg.replyTo, so that the service can answer. */
    private final Messenger clientMessenger;
    private final Vector pending = new Vector();
    private Messenger serviceMessenger;
    private boolean binding;

    DownloadServiceConnection(Context context, ServiceMessageListener listener) {
        this.context = context;
        this.listener = listener;
        this.clientMessenger = new Messenger(new ReplyHandler(listener));
    }

    public final boolean isConnected() {
        return serviceMessenger != null;
    }

    /** Binds the service, creating it when needed; does nothing while bound or binding. */
    public final void connect() {
        if (serviceMessenger != null || binding) {
            return;
        }
        // Named, not referenced: the service's class lives in the other process.
        Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
        binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public final void send(Message msg) {
        if (serviceMessenger == null) {
            pending.addElement(msg);
            return;
        }
        deliver(msg);
    }

    public final void flushPendingMessages() {
        while (serviceMessenger != null && pending.size() > 0) {
            Message msg = (Message) pending.remove(0);
            deliver(msg);
        }
    }

    private void deliver(Message msg) {
        msg.replyTo = clientMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // The service died; the message waits for the next binding.
            serviceMessenger = null;
            pending.insertElementAt(msg, 0);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binding = false;
        serviceMessenger = new Messenger(service);
        listener.onServiceMessage(Message.obtain(null, 101));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
    }

    /* Hands the service's replies to the listener. */
    private static final class ReplyHandler extends Handler {
        private final ServiceMessageListener listener;

        ReplyHandler(ServiceMessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            listener.onServiceMessage(msg);
        }
    }
}
