/*
 * Toggles the edit layout's more menu on each click, hiding it when shown and showing it
 * otherwise.
 */
package com.uc.download.view;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class AnimatedToggleClickListener implements View.OnClickListener {
    private DownloadEditLayout editLayout;

    AnimatedToggleClickListener(DownloadEditLayout layout) {
        editLayout = layout;
    }

    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT > 7) {
            Animation moveAni = editLayout.moreLayout.getAnimation();
            // On API levels above 7, a still-running animation on the hidden menu view is
            // cancelled before the toggle.
            if (moveAni != null && moveAni.hasStarted() && !moveAni.hasEnded() && editLayout.moreLayout.getVisibility() != View.VISIBLE) {
                moveAni.cancel();
            }
        }
        if (editLayout.moreShowing) {
            editLayout.hideMoreMenu();
        } else {
            DownloadEditLayout.showMoreMenu(editLayout);
        }
    }
}
