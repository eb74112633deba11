/*
 * Makes the page top/bottom button draggable. A press shows the pressed drawable and keeps the
 * button visible, and moves beyond a fifth of the image size shift its layout margins. Release
 * either reports a drag, depending on style, or forwards a click to the button's listener.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.StatCollector;
import unnamed.MessageIds;

final class PageTopBottomTouchListener implements View.OnTouchListener {
	/**
	 * Raw screen coordinates of the last applied point, reset after each applied move so that each
	 * delta is incremental.
	 */
	private float[] touchDown;
	/**
	 * Set by any applied move; at release it decides between reporting a drag and firing a click.
	 */
	private boolean moved;
	private PageTopBottomButton button;

	PageTopBottomTouchListener(PageTopBottomButton button) {
		this.button = button;
		this.moved = false;
		this.touchDown = new float[2];
		this.touchDown[0] = 0.0F;
		this.touchDown[1] = 0.0F;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		float x;
		float y;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Removes pending message 1 from the button's handler and sets stayVisible for the
				// whole gesture.
				this.button.handler.removeMessages(1);
				this.button.stayVisible = true;
				this.button.pageTopImage.setBackgroundDrawable(this.button.pressedDrawable);
				this.touchDown[0] = (int) event.getRawX();
				this.touchDown[1] = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				this.button.pageTopImage.setBackgroundDrawable(this.button.normalDrawable);

				if (this.moved) {
					if (this.button.style == 1 || this.button.style == 0) {
						BrowserController.getInstance();
						BrowserController.postMessageNoArgs(MessageIds.PAGE_BUTTON_DRAGGED);
					}

					if (this.button.style == 2) {
						StatCollector.recordSample("kly33");
					}

					this.moved = false;
				} else if (this.button.clickListener != null) {
					this.button.clickListener.onClick(this.button.pageTopImage);
				}

				this.button.stayVisible = false;
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getRawX();
				y = event.getRawY();
				float deltaX = x - this.touchDown[0];
				float deltaY = y - this.touchDown[1];
				// The slop is a fifth of the image size per axis. For a 100×60 image, a move under
				// 20 px horizontally and under 12 px vertically is ignored and left unconsumed.
				int touchSlop = this.button.pageTopImage.getWidth() / 5;
				int touchSlopY = this.button.pageTopImage.getHeight() / 5;

				if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlopY) {
					handled = false;
				} else {
					RelativeLayout.LayoutParams params = this.button.buttonParams;
					// Moving right by 30 px lowers rightMargin by 30, and moving down raises
					// topMargin; clampMargins then adjusts the params before they are applied.
					params.rightMargin = (int) (params.rightMargin - deltaX);
					params.topMargin = (int) (deltaY + params.topMargin);
					this.button.clampMargins(this.button.pageTopImage);
					this.moved = true;
					view.setLayoutParams(this.button.buttonParams);
					this.touchDown[0] = x;
					this.touchDown[1] = y;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				this.button.pageTopImage.setBackgroundDrawable(this.button.normalDrawable);
				this.moved = false;
				this.button.stayVisible = false;
				break;
			default:
				handled = false;
		}

		return handled;
	}
}
