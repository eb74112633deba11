/*
 * Full-screen dialog hosting a MultiWindowViewEx. Closing is two-step: the first dismiss hides the
 * control bar and starts the view's hide animation with this dialog as listener. The real
 * dismissal, which also stops the view's refresh, happens when that animation ends or when dismiss
 * is called again meanwhile. A touch-up event received by the dialog starts closing.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.uc.browser1042.handler400.R;

import unnamed.AnimationTracker;

public final class MultiWindowDialog extends Dialog implements Animation.AnimationListener {
	public MultiWindowViewEx multiWindowView;
	/**
	 * True from the start of the hide animation until the dialog is actually dismissed; a dismiss
	 * during that time closes at once.
	 */
	private boolean closing;
	private Context context;

	public MultiWindowDialog(Context context) {
		super(context, R.style.multi_window_dialog);
		this.closing = false;

		this.getWindow().setGravity(48);
		this.getWindow().addFlags(1056);
		this.getWindow().setLayout(-1, -1);
		this.multiWindowView = new MultiWindowViewEx(this.getContext());
		this.setContentView(this.multiWindowView);
		this.context = context;
	}

	@Override
	public final void show() {
		try {
			// Mask 3072 sets exactly one of FLAG_FULLSCREEN (1024) or FLAG_FORCE_NOT_FULLSCREEN
			// (2048), following the browser's full-screen setting.
			if (ActivityBrowser.fullScreen) {
				this.getWindow().setFlags(1024, 3072);
			} else {
				this.getWindow().setFlags(2048, 3072);
			}

			this.findViewById(R.id.controlbar).setVisibility(0);
			int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			// The width is reread from the display at each show, so the dialog follows the current
			// orientation.
			this.getWindow().setLayout(width, -1);
			super.show();
			this.multiWindowView.showWindowList(this.context);
		} catch (Exception exception) {
		}
	}

	@Override
	public final void dismiss() {
		this.findViewById(R.id.controlbar).setVisibility(4);

		if (!this.closing) {
			this.closing = true;
			this.multiWindowView.hideWithAnimation(this);
		} else {
			this.closing = false;
			super.dismiss();
			this.multiWindowView.stopRefresh();
		}
	}

	/**
	 * Clears closing so that the next dismiss animates again.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		AnimationTracker.onAnimationFinished();
		this.closing = false;
		super.dismiss();
		this.multiWindowView.stopRefresh();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		AnimationTracker.onAnimationStarted();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;

		if (event.getAction() == 1) {
			this.dismiss();
		} else {
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
