/*
 * Implements the "add URL" panel: a URL field with a confirm button, a tab container holding one
 * top-sites list, and a control bar with a single item. onFinishInflate finds and themes every
 * view, so the other methods depend on it having run. Picking an entry from the list notifies the
 * callback, copies the formatted URL into the field and records which list index was used. Both
 * the back key and bar item 114 route to the callback's onDismiss.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.BarLayout;
import com.uc.browser.TabInfo;
import com.uc.browser.TopSitesList;
import com.uc.browser.bookmark.BookmarkListener;
import com.uc.browser.bookmark.BookmarkTabContainer;
import com.uc.browser1042.handler400.R;
import com.uc.widget.ItemClickListener;
import com.uc.widget.StripItem;

import unnamed.StringUtil;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * "添加网址"面板视图
 */
public class AddWidgetLayout extends RelativeLayout 
								implements BookmarkListener, ItemClickListener {

	/**
	 * "书签管理"面板的TAB适配器
	 */
	private TopSitesList tabAdapter;

	/**
	 * "URL输入框"图层
	 */
	private View editLayout;

	/**
	 * 上下文对象
	 */
	Context context;

	/**
	 * Starts at 0; onBookmarkOpen sets 1, 2 or 3 for list indexes 0, 1 or 2 when the entry has a
	 * URL, and leaves it alone for any other index.
	 */
	int mode;

	/**
	 * "URL输入框"
	 */
	EditText urlEdit;

	/**
	 * 面板的监听器
	 */
	AddWidgetCallback listener;

	/**
	 * 顶部的标题栏
	 */
	private TextView titleView;

	/**
	 * 'TAB'容器
	 */
	private BookmarkTabContainer tabContainer;

	/**
	 * 控制栏
	 */
	private BarLayout controlBar;

	/**
	 * 控制栏的按钮
	 */
	private StripItem barItem;

	/**
	 * URL添加按钮
	 */
	Button okButton;


	/**
	 * Child views stay null until onFinishInflate runs, so touch handling, hideSoftInput and
	 * getBarHeight need the layout to be inflated first.
	 */
	public AddWidgetLayout(Context context1, AttributeSet attrSet) {
		super(context1, attrSet);
		mode = 0;
		context = context1;
	}

	
	/**
	 * 隐藏URL输入框的软键盘
	 */
	@Override
	public final void onTouchInteraction() {
		hideSoftInput(urlEdit);
	}

	public void setAddWidgetLayoutListener(AddWidgetCallback addwidgetcallback) {
		listener = addwidgetcallback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ThemeManager thememanager = ThemeManager.getInstance();
		
		// 标题栏
		titleView = (TextView) findViewById(R.id.Browser_TitleBar);
		titleView.setText(thememanager.getString(1));
		titleView.setOnClickListener(new NoOpClickListener());
		
		// 初始化URL输入框
		urlEdit = (EditText) findViewById(R.id.mynavi_url);
		// 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done action that goes to
		// SearchEditorActionListener.
		urlEdit.setImeOptions(6);
		urlEdit.setHint(thememanager.getString(9));
		// The watcher and the editor-action listener both receive this layout, giving them access
		// to urlEdit, okButton and listener.
		urlEdit.addTextChangedListener(new AddWidgetTextWatcher(this));
		urlEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		editLayout = findViewById(R.id.mynavi_edit_layout);
		editLayout.setBackgroundDrawable(com.google.android.gcm.AppUtils.tiledDrawable(context, 10134));
		
		okButton = (Button) findViewById(R.id.mynavi_ok_button);
		okButton.setText(thememanager.getString(487));
		// Starts disabled; nothing in this class enables it again.
		okButton.setEnabled(false);
		okButton.setTextColor(ThemeManager.getColor(205));
		okButton.setBackgroundDrawable(thememanager.getDrawable(10341));
		okButton.setOnClickListener(new AddWidgetClickListener(this));
		
		// 'TAB'容器
		tabContainer = (BookmarkTabContainer) findViewById(R.id.container);
		tabContainer.setHistoryNeetStar(false);
		tabContainer.setListPadding(0, 0, 0, thememanager.getDimension(R.dimen.mynavi_edit_list_tail_height));
		// Registering this view routes list selections from the container to onBookmarkOpen.
		tabContainer.setBookmarkListener(this);
		tabContainer.setTabTextColor(ThemeManager.getColor(203), ThemeManager.getColor(203));
		tabContainer.invalidate();
		tabContainer.initStyle();
		tabContainer.setSelectedIndex(0);
		
		// 控制栏
		controlBar = (BarLayout) findViewById(R.id.controlbar);
		// The bar is cleared and rebuilt with one StripItem whose id 114 matches the case handled
		// in onItemClick2.
		controlBar.bar.clearItems();
		thememanager = ThemeManager.getInstance();
		int i = thememanager.getDimension(R.dimen.controlbar_item_width_2);
		int j = thememanager.getDimension(R.dimen.controlbar_height);
		int k = thememanager.getDimension(R.dimen.controlbar_text_size);
		int i1 = thememanager.getDimension(R.dimen.controlbar_item_paddingTop);
		controlBar.bar.setItemSize(i, j);
		context.getResources();
		barItem = new StripItem(114, 0, 0);
		barItem.setTextSize(k);
		barItem.setText(ThemeManager.getInstance().getString(114));
		barItem.setVerticalOffset(i1);
		barItem.setEnabled(true);
		controlBar.addItem(barItem);
		controlBar.bar.updateVisibleItems();
		controlBar.bar.notifyParent();
		controlBar.setOnBarItemClickListener(this);
		controlBar.applyTheme();
		
		// 背景
		setBackgroundColor(ThemeManager.getColor(87));
		
		// TAB适配器
		tabAdapter = new TopSitesList(tabContainer);
		String s = thememanager.getString(211);
		tabContainer.addTab(new TabInfo(0, s, tabAdapter, tabContainer));
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		if (i == 4 && listener != null) {
			listener.onDismiss();
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	@Override
	public final void onBookmarkOpen(UrlItem bookmark, int i) {
		if (listener != null) {
			listener.onItemSelected(bookmark);
		}
		if (bookmark.getUrlAddress() != null) {
			urlEdit.setText(StringUtil.formatUrl(bookmark.getUrlAddress()));
			if (i == 0) {
				mode = 1;
			} else if (i == 1) {
				mode = 2;
			} else if (i == 2) {
				mode = 3;
			}
		}
	}

	@Override
	public final void onBookmarkOpenAt(UrlItem bookmark, int i, int j) {
	}

	@Override
	public final void onBookmarkToggle(UrlItem bookmark, boolean flag) {
	}

	@Override
	public final void onItemClick2(int i) {
		switch (i) {
		case 114:
			if (listener != null) {
				listener.onDismiss();
			}	
			break;
		default:
			break;
		}
	}



	/**
	 * 隐藏软键盘
	 */
	public final void hideSoftInput(View view) {
		((InputMethodManager) context.getSystemService("input_method"))
									.hideSoftInputFromWindow(view.getWindowToken(), 0); 
	}

	/**
	 * Returns 0 until the control bar has been laid out.
	 */
	public final int getBarHeight() {
		return controlBar.getHeight();
	}

	public final int getMode() {
		return mode;
	}
}
