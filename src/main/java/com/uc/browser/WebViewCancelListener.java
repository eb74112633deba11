/*
 * Dialog button handler that cancels the pending selection in the web core and then dismisses the
 * dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewCancelListener implements DialogInterface.OnClickListener {
    private WebViewJUC webView;

    WebViewCancelListener(WebViewJUC paramWebViewJUC) {
        this.webView = paramWebViewJUC;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.webView.webCore.cancelSelection();
        paramDialogInterface.dismiss();
    }
}
