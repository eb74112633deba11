/*
 * Reacts to three bus messages registered in the constructor: one clears this app's saved default
 * for web links when it is the current handler, one starts a VIEW intent for a web address and
 * shows a toast, and one queues a popup asking to become the default. The prompt fires only
 * through shouldPromptDefault. Both the prompt and the clear case judge default status the same
 * way: they resolve a VIEW intent for a fixed http address and compare the resolved activity's
 * class name with a fixed one.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.widget.Toast;

import com.uc.browser1042.handler400.R;

/**
 * Handle default browser messages and prompt default browser settings with popups
 * 
 */
public final class DefaultBrowserHandler extends AppContext {
    public DefaultBrowserHandler() {
        registerMessage(MessageIds.CLEAR_DEFAULT_BROWSER);
        registerMessage(MessageIds.SET_DEFAULT_BROWSER);
        registerMessage(MessageIds.PROMPT_DEFAULT_BROWSER);
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageIds.CLEAR_DEFAULT_BROWSER) {
            try {
                Uri uri = Uri.parse("http://www.vendor.example");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                // When nothing resolves, resolveActivity returns null, the dereference throws, and
                // the empty catch ends the case with nothing cleared.
                if (resolveInfo.activityInfo.name.equals("com.uc.browser.ActivityBrowser")) {
                    context.getPackageManager().clearPackagePreferredActivities(resolveInfo.activityInfo.packageName);
                }
            } catch (Throwable e) {
            }
        } else if (msg.what == MessageIds.SET_DEFAULT_BROWSER) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://www.vendor.example"));
            AndroidUtil.startActivitySafely(context, intent);
            // The length argument 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, ThemeManager.getInstance().getString(210), 1).show();
        } else if (msg.what == MessageIds.PROMPT_DEFAULT_BROWSER && shouldPromptDefault()) {
            PopupData data = new PopupData();
            data.delay = 10;
            data.type = 1;
            data.getClass();
            data.content = new ItemDisplay();
            data.content.title = ThemeManager.getInstance().getString(209);
            data.getClass();
            Payload ok = new Payload();
            ok.text = ThemeManager.getInstance().getString(19);
            data.getClass();
            Payload cancel = new Payload();
            cancel.text = ThemeManager.getInstance().getString(20);
            cancel.type = ButtonStyle.SET_DEFAULT;
            // Button order depends on the platform version: from Android 4.0 on, ok comes first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                data.items.add(ok);
                data.items.add(cancel);
            } else {
                data.items.add(cancel);
                data.items.add(ok);
            }
            MessageBus.sendMessage(MessageIds.SHOW_POPUP, 0, 0, data, 2000L);
            // The bottom offset is the control bar height, sent with the same final argument of
            // 2000 as the popup message.
            MessageBus.sendMessage(MessageIds.POPUP_BOTTOM_OFFSET, 0, 0, Integer.valueOf(ThemeManager.getInstance().getDimension(R.dimen.controlbar_height)), 2000L);
        }
    }

    public static boolean shouldPromptDefault() {
        // The count must equal 10 exactly, so a count of 9 or 11 gives false; the package manager
        // lookup runs only when the count matches.
        return Settings3.getInstance().getLoginCount() == 10 && !isDefaultBrowser();
    }

    public static boolean isDefaultBrowser() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example"));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        // Unlike the clear path, this checks for null and returns false when no activity resolves.
        return resolveInfo != null && "com.uc.browser.ActivityBrowser".equals(resolveInfo.activityInfo.name);
    }
}
