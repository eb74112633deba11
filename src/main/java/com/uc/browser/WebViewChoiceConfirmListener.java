/*
 * Single-choice handler for the web select dialog. It submits the clicked index with flag false to
 * the web core, closes the core's dialog, and dismisses the Android dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewChoiceConfirmListener implements android.content.DialogInterface.OnClickListener
{

    WebViewChoiceConfirmListener(WebViewJUC webviewjuc)
    {
        webView = webviewjuc;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The index is stored on the view even when webCore is null and nothing is submitted.
        webView.selectedIndex = i;
        if(webView.webCore != null)
        {
            webView.webCore.submitSelectResult(webView.selectedIndex, webView.menuItems, false);
            webView.webCore.closeSelectDialog();
        }
        dialoginterface.dismiss();
    }

    private WebViewJUC webView;
}
