/*
 * Shows an image at a position set by its margins inside its own inflated layout, in one of three
 * drawable styles. show picks the style's drawables and posts message 0. Its handler clamps the
 * margins, makes the view visible, can schedule hide message 1 after the given duration, and can
 * show a one-time tip bubble above the image. hide posts message 1, which does nothing while
 * stayVisible is set. Touches go to PageTopBottomTouchListener, and scrollBy moves the image
 * vertically within the clamped range.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.AlphaLayerDrawable;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class PageTopBottomButton extends RelativeLayout implements Handler.Callback, ThemeListener
{
	ImageView pageTopImage;
	Handler handler;
	RelativeLayout.LayoutParams buttonParams;
	/**
	 * Inflated in the field initializer, so it exists before the constructor body looks up the
	 * image.
	 */
	private RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext())
			.inflate( R.layout.page_top_bottom_button, this, true);

	/**
	 * One-time flag: handleMessage clears it when it shows the tip.
	 */
	private boolean needShowTips = false;
	boolean stayVisible = false;
	private String tipsText = "";
	/**
	 * 0, 1 or 2 picks the drawable pair in onThemeChanged; any other value keeps the previous
	 * pair.
	 */
	byte style;
	Drawable normalDrawable, pressedDrawable;
	LinearLayout tipsLayout;
	/**
	 * Vertical limits used by clampMargins: the top margin stays at least minTopMargin and leaves
	 * bottomMargin free below the image.
	 */
	private int minTopMargin = 0;
	private int bottomMargin = 0;
	
	View.OnClickListener clickListener = null;
	
	public void setListener(View.OnClickListener listener_){
		this.clickListener = listener_;
	}
	
	public PageTopBottomButton(Context context)
	{
		super(context);
		ThemeManager.getInstance().addListener(this);
		handler = new Handler(this);
		pageTopImage = (ImageView)rootView.findViewById( R.id.page_top );
		// onThemeChanged needs pageTopImage, so it runs after the lookup; buttonParams are the
		// inflated layout's own params.
		onThemeChanged();
		buttonParams = (RelativeLayout.LayoutParams)pageTopImage.getLayoutParams();
		pageTopImage.setOnTouchListener(new PageTopBottomTouchListener(this));
	}
	
	public PageTopBottomButton(Context context, int []mainDeltaHeight)
	{
		// Entry 0 sets the right margin and entry 1 the top margin, and values of zero or less
		// keep the layout's margins; the array needs at least two entries.
		this(context);
		if(mainDeltaHeight[0] > 0)
		{
			buttonParams.rightMargin = mainDeltaHeight[0];
		}
		if(mainDeltaHeight[1] > 0)
		{
			buttonParams.topMargin = mainDeltaHeight[1];
		}
	}
	
	public final void setLimits(int minTop_, int bottom_) {
		this.minTopMargin = minTop_;
		this.bottomMargin = bottom_;
	}

	@Override
	public final void onThemeChanged() {
		ThemeManager tm = ThemeManager.getInstance();
		   {
			if (style == 0) {
				normalDrawable = tm.getDrawable(10269);// 顶部

				pressedDrawable = tm.getDrawable(10270);
			} else if (style == 1) {
				normalDrawable = tm.getDrawable(10265);// 底部
				pressedDrawable = tm.getDrawable(10266);
			} else if (style == 2) {
				normalDrawable = tm.getDrawable(10115);
				pressedDrawable = tm.getDrawable(10116);
			}
		}
		
			// Applied whatever the style, so with an unmatched style the previously chosen
			// drawable is set again.
			pageTopImage.setBackgroundDrawable(normalDrawable);
		
	}

	public final void show(int style, int duration) {
		this.style = (byte) style;
		if (pageTopImage != null) {
			pageTopImage.setTag((int) style);
		}
		onThemeChanged();
		// Message 0 carries the auto-hide duration in arg1; the work happens in handleMessage on
		// the handler's thread.
		Message m = handler.obtainMessage();
		m.what = 0;
		m.arg1 = duration;
		handler.sendMessage(m);
	}

	void clampMargins(View pageTopImage)
	{
		// Uses measured sizes to keep rightMargin within 0 to root width minus image width, and
		// topMargin within minTopMargin to root height minus image height minus bottomMargin. Each
		// upper bound is checked after its lower bound, so it wins when the range is empty.
		// Example: root height 800, image 60 and bottomMargin 40 cap topMargin at 700.
		if(buttonParams.rightMargin < 0)
		{
			buttonParams.rightMargin = 0;
		}
		if(buttonParams.rightMargin > rootView.getMeasuredWidth() - pageTopImage.getMeasuredWidth())
		{
			buttonParams.rightMargin = rootView.getMeasuredWidth() - pageTopImage.getMeasuredWidth();
		}
		if(buttonParams.topMargin < minTopMargin)
		{
			buttonParams.topMargin = minTopMargin;
		}
		if(buttonParams.topMargin > rootView.getMeasuredHeight() - pageTopImage.getMeasuredHeight() - bottomMargin)
		{
			buttonParams.topMargin = rootView.getMeasuredHeight() - pageTopImage.getMeasuredHeight() - bottomMargin;
		}
	}
	
	public final void hide() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int l = msg.arg1;
			try {
				bringToFront();
				clampMargins(pageTopImage);
				pageTopImage.setLayoutParams(buttonParams);
				// A pending hide is dropped first so an earlier duration cannot hide the image
				// just shown; a duration of zero or less leaves it shown until hide is called.
				handler.removeMessages(1);
				setVisibility(View.VISIBLE);
				if (l > 0) {
					handler.sendEmptyMessageDelayed(1, l);
				}
				if (needShowTips) 
				{
					setNeedShowTips(false);
					getContext().getResources();
					ThemeManager tm = ThemeManager.getInstance();
					AlphaLayerDrawable backgroundDrawable = new AlphaLayerDrawable(new Drawable[]{
							tm.getDrawable(10274),
							tm.getDrawable(10275),
							tm.getDrawable(10276)
					});
					tipsLayout = (LinearLayout)rootView.findViewById(R.id.page_top_tips);
					TextView tips = (TextView)tipsLayout.findViewById(R.id.tip_content);
					tips.setText(tipsText);
					tips.setTextColor(ThemeManager.getColor(356));
					backgroundDrawable.setAlphaRatio((float) 0.9);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tipsLayout.getLayoutParams();
					// The tip sits two image heights above the image's top margin.
					layoutParams.topMargin = buttonParams.topMargin - pageTopImage.getHeight()*2;
					tipsLayout.setLayoutParams(layoutParams);
					tipsLayout.setVisibility(View.VISIBLE);
					tipsLayout.setBackgroundDrawable(backgroundDrawable);
					
					// ButtonHideTask is posted to run 3 seconds after the tip appears.
					handler.postDelayed(new ButtonHideTask(this), 3000);
				}
			} catch (Throwable t) {}
			break;

		case 1:
			if (!stayVisible) {
				setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		return false;
	}

	public final RelativeLayout.LayoutParams getButtonParams() {
		return buttonParams;
	}

	public void setButtonParams(RelativeLayout.LayoutParams mainDeltaHeight) {
		buttonParams = mainDeltaHeight;
	}

	public void setNeedShowTips(boolean mainDeltaHeight) {
		needShowTips = mainDeltaHeight;
	}

	public void setShowTipsText(String mainDeltaHeight) {
		tipsText = mainDeltaHeight;
	}
	
	public final void scrollBy(int delta){
		// The margins are kept inside rootView by clampMargins.
		buttonParams.topMargin -= delta;
		clampMargins(pageTopImage);
		pageTopImage.setLayoutParams(buttonParams);
	}

}
