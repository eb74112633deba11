/*
 * Keeps one CardItem and a selection listener for a homepage card view and ties the view to theme
 * changes. Subclasses supply the view, data binding and theme refresh. Construction registers the
 * instance with ThemeManager, onThemeChanged forwards to refresh, and onRecycle unregisters it.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;

import unnamed.CardItem;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * 视图基类
 */
public abstract class HomeItemView implements ThemeListener {
	protected CardItemSelectListener listener;		// 回调接口
	protected Context context;		//上下文
	protected CardItem item;			
	
	/**
	 * 功能：构造函数
	 * 参数：context为上下文，site为CardItem实例
	 * 返回值：无
	 */
	public HomeItemView(Context context, CardItem site) {
		this.context = context;
		this.item = site;

		// Registration keeps this instance reachable from ThemeManager until onRecycle removes it.
		ThemeManager.getInstance().addListener(this);
	}

	public final CardItem getItem() {
		return item;
	}

	public void onRecycle() {
		ThemeManager.getInstance().removeListener(this);
	}

	/**
	 * 功能：设置该View对应的CardItem
	 * 参数：item为CardItem对象
	 * 返回值：无
	 */
	public final void setItem(CardItem item){
		// The item is assigned before bindData runs, so bindData reads the new item.
		this.item = item;
		bindData();
	}


	/**
	 * 功能：设置CardItemSelectListener接口监听对象
	 * 参数：listener为监听对象
	 * 返回值：无
	 */
	public void setItemListener(CardItemSelectListener listener) {
		this.listener = listener;
	}

	public abstract View getView();
	
	public abstract void bindData();

	/** Reloads the theme's colors and drawables. */
	public abstract void refresh();

	@Override
	public final void onThemeChanged() {
		refresh();
	}
}
