/*
 * Posts the dismiss message with the dialog's actionCode and delayMs, read when run() executes, so
 * values set by ShortcutClickTask just before are the ones used.
 */
package com.uc.browser;

import unnamed.MessageIds;

final class DelayedReportTask implements Runnable
{
    private ShortcutDialog dialog;

    DelayedReportTask(ShortcutDialog paramShortcutDialog)
    {
        this.dialog = paramShortcutDialog;
    }

    @Override
    public final void run()
    {
        BrowserController.getInstance().postMessageDelayed(MessageIds.SHORTCUT_DISMISS_MESSAGE, dialog.actionCode, dialog.delayMs);
    }
}
