package com.uc.browser;

import android.os.Message;

import unnamed.AppContext;
import unnamed.MessageIds;

/**
 * The menu's own bus controller: MSG_MENU_COMMAND, and the address dialog opening (from the menu's
 * own bar, say), close the menu if it is still up. It joins the
 * message bus when made, so the menu keeps no reference to it. (MSG_TOGGLE_MENU is the
 * controller's.)
 */
final class MenuDialogHandler extends AppContext {
    private final MenuDialog menu;

    MenuDialogHandler(MenuDialog menu) {
        this.menu = menu;
        registerMessage(MessageIds.MSG_MENU_COMMAND);
        registerMessage(MessageIds.ADDRESS_DIALOG_SHOWN);
    }

    @Override
    public Object dispatchMessage(Message msg) {
        if ((msg.what == MessageIds.MSG_MENU_COMMAND || msg.what == MessageIds.ADDRESS_DIALOG_SHOWN) && !menu.isHidden()) {
            menu.dismissMenu();
        }
        return null;
    }
}
