/*
 * Runs the confirmed clear: it asks the message loop to wipe the stored history, blanks the system
 * clipboard, empties the list the dialog shows, switches the dialog to its empty view, records a
 * statistic and closes only the confirmation prompt, leaving the clipboard dialog open.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.browser.BrowserController;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

    private ClearClickListener parent; //清空按钮的监听器

    ClearConfirmListener(ClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 判断BrowserController是否为空，然后清空历史
        if (BrowserController.getInstance() != null) {
            // ClipboardMessageHandler clears the stored history when it handles CLEAR_CLIPBOARD;
            // the system clipboard is blanked next because the following SHOW_CLIPBOARD would
            // otherwise copy its text back into the emptied history.
            BrowserController.getInstance().postMessageNoArgs(
                    MessageIds.CLEAR_CLIPBOARD);
        }
        //清空系统剪切板
        ClipboardMessageHandler.setSystemClipboardText("");
        // items and the adapter share one list, so clearing items empties the adapter too; the
        // adapter is null only if setItems was never called.
        if (parent.dialog.adapter != null) {
            // 清空Adapter的数据，然后通知更新UI
            parent.dialog.items.clear();
            parent.dialog.adapter.notifyDataSetChanged();
        }
        // 清空当前数据
        parent.dialog.updateEmptyState();
        // 统计清空操作
        StatCollector.recordSample("cb3");
        // 退出
        dialog.dismiss();
    }
}
