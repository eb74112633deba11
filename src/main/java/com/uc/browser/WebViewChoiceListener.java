/*
 * Dialog item handler that stores the chosen index on the web view, passes it to the web core when
 * one exists, and dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewChoiceListener implements DialogInterface.OnClickListener {
    private WebViewJUC webView;

    WebViewChoiceListener(WebViewJUC paramWebViewJUC) {
        this.webView = paramWebViewJUC;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.webView.selectedIndex = paramInt;
        // The index is stored even when no core exists, so the view still records the choice.
        if (this.webView.webCore != null)
            this.webView.webCore.selectOption(this.webView.selectedIndex);
        paramDialogInterface.dismiss();
    }
}
