/*
 * Handles a click in a single-choice list: it records the position as checkedItem and redraws so
 * the check moves to that row. It then posts the item callback to run after this click handling
 * returns.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceItemListener implements android.widget.AdapterView.OnItemClickListener {
    final CustomDialog dialog;

    SingleChoiceItemListener(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.dialog.checkedItem = i;
        this.dialog.adapter.notifyDataSetChanged();
        this.dialog.handler.post(new SingleChoiceRunnable(this, i));
    }
}
