/*
 * Rebuilds the popup context menu of a zoomable web view after a word-selection attempt reports
 * its result.
 */
package com.uc.browser;

import unnamed.PopupMenuAdapter;

public final class ContextMenuHelper
{
    /**
     * A true flag turns the select-copy item off. The menu is rebuilt only for views whose id the
     * activity has registered, and the popup adapter is created on first use.
     */
    public final void updateContextMenu(boolean flag)
    {
        zoomView.setNeedSelectCopyMenuItem(!flag);
        Integer integer = Integer.valueOf(zoomView.getId());
        if(menu.registeredViewIds.contains(integer))
        {
            if(menu.contextMenu == null)
                menu.contextMenu = new PopupMenuAdapter(menu);
            menu.onCreateContextMenu(menu.contextMenu, zoomView, null);
        }
    }

    ContextMenuHelper(ActivityWithUCMenu activitywithucmenu, WebViewZoom webviewzoom)
    {
        menu = activitywithucmenu;
        zoomView = webviewzoom;
    }

    private ActivityWithUCMenu menu;
    private WebViewZoom zoomView;
}
