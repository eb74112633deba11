/*
 * Hosts one of three floating panels (uploading, success or failed) in a RelativeLayout and
 * switches between them by state. setState lazily creates the panel for the new state, hides the
 * previous one, swaps the new one in through setContent with an entry animation, and passes on the
 * current callbacks. onAttachedToWindow replays the stored state. setProgress reaches the
 * uploading panel only in the uploading state.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.uc.browser1042.handler400.R;

import unnamed.ProgressListener;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * 上传进行时顶级的悬浮窗口
 */
public class UploadFBView extends RelativeLayout implements
		View.OnClickListener, ProgressListener, ThemeListener {

	private View contentView;
	private Context context = null;
	
	private FacebookUploadingFloatingView uploadingView;
	private FacebookUploadSuccessFloatingView successView;
	private FacebookUploadFailedFloatingView failedView;
	
	/**
	 * One LayoutParams instance, wrap-content with a themed right margin, is shared by all three
	 * panels, so changing it changes each of them.
	 */
	private LayoutParams layoutParams;
	private FacebookUploadViewCallbacks callbacks;
	
	private int state = UploadViewState.UPLOADING;
	
	public UploadFBView(Context context) {
		super(context);
		this.context = context;
		layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				0,
				0,
				ThemeManager
						.getInstance()
						.getDimensionPixelSize(
								R.dimen.facebook_upload_floatingview_paddingright),
				0);
		state = UploadViewState.UPLOADING;
		setClickable(true);
	}
	
	/**
	 * Detaches view from any current parent and removes the previous content before adding the new
	 * view, so the same view is never added twice.
	 */
	public void setContent(View view) {
		if (view != null) {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
			if (contentView != null && contentView.getParent() != null) {
                // removeViewInLayout drops the child without requesting a layout; the addView that
                // follows requests one.
                this.removeViewInLayout(contentView);
			}

			contentView = view;
			addView(contentView);
		}
	}
	
	/**
	 * 设置当前的状态-正在上传、上传失败、上传成功
	 * @param newState 新的状态
	 */
	public final void setState(int newState) {
		state = newState;
		// state indexes UploadStateSwitchMap.STATE_CASES at state - 1, so it must be at least 1;
		// the mapped value picks the branch.
		switch (UploadStateSwitchMap.STATE_CASES[state - 1]) {
		// 正在上传
		case 1:
			if (uploadingView == null) {
				uploadingView = new FacebookUploadingFloatingView(context);
				uploadingView.setLayoutParams(layoutParams);
			}
			
			if (failedView != null) {
				failedView.setVisibility(View.GONE);
			}
			
			// The slide-in plays only when the panel is not currently shown; a repeated call just
			// restarts the arrow loop.
			if (!uploadingView.isShown()) {
				uploadingView.setFacebookUploadViewCallbacks(callbacks);
				setContent(uploadingView);
				uploadingView.setVisibility(View.VISIBLE);
				
				// 出现动画
				int time = 1200;
				// The panel starts one parent width to the right and slides into place over 1.2 s,
				// slowing as it goes.
				TranslateAnimation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(time);
				animation.setInterpolator(new DecelerateInterpolator());
				uploadingView.startAnimation(animation);
			}
			uploadingView.startArrowAnimation();
			break;

		case 2:
			if (successView == null) {
				successView = new FacebookUploadSuccessFloatingView(context);
				successView.setLayoutParams(layoutParams);
			}

			if (uploadingView != null) {
				uploadingView.setVisibility(View.GONE);
			}
			
			if (!successView.isShown()) {
				// 淡入动画
				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f); 
				animation.setDuration(1000); 
				animation.setInterpolator(new DecelerateInterpolator());
				successView.setFacebookUploadViewCallbacks(callbacks);
				setContent(successView);
				successView.startAnimation(animation);
			}
			break;
			
		case 3:
			// Failed
			if (failedView == null) {
				failedView = new FacebookUploadFailedFloatingView(context);
				failedView.setLayoutParams(layoutParams);
			}

			if (uploadingView != null) {
				uploadingView.setVisibility(View.GONE);
			}
			
			if (!failedView.isShown()) {
				// 淡入动画
				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(1000);
				animation.setInterpolator(new DecelerateInterpolator());
				// The panel is made VISIBLE explicitly, since switching back to uploading sets it
				// to GONE.
				failedView.setClickable(true);
				failedView.setFacebookUploadViewCallbacks(callbacks);
				setContent(failedView);
				failedView.setVisibility(View.VISIBLE);
				failedView.startAnimation(animation);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		setState(state);
	}

	/**
	 * 获取当前的状态
	 * @return 当前的状态
	 */
	public final int getState() {
		return state;
	}

	public void setFacebookUploadViewCallbacks(FacebookUploadViewCallbacks callbacks) {
		// Stored for panels created later and pushed to any already created, so every panel
		// reports clicks to the same callbacks.
		this.callbacks = callbacks;
		if (failedView != null) {
			failedView.setFacebookUploadViewCallbacks(callbacks);
		}
		if (uploadingView != null) {
			uploadingView.setFacebookUploadViewCallbacks(callbacks);
		}
		if (successView != null) {
			successView.setFacebookUploadViewCallbacks(callbacks);
		}
	}

	@Override
	public void onClick(View v) {
		if (callbacks != null) {
			callbacks.onViewClicked(v);
		}
	}

	@Override
	public final void onThemeChanged() {
	}

	/**
	 * 设置目前的进度
	 * @param percent 进度
	 */
	@Override
	public void setProgress(int percent) {
		// Progress arriving in any other state, or before the uploading panel exists, is dropped.
		if (state == UploadViewState.UPLOADING && uploadingView != null) {
			uploadingView.setProgress(percent);
		}
	}
	
}
