/*
 * Shows a horizontal row of page-indicator dots and highlights the one at currentIndex with a
 * different theme drawable. setPageInfo rebuilds the dots only when the page count changes and
 * then repaints the highlight. nextIndex moves the index circularly, and theme changes repaint the
 * dots.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class SplashIndexView extends LinearLayout implements ThemeListener {
	private int pageCount;// 页面总数
	private int currentIndex;// 当前页面角标
	private ArrayList indicators = new ArrayList();//存储小图标
	private Context context;
	
	public SplashIndexView(Context context) {
		super(context);
		this.context = context;
		
		ThemeManager.getInstance().addListener(this);
	}

	@Override
	public final void onThemeChanged() {
		refresh();
	}

	public final void refresh() {
		updateIndicators();
	}

	/**
	 * 功能：设置index参数
	 * 参数：pageCount为页面总数，pageIndex为当前页面角标
	 * 返回值：无
	 */
	public final void setPageInfo(int pageCount, int pageIndex) {
		// With an unchanged count the existing dots are reused and only the highlight moves.
		if (pageCount != this.pageCount) {
			// add indicators
			indicators.clear();
			removeAllViews();
			for (int i = 0; i < pageCount; i++) {
				ImageView indicator = new ImageView(context);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not density-scaled.
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				addView(indicator, layoutParams);
				indicators.add(indicator);
			}
		}
		this.pageCount = pageCount;
		this.currentIndex = pageIndex;
		updateIndicators();
	}

	/**
	 * 功能：获得下一个页面的索引
	 * 参数：forward为方向，true为下一个，false为上一个
	 * 返回值：下一个索引值
	 */
	public final int nextIndex(boolean forward) {

		// The index wraps around. With pageCount 3, going forward from 2 gives 3, which wraps to
		// 0, and going back from 0 gives 2. The dots are not repainted here, so callers must call
		// updateIndicators.
		if (forward) {
			currentIndex++;
			if (currentIndex >= pageCount) {
				currentIndex = 0;
			}
		} else {
			currentIndex--;
			if (currentIndex < 0) {
				currentIndex = pageCount - 1;
			}
		}
		return currentIndex;
	}

	/**
	 * 功能：刷新当前指示索引
	 * 参数：无
	 * 返回值：无
	 */
	public final void updateIndicators() {
		int n = indicators.size();
		for (int i = 0; i < n; i++) {
			ImageView indicator = (ImageView) indicators.get(i);
			if (i == currentIndex) {
				indicator.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10074));
			} else {
				indicator.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10073));
			}
		}
	}
}
