/*
 * Reports a tap on the head's title to the listener with the head's extra payload.
 */
package unnamed;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        owner.listener.onItemReady(owner.content.extraPayload);
    }

    private HeadPopup owner;

    TitleClickListener(HeadPopup headpopup) {
        owner = headpopup;
    }
}
