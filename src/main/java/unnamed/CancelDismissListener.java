/*
 * Dialog button listener that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 是否清空监听器，直接退出而已
 */
final class CancelDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
