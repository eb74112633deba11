/*
 * Handles the clear button in the clipboard dialog's title bar by asking for confirmation in a
 * separate CustomDialog before anything is erased.
 */
package unnamed;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    /**
     * Package-visible so ClearConfirmListener can reach the dialog's items, adapter and
     * empty-state switch through this listener.
     */
    final ClipboardDialog dialog;
    ClearClickListener(ClipboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 弹出确认对话框
        CustomDialog alertDialog = new CustomDialog(dialog.getContext());
        // The positive button leads to ClearConfirmListener, which does the erasing; the negative
        // one only closes this prompt and leaves the history untouched.
        alertDialog.setMessage(ThemeManager.getInstance().getString(70));

        //清空操作
        alertDialog.setPositiveButton(ThemeManager.getInstance().getString
                (20), new ClearConfirmListener(this));
        //取消操作
        alertDialog.setNegativeButton(ThemeManager.getInstance().getString(
                19), new CancelDismissListener());
        alertDialog.show();
    }
}
