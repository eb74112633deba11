/*
 * Forwards a menu item selection to the browser controller as a SELECT_MENU_ITEM message, carrying
 * the index and true, then hides the web view's menu.
 */
package com.uc.browser;

import unnamed.ItemSelectCallback;
import unnamed.MessageIds;

final class WebViewItemCallback implements ItemSelectCallback
{

    WebViewItemCallback(WebViewJUC webviewjuc)
    {
        webView = webviewjuc;
    }

    @Override
    public final void onItemSelected(int i)
    {
        // Without a controller instance nothing happens, and the menu stays open.
        if(BrowserController.getInstance() != null)
        {
            BrowserController.getInstance();
            BrowserController.postMessage(MessageIds.SELECT_MENU_ITEM, i, Boolean.valueOf(true));
            webView.hideMenu();
        }
    }

    private WebViewJUC webView;
}
