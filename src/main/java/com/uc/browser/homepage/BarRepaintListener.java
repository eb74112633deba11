/*
 * Callback contract for home-page widget and bar events: widget clicks, drag start and end, focus
 * changes, edit-mode entry and exit, scroll state, banner data-source attach and detach, and
 * repaint requests.
 */
package com.uc.browser.homepage;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.ScrollTriggerView;

import unnamed.BannerMessage;

public interface BarRepaintListener {

	public void onWidgetClicked(HomeWidget hw);
	
	public void onWidgetDragStart(HomeWidget hw);
	
	public void onWidgetDragEnd(HomeWidget hw);
	
	public void onEditModeEnter();
	
	public void onEditModeExit();
	
	/**
	 * Scroll state and the side being faced are both passed as bytes.
	 */
	public void setScrollState(byte State, byte facingSide);
	
	public void attachDataSource(BannerMessage bm);
	
	public void setWidgetFocused(HomeWidget hw, boolean isFocused);
	
	public void detachDataSource(BannerMessage bm);

	public void setScrollTrigger(ScrollTriggerView stview);
	
	public void requestRepaint();
}
