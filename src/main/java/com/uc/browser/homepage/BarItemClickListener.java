/*
 * Handles taps on ViewMainBar's strip items. When a BrowserController exists, it first posts a
 * generic click message and a bar-state message, then switches on the tapped item id. The ids
 * match those ViewMainBar.initItems gives its items. Each case posts or calls the browser action
 * for its item and records a stat key, and most cases also send bar command 1 when the toolbar is
 * shown. Ids with no case get only the two leading messages.
 */
package com.uc.browser.homepage;

import com.uc.browser.BrowserController;
import com.uc.widget.ItemClickListener;

import unnamed.MessageIds;
import unnamed.StatCollector;

final class BarItemClickListener implements ItemClickListener {

    @Override
    public final void onItemClick2(int itemId) {
        // Every action needs the controller; without one the tap is ignored entirely, including
        // the leading messages.
        BrowserController engine = BrowserController.getInstance();
        if (engine != null) {

            if (engine != null) {
                BrowserController.postMessageNoArgs(MessageIds.BAR_ITEM_CLICKED);
            }

            // Posted before the switch, so it goes out for every id, known or not, with arguments
            // 0 and false.
            BrowserController.postMessage(MessageIds.BAR_ITEM_STATE, 0, Boolean.valueOf(false));

            switch (itemId) {
                // historyItem's id in ViewMainBar.initItems.
                case 10070:
                    BrowserController.postMessageNoArgs(MessageIds.OPEN_HISTORY);

                    if (true == engine.isToolbarShown()) {
                        ViewMainBar.sendBarCommand(1);
                    }
                    StatCollector.recordOnce("ms01");
                    engine.dismissPageList();
                    break;
                    

                // backItem is built with 10059 and favoriteItem with 10060, so a tap on either
                // posts OPEN_FAVORITES.
                case 10059:
                case 10060:
                    BrowserController.postMessageNoArgs(MessageIds.OPEN_FAVORITES);
                    if (true == engine.isToolbarShown()) {
                        ViewMainBar.sendBarCommand(1);
                    }
                    StatCollector.recordOnce("ms01");
                    engine.dismissPageList();
                    break;
                    

                // Unlike the cases above, this one posts no message: it calls enableForward on the
                // controller before reloadPage.
                case 10061:
                    if (true == engine.isToolbarShown()) {
                        ViewMainBar.sendBarCommand(1);
                    }
                    StatCollector.recordOnce("ms02");
                    engine.enableForward();
                    engine.reloadPage();
                    engine.dismissPageList();
                    break;
                    
                // shortcutButton's id; the bar command goes out before GO_HOME and HOME_OPENED,
                // which are posted in that order.
                case 10066:
                    if (true == engine.isToolbarShown()) {
                        ViewMainBar.sendBarCommand(1);
                    }
                    BrowserController.postMessageNoArgs(MessageIds.GO_HOME);
                    BrowserController.postMessageNoArgs(MessageIds.HOME_OPENED);
                    StatCollector.recordOnce("ms05");
                    engine.dismissPageList();
                    break;

                // settingsItem's id toggles the toolbar: it shows it when hidden, and otherwise
                // sends command 0 rather than the 1 the other cases send.
                case 10067:
                    if (!engine.isToolbarShown()) {
                        ViewMainBar.showToolbar();
                    } else {
                        ViewMainBar.sendBarCommand(0);
                    }
                    engine.dismissPageList();
                    StatCollector.recordOnce("ms03");
                    break;
                  

                // SHOW_WINDOW_LIST is posted even without a window list; the toggle, bar command
                // and stat record happen only when getWindowList is non-null. This case calls
                // togglePageList, not dismissPageList.
                case 10071:
                    BrowserController.postMessageNoArgs(MessageIds.SHOW_WINDOW_LIST);
                    if (engine.getWindowList() != null) {
                        engine.togglePageList();
                        if (true == engine.isToolbarShown()) {
                            ViewMainBar.sendBarCommand(1);
                        }
                        StatCollector.recordOnce("ms04");
                    }
                    break;

            }
        }
    }

}
