package com.uc.browser;

import android.os.Message;

import unnamed.AppContext;
import unnamed.MessageIds;

/**
 * The menu's own bus controller: MSG_MENU_COMMAND closes the menu if it is still up. It joins the
 * message bus when made, so the menu keeps no reference to it. (MSG_TOGGLE_MENU is the
 * controller's.)
 */
final class MenuDialogHandler extends AppContext {
    private final MenuDialog menu;

    MenuDialogHandler(MenuDialog menu) {
        this.menu = menu;
        registerMessage(MessageIds.MSG_MENU_COMMAND);
    }

    @Override
    public Object dispatchMessage(Message msg) {
        if (msg.what == MessageIds.MSG_MENU_COMMAND && !menu.isHidden()) {
            menu.dismissMenu();
        }
        return null;
    }
}
