/*
 * Closes the clipboard dialog through its animated hide when the title text is clicked.
 */
package unnamed;

import android.view.View;

//点击标题栏时关闭对话框
final class CloseDialogListener implements View.OnClickListener {

    private ClipboardDialog dialog; //ClipboardDialog

    CloseDialogListener(ClipboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.hide();
    }
}
