/*
 * Runs after a shortcut tap. It picks the dismiss code and delay from the shortcut's action id,
 * runs the dialog's dismissAction, which posts the dismiss message with those values, and then
 * posts the action id itself to BrowserController.
 */
package com.uc.browser;

import unnamed.MessageIds;

final class ShortcutClickTask
    implements Runnable
{
    private ShortcutDialog dialog;
    private ShortcutItem shortcut;

    ShortcutClickTask(ShortcutDialog paramShortcutDialog, ShortcutItem paramShortcutItem)
    {
        this.dialog = paramShortcutDialog;
        this.shortcut = paramShortcutItem;
    }

    @Override
    public final void run()
    {
        // The delayed action gets code 1 and a 300 ms delay; the three undelayed ones get code 0
        // and no delay. Any other id keeps whatever values the dialog already holds.
        if (MessageIds.DELAYED_SHORTCUT_ACTION == this.shortcut.actionId)
        {
            this.dialog.actionCode = 1;
            this.dialog.delayMs = 300L;
        }
        else if (MessageIds.UNDELAYED_SHORTCUT_ACTION == this.shortcut.actionId)
        {
            this.dialog.actionCode = 0;
            this.dialog.delayMs = 0L;
        }
        else if (MessageIds.UNDELAYED_SHORTCUT_ACTION_2 == this.shortcut.actionId)
        {
            this.dialog.actionCode = 0;
            this.dialog.delayMs = 0L;
        }
        else if (MessageIds.UNDELAYED_SHORTCUT_ACTION_3 == this.shortcut.actionId)
        {
            this.dialog.actionCode = 0;
            this.dialog.delayMs = 0L;
        }
        // The dismiss message is posted before the shortcut's own action message.
        this.dialog.dismissAction.run();
        BrowserController.getInstance().postMessageNoArgs(this.shortcut.actionId);
    }
}
