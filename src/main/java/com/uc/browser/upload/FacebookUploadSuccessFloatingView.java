/*
 * Shows a horizontal floating panel with one themed icon for the successful-upload state. It
 * registers with ThemeManager on construction and builds its icon in init. updateTheme sets the
 * background, equal padding and the icon drawable, both at creation and on each theme change.
 * Clicks anywhere on the panel go to the FacebookUploadViewCallbacks passed in, if any.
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
 * 上传成功的悬浮窗口
 * 
 */
public class FacebookUploadSuccessFloatingView extends LinearLayout implements
		View.OnClickListener, ThemeListener {

    private ImageView icon = null;
	private FacebookUploadViewCallbacks callbacks;
	
	public FacebookUploadSuccessFloatingView(Context context) {
		super(context);
		ThemeManager.getInstance().addListener(this);
		setOrientation(HORIZONTAL);
		setId(R.id.FacebookUploadSuccessFloatingView);
		init(context);
	}

	/**
	 * The icon is created and given wrap-content params before updateTheme, which dereferences it.
	 */
	private void init(Context context) {
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// icon
		icon = new ImageView(context);
		icon.setLayoutParams(iconParams);
		
		updateTheme();
		
		setOnClickListener(this);
		
		addView(icon);
	}
	
	private void updateTheme() {
		ThemeManager themeManager = ThemeManager.getInstance();
		Drawable backgroudDrawable = themeManager
				.getDrawable(10151);
		this.setBackgroundDrawable(backgroudDrawable);

		int padding = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_padding);
		this.setPadding(padding, padding, padding, padding);

		// icon
		icon.setImageDrawable(themeManager
				.getDrawable(10148));
	}
	
	/**
	 * May be called at any time; a later call replaces the earlier callbacks, and null turns click
	 * forwarding off.
	 */
	public void setFacebookUploadViewCallbacks(FacebookUploadViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	@Override
	public void onClick(View v) {
		if (callbacks != null) {
			callbacks.onViewClicked(this);
		}
	}
	
	@Override
	public final void onThemeChanged() {
		updateTheme();
	}
	
}
