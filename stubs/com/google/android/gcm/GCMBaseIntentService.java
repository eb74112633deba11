package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base intent service (its names obfuscated as the app
 * calls them). It turns the GCM REGISTRATION and RECEIVE intents into the callbacks below.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /** The sender ids the app registers with. */
    protected abstract String[] a();

    /** A registration or unregistration error. */
    protected abstract void a(Context context, String errorId);

    /** A message from a sender. */
    protected abstract void a(Context context, Intent intent);

    /** The server deleted this many pending messages. */
    protected abstract void a(Context context, int total);

    /** Registered with this id. */
    protected abstract void b(Context context, String registrationId);

    /** Unregistered; the id that was dropped. */
    protected abstract void c(Context context, String registrationId);

    /** An upstream message could not be sent. */
    protected void b(String messageId) {
    }

    /** An upstream message was sent. */
    protected void a(String messageId) {
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String id = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (id != null) {
                b(context, id);
            } else if (unregistered != null) {
                c(context, unregistered);
            } else if (error != null) {
                a(context, error);
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            String type = intent.getStringExtra("message_type");
            if (type == null || "gcm".equals(type)) {
                a(context, intent);
            } else if ("deleted_messages".equals(type)) {
                String total = intent.getStringExtra("total_deleted");
                int count = 0;
                try {
                    count = Integer.parseInt(total);
                } catch (Exception e) {
                }
                a(context, count);
            } else if ("send_error".equals(type)) {
                b(intent.getStringExtra("google.message_id"));
            } else if ("send_event".equals(type)) {
                a(intent.getStringExtra("google.message_id"));
            }
        }
    }
}
