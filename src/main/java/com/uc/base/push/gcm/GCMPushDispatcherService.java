/*
 * Receives GCM library callbacks and re-broadcasts each one inside this app as a dispatch intent.
 * The intent carries a "gcm_event" name plus a payload under the same key, which
 * GCMBusinessBaseService.onHandleIntent unpacks. Each override maps one callback to an event name:
 * error, message, delete_message, registered, unregistered, send_error and message_sent. Broadcast
 * failures are swallowed.
 */
package com.uc.base.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.uc.base.push.PushConfig;

import unnamed.PlayerConfig;

public class GCMPushDispatcherService extends GCMBaseIntentService {

    @Override
    protected final String[] a() {
        return PushConfig.senderIds;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent skips super.onStart entirely.
        if (null != intent) {
            super.onStart(intent, startId);
        }
    }

    @Override
    protected final void a(Context context, String s) {
        broadcastEvent(context, "error", s);
    }

    @Override
    protected final void a(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        Intent dispatch = createDispatchIntent(context);
        dispatch.putExtra("gcm_event", "message");
        dispatch.putExtra("from", from);
        // The whole incoming intent is parcelled under "message", which the base service reads
        // back with getParcelableExtra and passes to onMessage.
        dispatch.putExtra("message", intent);
        try {
            context.sendBroadcast(dispatch);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void a(Context context, int i) {
        // The int payload is sent as its decimal string, for example 3 becomes "3".
        String message = String.valueOf(i);
        broadcastEvent(context, "delete_message", message);
    }

    @Override
    protected final void b(Context context, String s) {
        broadcastEvent(context, "registered", s);
    }

    @Override
    protected final void c(Context context, String s) {
        broadcastEvent(context, "unregistered", s);
    }

    @Override
    protected final void b(String msg) {
        broadcastEvent(getApplicationContext(), "send_error", msg);
    }

    @Override
    protected final void a(String msg) {
        broadcastEvent(getApplicationContext(), "message_sent", msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerConfig.setMode(2);
    }

    private static Intent createDispatchIntent(Context cxt) {
        Intent intent = new Intent("com.uc.action.push.gcm.dispatch");
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage(cxt.getPackageName());
        return intent;
    }

    private static void broadcastEvent(Context cxt, String key, String value) {
        Intent dispatch = createDispatchIntent(cxt);
        dispatch.putExtra("gcm_event", key);
        // The payload key equals the event name, matching the base service's getStringExtra(event)
        // lookup.
        dispatch.putExtra(key, value);
        try {
            cxt.sendBroadcast(dispatch);
        } catch (Exception e) {
        }
    }

}
