/*
 * Reports a click on a single-button row to the popup's listener with that row's Payload.
 */
package unnamed;

import android.view.View;

final class SingleButtonClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        owner.listener.onItemReady(owner.item);
    }

    private SingleButtonPopup owner;

    SingleButtonClickListener(SingleButtonPopup singlebuttonpopup) {
        owner = singlebuttonpopup;
    }
}
