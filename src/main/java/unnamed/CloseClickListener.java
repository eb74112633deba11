/*
 * Handles the head's close button: a head that carries a payload reports it as an item action,
 * otherwise the listener gets a plain onReady.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if(owner.content != null && owner.content.payload != null)
            owner.listener.onItemReady(owner.content.payload);
        else
            owner.listener.onReady();
    }

    private HeadPopup owner;

    CloseClickListener(HeadPopup headpopup) {
        owner = headpopup;
    }
}
