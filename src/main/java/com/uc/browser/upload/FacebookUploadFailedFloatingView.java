/*
 * Shows a horizontal floating panel holding a single themed icon for the failed-upload state. The
 * constructor registers it with ThemeManager and builds the icon. updateTheme then reapplies the
 * background, equal padding and the icon drawable, both at creation and on every theme change. A
 * click anywhere on the panel is forwarded to the FacebookUploadViewCallbacks set on it.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * 上传失败
 * 
 */
public class FacebookUploadFailedFloatingView extends LinearLayout implements
		View.OnClickListener, ThemeListener {

    private ImageView icon = null;
	private FacebookUploadViewCallbacks callbacks;
	
	public FacebookUploadFailedFloatingView(Context context) {
		super(context);
		ThemeManager.getInstance().addListener(this);
		setOrientation(HORIZONTAL);
		setId(R.id.FacebookUploadFailedFloatingView);
		init(context);
	}

	/**
	 * The ImageView must exist before updateTheme runs, because updateTheme sets its drawable.
	 */
	private void init(Context context) {
		
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		// icon
		icon = new ImageView(context);
		icon.setLayoutParams(iconParams);
		
		setOnClickListener(this);
		updateTheme();
		
		addView(icon);
	}
	
	private void updateTheme() {
		ThemeManager themeManager = ThemeManager.getInstance();
		Drawable backgroudDrawable = themeManager
				.getDrawable(10151);
		this.setBackgroundDrawable(backgroudDrawable);

		// Padding is read in pixels and applied equally on all four sides.
		int padding = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_padding);
		this.setPadding(padding, padding, padding, padding);

		// icon
		icon.setImageDrawable(themeManager
				.getDrawable(10147));
	}
	
	public void setFacebookUploadViewCallbacks(FacebookUploadViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	@Override
	public void onClick(View v) {
		// Until a callbacks object is set, clicks are ignored.
		if (callbacks != null) {
			callbacks.onViewClicked(this);
		}
	}
	
	@Override
	public final void onThemeChanged() {
		updateTheme();
	}
	
}
