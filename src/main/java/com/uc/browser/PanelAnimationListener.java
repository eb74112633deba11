/*
 * Animation listener that only reports starts and ends to AnimationTracker and ignores repeats.
 */
package com.uc.browser;

import android.view.animation.Animation;

import unnamed.AnimationTracker;

final class PanelAnimationListener implements Animation.AnimationListener {
	PanelAnimationListener() {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		AnimationTracker.onAnimationStarted();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		AnimationTracker.onAnimationFinished();
	}
}
