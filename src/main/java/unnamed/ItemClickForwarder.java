/*
 * Passes a row click straight to the dialog's itemListener with the clicked position; show
 * installs it only when that listener is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {
    private CustomDialog dialog;

    ItemClickForwarder(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.dialog.itemListener.onClick(this.dialog.dialog, i);
    }
}
