/*
 * Forwards a click on one row button to the owning popup's listener, passing the Payload that
 * button was bound with.
 */
package unnamed;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        owner.listener.onItemReady(action);
    }

    private Payload action;
    private ButtonListPopup owner;

    ButtonClickListener(ButtonListPopup buttonlistpopup, Payload payload) {
        owner = buttonlistpopup;
        action = payload;
    }
}
