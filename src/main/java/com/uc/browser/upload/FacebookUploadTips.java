/*
 * Displays a width-capped message in a themed, vertically centred horizontal panel, and serves as
 * the listener for an animation played on it. Text is set through setText. Once that animation
 * ends, a TipsTimeoutRunnable holding this view is posted to the main thread five seconds later.
 * Styling is read once in the constructor, so unlike the floating panels it does not follow later
 * theme changes.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;

/**
 * Horizontal LinearLayout containing a TextView for displaying upload-related messages.
 * When its animation ends, a delayed task is posted to run after 5 seconds.
 */
public class FacebookUploadTips extends LinearLayout implements Animation.AnimationListener {

	private TextView textView = null;
	private Handler handler = null;
	
	public FacebookUploadTips(Context context) {
		super(context);
		ThemeManager themeManager = ThemeManager.getInstance();
		// Bound to the main looper so the delayed task always runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		
		setOrientation(HORIZONTAL);
		setBackgroundDrawable(themeManager
				.getDrawable(10149));
		setGravity(Gravity.CENTER_VERTICAL);
		
		int paddingVertical = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_tips_padding_vertical);
		int paddingHorizontal = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_tips_padding_horizontal);
		this.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		
		// textView
		textView = new TextView(context, null, 0);
		textView.setTextColor(ThemeManager.getColor(357));
		// Text wider than this dimension wraps instead of stretching the panel.
		textView.setMaxWidth(themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_tips_width));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_percent_font_size));
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The vertical padding value is reused as the text's left and right margin.
		textParams.setMargins(paddingVertical, 0, paddingVertical, 0);
		addView(textView, textParams);
	}
	
	public void setText(String text) {
		textView.setText(text);
	}
	
	/**
	 * Each end of the animation posts a new delayed task; tasks posted earlier are not cancelled
	 * here.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// run the delayed task after 5s
		handler.postDelayed(new TipsTimeoutRunnable(this), 5 * 1000);		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
