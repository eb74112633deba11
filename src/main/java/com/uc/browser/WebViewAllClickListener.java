/*
 * Dialog button that submits the web view's select list with index 0 and flag true, closes the web
 * core's select dialog, and dismisses this dialog. With no web core it only dismisses.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewAllClickListener implements android.content.DialogInterface.OnClickListener
{

    WebViewAllClickListener(WebViewJUC webviewjuc)
    {
        webView = webviewjuc;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(webView.webCore != null)
        {
            webView.webCore.submitSelectResult(0, webView.menuItems, true);
            webView.webCore.closeSelectDialog();
        }
        dialoginterface.dismiss();
    }

    private WebViewJUC webView;
}
