/*
 * Handles a click in a multi-choice list: it flips the clicked entry in the dialog's checkedItems
 * and redraws the rows. It then posts a MultiChoiceRunnable to the main handler, so the listener
 * is told after this click handling returns.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceItemListener implements android.widget.AdapterView.OnItemClickListener {
    final CustomDialog dialog;

    MultiChoiceItemListener(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (this.dialog.checkedItems != null) {
            this.dialog.checkedItems[i] = !this.dialog.checkedItems[i];
            this.dialog.adapter.notifyDataSetChanged();
        }
        if (this.dialog.multiItemListener != null) {
            this.dialog.handler.post(new MultiChoiceRunnable(this, i));
        }
    }
}
