/*
 * Animation listener that reports start and end to AnimationTracker only while the menu's bar
 * container exists, so the start and end calls stay paired as long as the container stays set.
 * Repeats are ignored.
 */
package com.uc.browser;

import android.view.animation.Animation;

import unnamed.AnimationTracker;

final class ToolbarShowAnimationListener implements Animation.AnimationListener {
	private MenuDialog controller;

	ToolbarShowAnimationListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (this.controller.menuBarContainer != null) {
			AnimationTracker.onAnimationStarted();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.controller.menuBarContainer != null) {
			AnimationTracker.onAnimationFinished();
		}
	}
}
