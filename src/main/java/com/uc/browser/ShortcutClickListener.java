/*
 * Adds a home-screen shortcut that reopens a URL in the browser, titled with the text the user
 * typed. An empty URL or title shows one message. A URL whose normalized form already has a
 * shortcut shows another. Otherwise an intent with the LOADURL action, loadurl_type 1 and the URL
 * is paired with the site's icon.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.NaviManager;
import unnamed.ThemeManager;
import unnamed.UrlCodec;

/**
 * Called when the OK button of the dialog is pressed, add the site as a shortcut on home screen
 */
final class ShortcutClickListener implements DialogInterface.OnClickListener {
    private EditText edittext;
    private String url;
    private Context context;

    ShortcutClickListener(EditText edittext, String url, Context context) {
        super();
        this.edittext = edittext;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String title = edittext.getText().toString();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            Toast.makeText(context, ThemeManager.getInstance().getString(624), 100).show();
        } else {
            // The duplicate check uses the normalized URL, while the intent below carries the URL
            // exactly as given.
            if (com.google.android.gcm.AppUtils.hasShortcut(context, UrlCodec.normalize(url))) {
                Toast.makeText(BrowserController.sContext,
                        ThemeManager.getInstance().getString(375), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.uc.browser.intent.action.LOADURL");
                intent.putExtra("loadurl_type", 1);
                intent.putExtra("UC_LOADURL", url);
                Bitmap icon = NaviManager.loadSiteIcon(BrowserController.sContext, url);
                // Without a loaded site icon no shortcut is added, and the user gets no message
                // about it.
                if (icon != null) {
					com.google.android.gcm.AppUtils
							.addShortcut(context, title, icon, intent);
                }
                dialog.dismiss();
            }
        }
        // Reached on every path, so the dialog closes whether or not a shortcut was made.
        dialog.dismiss();
    }
}
