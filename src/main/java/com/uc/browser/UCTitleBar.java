/*
 * Builds a full-width title strip holding one TextView with a themed left icon, label and text
 * size. The constructors build the text view first and then apply the theme. onThemeChanged also
 * runs applyTheme, which restyles the strip background and the text view's colour and background.
 * The setters, including setBackgroundDrawable and setOnClickListener, are redirected to the inner
 * text view, so callers style and listen to the title rather than the container.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class UCTitleBar extends RelativeLayout implements ThemeListener {
	
	private TextView titleView;
	public UCTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		applyTheme();
	}

	public UCTitleBar(Context context) {
		super(context);
		initViews(context);
		applyTheme();
	}
	
	private void initViews(Context context) {
		ThemeManager res = ThemeManager.getInstance();
		
		//设置根View属性
		LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(rlp);
		
		titleView = new TextView(context);
		
		// The same dimension serves as the gap between icon and text and as the left and right
		// padding.
		int offset = res.getDimension(R.dimen.setting_titlebar_textview_left_drawable_padding);
		
		titleView.setCompoundDrawablePadding(offset);
		titleView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(10320), null, null, null);
		titleView.setPadding(offset, 0, offset, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		// The title's height comes from the add_sch_height dimension, while its width wraps the
		// text.
		int titleHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.add_sch_height);
		LinearLayout.LayoutParams linearParams;
		linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
		
		titleView.setText(res.getString(3));
		// COMPLEX_UNIT_PX is used because the theme dimension is already in pixels.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.setting_title_text_size));
		this.addView(titleView, linearParams);
	}
	
	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	public final void applyTheme() {
		ThemeManager res = ThemeManager.getInstance();
		// With no theme instance, nothing is restyled.
		if(res != null) {
			// This calls super because the overridden setBackgroundDrawable below would restyle
			// the title view instead of the strip.
			super.setBackgroundDrawable(res.getDrawable(10031));
			
			if(titleView != null) {
				titleView.setTextColor(ThemeManager.getColor(20));
				titleView.setBackgroundDrawable(res.getDrawable(10383));
			}
		}
	}
	
	public void setText(CharSequence text) {
		titleView.setText(text);
	}
	
	public void setTextSize(float size) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		titleView.setBackgroundDrawable(drawable);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The container gets a NoOpClickListener2 instance, which also makes it clickable, while
		// the caller's listener goes to the title view.
		super.setOnClickListener(new NoOpClickListener2());
		titleView.setOnClickListener(listener);
	}
}
