/*
 * Listener for the menu bar hide animation. At its end the bar becomes invisible, the controller's
 * hide-animating mark is set, and the dialog is dismissed once hiding counts as done.
 */
package com.uc.browser;

import android.view.animation.Animation;

import unnamed.AnimationTracker;

final class ToolbarAnimationListener implements Animation.AnimationListener {
	private MenuDialog controller;

	ToolbarAnimationListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.controller.menuBarContainer != null) {
			AnimationTracker.onAnimationFinished();
		}

		this.controller.menuBarContainer.setVisibility(4);
		MenuDialog.markHideAnimating(this.controller);
		// hidden requires hideAnimating plus either hideFinished or a disabled URL bar, the same
		// test the hide runnable applies.
		this.controller.hidden = this.controller.hideAnimating
			&& (this.controller.hideFinished || !this.controller.urlEnabled);
		MenuDialog.dismissIfHideDone(this.controller);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (this.controller.menuBarContainer != null) {
			AnimationTracker.onAnimationStarted();
		}
	}
}
