/*
 * Reports list row clicks to the dialog's itemListener by position. It checks for the listener at
 * click time, so clicks are simply ignored when none is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private CustomDialog dialog;

    ItemClickListener(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (this.dialog.itemListener != null) {
            this.dialog.itemListener.onClick(this.dialog.dialog, i);
        }
    }
}
