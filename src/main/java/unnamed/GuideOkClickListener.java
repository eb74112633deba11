/*
 * Closes the add-site guide overlay from its OK button and clears both guide fields so showGuide
 * recreates them next time.
 */
package unnamed;

import android.view.View;

final class GuideOkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if(owner.guideOverlay != null) {
            owner.guideOverlay.dismiss();
            owner.guideOverlay = null;
            owner.guideLayout = null;
        }
    }

    private PopupManager owner;

    GuideOkClickListener(PopupManager popupmanager) {
        owner = popupmanager;
    }
}
