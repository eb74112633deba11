/*
 * Shares the current page through the share target picked from a list of ResolveInfo entries. The
 * dialog is dismissed first. Sharing continues only when the current window reports false for both
 * isStartPageCurrent and isCurrentReady. The URL is then stored under "shurl", and the title and
 * URL go to the owner's handleShareTarget along with the target's package and activity name.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

import unnamed.AppState;

/**
 * Called when the respective share target is pressed
 */
final class ShareTargetClickListener implements DialogInterface.OnClickListener {
    private BrowserController owner;
    /**
     * Must be ordered like the dialog's entries, because which is used directly as the index.
     */
    private List items;

    ShareTargetClickListener(BrowserController owner, List items) {
        super();
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ResolveInfo resolve = (ResolveInfo) items.get(which);
        
        if (resolve != null && owner.browserView != null) {
            WindowUCWeb webpage = owner.browserView.getCurrentWindow();
            if (webpage != null
                    && !webpage.isStartPageCurrent()
                    && !webpage.isCurrentReady()) {
                
                String url = webpage.getCurrentUrl();
                AppState.put("shurl", url);
                
                String title = webpage.getCurrentTitle();
                // Nothing is shared when the title or URL is empty, though the URL has already
                // been stored. Example: title T and URL U give the text "T U" followed by
                // TITLE_SEPARATOR.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                	String shareTitle = title;
                	String shareText = title + " " + url + BrowserController.TITLE_SEPARATOR;
                	owner.handleShareTarget(shareTitle, shareText, resolve.activityInfo.packageName, resolve.activityInfo.name);
                }
            }
        }
    }
}
