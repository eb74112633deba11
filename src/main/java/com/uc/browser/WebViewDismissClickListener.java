/*
 * Closes the web core's select dialog and dismisses the Android dialog without submitting a
 * choice, with the same steps as WebViewCancelClickListener.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewDismissClickListener implements android.content.DialogInterface.OnClickListener
{

    WebViewDismissClickListener(WebViewJUC webviewjuc)
    {
        webView = webviewjuc;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        webView.webCore.closeSelectDialog();
        dialoginterface.dismiss();
    }

    private WebViewJUC webView;
}
