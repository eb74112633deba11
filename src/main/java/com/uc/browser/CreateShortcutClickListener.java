/*
 * Creates a launcher shortcut that starts the app's own launch intent, titled from app_name_dot
 * and using the bbicon icon, then dismisses the dialog.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.uc.browser1042.handler400.R;

/*
 * Adds a launcher shortcut for the browser when the dialog button is pressed.
 */
final class CreateShortcutClickListener implements DialogInterface.OnClickListener {
    private BrowserController owner;

    CreateShortcutClickListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int itemIndex) {

        Context context = owner.browserActivity;
        try {
            String title = context.getString(R.string.app_name_dot);
            // getLaunchIntentForPackage can return null. That exception, like any other thrown in
            // this block, is caught and the shortcut is skipped, but the dialog is still dismissed
            // below.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(270532608);
			com.google.android.gcm.AppUtils
					.addShortcut(context,
							title,
							Intent.ShortcutIconResource.fromContext(
									context, R.drawable.bbicon),
							intent);
        } catch (Exception exception) {
        }
        dialog.dismiss();
    }
}
