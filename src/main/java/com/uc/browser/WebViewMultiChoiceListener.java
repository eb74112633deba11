/*
 * Writes each checkbox change from a multi-choice select dialog into the web view's menu items.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class WebViewMultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener
{
    WebViewMultiChoiceListener(WebViewJUC webviewjuc)
    {
        webView = webviewjuc;
    }

    public final void onClick(DialogInterface dialoginterface, int i, boolean flag)
    {
        // Each item is an Object[] whose slot 2 gets a new one-element int array: 1 for checked, 0
        // for unchecked. Indexes outside the list are ignored.
        if(i >= 0 && i < webView.menuItems.size())
        {
            int j;
            if(flag)
                j = 1;
            else
                j = 0;
            ((Object[])webView.menuItems.get(i))[2] = new int[] { j };
        }
    }

    private WebViewJUC webView;
}
