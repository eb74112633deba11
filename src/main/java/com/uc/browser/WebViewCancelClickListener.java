/*
 * Cancel button of the web core's select dialog. It closes that dialog in the core and dismisses
 * the Android dialog, without submitting any choice.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewCancelClickListener implements android.content.DialogInterface.OnClickListener
{

    WebViewCancelClickListener(WebViewJUC webviewjuc)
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
