/*
 * Animation callback that makes the layout's more menu INVISIBLE when the attached animation ends;
 * start and repeat do nothing.
 */
package com.uc.download.view;

import android.view.View;
import android.view.animation.Animation;

/** Hides the "more" menu once its fade-out ends. */
final class MoreMenuAnimationListener implements Animation.AnimationListener {
	private DownloadEditLayout layout;

	MoreMenuAnimationListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the menu's space in the layout, unlike GONE.
		layout.moreLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
