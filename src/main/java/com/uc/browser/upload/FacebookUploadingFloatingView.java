/*
 * Shows upload progress as a themed horizontal panel: a vertical column with an arrow above an
 * upload icon, followed by a fixed-width, right-aligned percentage label. init builds the children
 * and then calls updateTheme, which also runs on every theme change to reapply drawables, padding
 * and text colour. startArrowAnimation loops the arrow upward, setProgress rewrites the label from
 * an integer, and clicks are forwarded to the callbacks.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * 正在上传时顶级悬浮窗口所展示的View
 * 
 */
public class FacebookUploadingFloatingView extends LinearLayout implements
		View.OnClickListener, ThemeListener {

	private ImageView arrowView = null;	// arrow icon
	private TextView percentText = null;
	private ImageView uploadIcon = null;// uploading icon
	private FacebookUploadViewCallbacks callbacks;
	
	public FacebookUploadingFloatingView(Context context) {
		super(context);
		ThemeManager.getInstance().addListener(this);
		setOrientation(HORIZONTAL);
		setId(R.id.FacebookUploadingFloatingView);
		init(context);
	}

	/**
	 * updateTheme is called only after arrowView, uploadIcon and percentText exist, because it
	 * sets a drawable or colour on each of them.
	 */
	private void init(Context context) {
		ThemeManager themeManager = ThemeManager.getInstance();
		int padding = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_padding);
		int percentWidth = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_percent_width);
		int arrowPaddingBottom  = themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_arrow_margin_bottom);
		this.setPadding(padding, padding, padding, padding);

		LinearLayout iconLayout = new LinearLayout(context);
		iconLayout.setOrientation(VERTICAL);

		uploadIcon = new ImageView(context);
		
		// arrow icon
		arrowView = new ImageView(context);
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The bottom margin separates the arrow from the upload icon beneath it in the column.
		arrowParams.setMargins(0, 0, 0, arrowPaddingBottom);
		arrowView.setLayoutParams(arrowParams);

		iconLayout.addView(arrowView);
		iconLayout.addView(uploadIcon);
		addView(iconLayout);

		// percent TextView
		LayoutParams percentParams = new LayoutParams(percentWidth,
				LayoutParams.MATCH_PARENT);
		percentText = new TextView(context, null, 0);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, themeManager
				.getDimensionPixelSize(R.dimen.facebook_uploading_percent_font_size));
		percentText.setGravity(Gravity.RIGHT);
		percentText.setText("0%");
		
		updateTheme();
		
		setOnClickListener(this);
		addView(percentText, percentParams);
	}
	
	private void updateTheme() {
		ThemeManager themeManager = ThemeManager.getInstance();
		Drawable backgroudDrawable = themeManager
				.getDrawable(10151);
		this.setBackgroundDrawable(backgroudDrawable);

		int padding = ThemeManager.getInstance()
				.getDimensionPixelSize(R.dimen.facebook_uploading_padding);
		this.setPadding(padding, padding, padding, padding);

		// upload icon
		uploadIcon.setImageDrawable(themeManager
				.getDrawable(10152));
		// arrow icon
		arrowView.setImageDrawable(themeManager
				.getDrawable(10150));

		percentText.setTextColor(ThemeManager
				.getColor(357));
	}
	
	/**
	 * 开始向上的动画
	 */
	public final void startArrowAnimation() {
		// Moves the arrow vertically from one parent height below its place to one parent height
		// above it, with X unchanged. A repeat count of -1 is Animation.INFINITE, so it loops
		// until cleared or replaced.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_PARENT, 1.0F,
				Animation.RELATIVE_TO_PARENT, -1.0F);
		ta.setDuration(700);
		ta.setInterpolator(new AccelerateInterpolator());
		ta.setRepeatCount(-1);
		arrowView.startAnimation(ta);
	}
	
	/**
	 * 设置当前进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		// The template and marker are fixed here; the loop below puts the progress number in place
		// of each marker occurrence.
		String str = "[PERCENT]%";
		String flag = "[PERCENT]";
		String finalString;
		String uploadingProgress = String.valueOf(progress);
		if (!com.uc.util.StringSplitter.isEmpty(str) && !com.uc.util.StringSplitter.isEmpty(flag)
				&& !com.uc.util.StringSplitter.isEmpty(uploadingProgress)) {
			// 将模板中的进度标记替换为当前进度
			StringBuffer sb = new StringBuffer();
			// Trace for progress 42: the marker is found at index 0, so "" and "42" are appended.
			// Because 0 < lastIndex 9, str becomes "%". The next search fails and "%" is appended,
			// giving "42%".
			int lastIndex = str.length() - 1;
			while (true) {
				int flagIndex = str.indexOf(flag);
				if (flagIndex == -1) {
					break;
				}
				sb.append(str.substring(0, flagIndex)).append(uploadingProgress);
				if (flagIndex < lastIndex) {
					str = str.substring(flagIndex + flag.length());
					continue;
				}
				// Reached only when the marker starts at or after the template's last index;
				// emptying str makes the next search fail and ends the loop.
				str = "";
			}
			finalString = sb.append(str).toString();
		} else {
			finalString = null;
		}
		percentText.setText(finalString);
	}
	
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
