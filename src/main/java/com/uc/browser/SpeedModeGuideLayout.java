/*
 * Overlay that fills its texts once inflated and styles itself from the current theme. It shows a
 * translucent dark backdrop, a layered content background, the label of popup menu item 0 with an
 * image, a tip, and an OK label whose click listener the caller supplies.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.AlphaLayerDrawable;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class SpeedModeGuideLayout extends FrameLayout implements ThemeListener {

	private View contentLayout;

	private View speedModeLayout;
	private TextView speedModeText;
	private ImageView speedModeImage;

	private TextView tipsText;

	private TextView okText;

	public SpeedModeGuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentLayout = findViewById(R.id.speed_mode_guide_content_layout);

		speedModeLayout = findViewById(R.id.speed_mode_guide_speed_mode_layout);
		speedModeText = (TextView) speedModeLayout.findViewById(R.id.speed_mode_guide_speed_mode_text);
		speedModeImage = (ImageView) speedModeLayout.findViewById(R.id.speed_mode_guide_speed_mode_image);
		
		// Popup menu items are built on demand so that item 0 exists before its label is read.
		if( PopupMenuManager.getInstance().getItems() == null ) {
			PopupMenuManager.getInstance().initItems();
		}
		
		ShortcutItem item = PopupMenuManager.getInstance().getItem(0);
		
		speedModeText.setText(item.label);

		tipsText = (TextView) findViewById(R.id.speed_mode_guide_tips_text);
		tipsText.setText(ThemeManager.getInstance().getString(463));

		okText = (TextView) findViewById(R.id.speed_mode_guide_ok_text);
		okText.setText(ThemeManager.getInstance().getString(487));

		// Runs last because it styles the views found above.
		onThemeChanged();
	}

	/**
	 * Valid only after onFinishInflate, where okText is assigned.
	 */
	public void setOKClickListener(View.OnClickListener listener) {
		okText.setOnClickListener(listener);
	}

	@Override
	public final void onThemeChanged() {
		// Alpha 0xB2 (178 of 255) gives about 70% opaque black.
		setBackgroundColor(0xB2000000);

		ThemeManager theme = ThemeManager.getInstance();
		AlphaLayerDrawable drawable = new AlphaLayerDrawable(new Drawable[] {
				theme.getDrawable(10306), theme.getDrawable(10307), theme.getDrawable(10308) });
		drawable.setAlphaRatio(0.905f);
		com.google.android.gcm.AppUtils.setBackground(contentLayout, drawable);

		// The null checks let this method run when the child views have not been found yet.
		if (speedModeText != null) {
			speedModeText.setTextColor(ThemeManager.getColor(344));
		}

		if (speedModeLayout != null) {
			speedModeLayout.setBackgroundColor(ThemeManager.getColor(345));
		}

		if (speedModeImage != null) {
			speedModeImage.setImageDrawable(theme.getDrawable(10313));
		}

		if (tipsText != null) {
			tipsText.setTextColor(ThemeManager.getColor(346));
		}

		if (okText != null) {
			okText.setTextColor(ThemeManager.getColor(348));
			// The OK background stacks a theme drawable over a solid theme color layer.
			Drawable[] layers = new Drawable[2];
			layers[0] = new ColorDrawable(ThemeManager.getColor(347));
			layers[1] = ThemeManager.getInstance().getDrawable(10368);
			LayerDrawable okTextDrawable = new LayerDrawable(layers);
			okText.setBackgroundDrawable(okTextDrawable);
		}
	}
}
