/*
 * Closes the add-site guide overlay when its backdrop is tapped and drops both guide references,
 * so the next showGuide builds them afresh.
 */
package unnamed;

import android.view.View;

final class GuideBackgroundClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if(owner.guideOverlay != null) {
            owner.guideOverlay.dismiss();
            owner.guideOverlay = null;
            owner.guideLayout = null;
        }
    }

    private PopupManager owner;

    GuideBackgroundClickListener(PopupManager popupmanager) {
        owner = popupmanager;
    }
}
