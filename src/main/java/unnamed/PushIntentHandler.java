package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

/**
 * Opens the address of a LOADURL intent: launcher shortcuts (extra UC_LOADURL) and push or
 * notification taps (data or extra "url", command "tp", window "policy", kind "type_push" and
 * message type "msg_t"). It comes at launch (HANDLE_INTENT) or later (NEW_INTENT).
 */
public final class PushIntentHandler extends AppContext {
    public static final String ACTION_LOADURL = "com.uc.browser.intent.action.LOADURL";
    /** The only command the senders put in "tp": open the notification's address. */
    private static final String OPEN_URL_COMMAND = "UCM_OPEN_FB_NOTIF_URL";

    public PushIntentHandler() {
        registerMessage(MessageIds.HANDLE_INTENT);
        registerMessage(MessageIds.NEW_INTENT);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if ((msg.what == MessageIds.HANDLE_INTENT || msg.what == MessageIds.NEW_INTENT)
                && msg.obj instanceof Intent)
            handleIntent((Intent) msg.obj);
    }

    private static void handleIntent(Intent intent) {
        if (!ACTION_LOADURL.equals(intent.getAction()))
            return;
        String command = intent.getStringExtra("tp");
        if (command != null && !OPEN_URL_COMMAND.equals(command))
            return;
        // The data may carry tracking parameters added to the plain "url" extra, so it comes first.
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url))
            url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url))
            url = intent.getStringExtra("UC_LOADURL");
        if (TextUtils.isEmpty(url))
            return;
        Bundle extras = intent.getExtras();
        int pushType = intent.getIntExtra("type_push", 0);
        if (pushType != 0) {
            AppState.recordStat("_pclk" + pushType);
            if (extras != null && extras.get("msg_t") != null)
                AppState.recordStat("_pclk" + pushType + "_" + extras.get("msg_t"));
        }
        // A new window, shown; at the window limit "UCM_REUSE_WHEN_MAX" takes the current one.
        String policy = intent.getStringExtra("policy");
        com.uc.browser.BrowserController hub = com.uc.browser.BrowserController.getInstance();
        if (policy != null && policy.indexOf("UCM_NEW_WINDOW") >= 0 && (hub == null || hub.hasWindows()
                || policy.indexOf("UCM_REUSE_WHEN_MAX") < 0))
            MessageBus.post(MessageIds.OPEN_URL_IN_WINDOW, 1, 0, url);
        else
            MessageBus.post(MessageIds.OPEN_URL, -1, -1, url);
    }
}
