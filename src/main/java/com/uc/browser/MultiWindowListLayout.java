/*
 * Hosts a MultiWindowListView that is not an Android view itself: this View measures, sizes and
 * draws it, and forwards touch and key input to it, keeping the list pinned to its own bottom
 * edge. The drawn height, visibleHeight, is the list's content height capped at maxHeight.
 * calculateDynamicMaxHeight recomputes maxHeight from screen and theme dimensions on every
 * measure. Height changes reported back through onListHeightChanged update visibleHeight, resize
 * the list and request a new layout. scheduleRefresh posts a refresh task to run after 50 ms, and
 * cancelRefresh removes it.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import unnamed.MultiWindowListView;
import unnamed.ListHeightListener;
import unnamed.MultiWindowItemView;
import unnamed.Settings3;
import unnamed.ThemeManager;

/**
 * A View that draws a MultiWindowListView itself, aligned to its bottom edge, with the drawn height
 * capped at maxHeight. It hears of list height changes through ListHeightListener.
 */
public class MultiWindowListLayout extends View implements ListHeightListener {
	
	/**
	 * Package-private so MultiWindowViewEx can fill it with items, select one and attach its item
	 * listener directly.
	 */
	MultiWindowListView itemList;
	// 不包括bottomPadding的高度
	private int visibleHeight;
	
	/**
	 * Read once per instance from the theme and passed to the list in setUpList.
	 */
	private int itemHeight = ThemeManager.getInstance().getDimension(
			R.dimen.mutiwindowlist_item_height);
	
	/**
	 * Upper bound for visibleHeight. The constructors start it at 320, but each onMeasure replaces
	 * it with the value from calculateDynamicMaxHeight.
	 */
	private int maxHeight;
	// space kept free above the list
	private int remindHeight;
	/**
	 * Created with no looper argument, so the refresh task runs on the looper of the thread that
	 * built this view.
	 */
	Handler handler;
	Runnable refreshTask;

	/**
	 * Item backgrounds for the normal, pressed and selected states; pressed and selected share one
	 * theme color but are separate drawable objects.
	 */
	private Drawable normalBackground;
	private Drawable pressedBackground;
	private Drawable selectedBackground;
	public MultiWindowListLayout(Context context) {
		super(context);
		normalBackground = new ColorDrawable(ThemeManager.getInstance().getColor(149));
		pressedBackground = new ColorDrawable(ThemeManager.getInstance().getColor(150));
		selectedBackground = new ColorDrawable(ThemeManager.getInstance().getColor(150));
		maxHeight = 320;
		remindHeight = 20;
		handler = new Handler();
		// 0.05s刷新一次
		refreshTask = new MultiWindowListRefreshTask(this);
		// Must come after the background drawables are built, since setUpList hands them to the
		// list.
		setUpList();
	}
	
	private void setUpList() {
		ThemeManager theme = ThemeManager.getInstance();
		itemList = new MultiWindowListView();
		itemList.setupDefaults();
		itemList.setItemHeight(itemHeight);
		itemList.setDivider(new ColorDrawable(ThemeManager.getColor(211)));
		itemList.setItemBackgrounds(new Drawable[] { normalBackground, pressedBackground,selectedBackground });
		itemList.setScrollBarDrawable(theme.getDrawable(10337));
		itemList.setScrollBarSize(theme.getDimension(R.dimen.list_scrollbar_size));
		// The list reports redraw needs through the redraw listener, and reports height changes
		// back here through onListHeightChanged.
		itemList.setRedrawListener(new MultiWindowListRedrawListener(this));
		itemList.setHeightListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 按底部对齐绘制
		canvas.translate(0, this.getHeight() - visibleHeight);
		canvas.clipRect(0, 0, this.getWidth(), visibleHeight);
		itemList.draw(canvas);
	}
	
	public MultiWindowListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalBackground = new ColorDrawable(ThemeManager.getInstance().getColor(149));
		pressedBackground = new ColorDrawable(ThemeManager.getInstance().getColor(150));
		selectedBackground = new ColorDrawable(ThemeManager.getInstance().getColor(150));
		maxHeight = 320;
		remindHeight = 20;
		handler = new Handler();
		refreshTask = new MultiWindowListRefreshTask(this);
		setUpList();
    }

	public final void cancelRefresh() {
		handler.removeCallbacks(refreshTask);
	}

	public final void scheduleRefresh() {
		// Removing first means repeated calls never queue more than one pending run, and each call
		// restarts the 50 ms delay.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 50);
	}

	/**
	 * Returns true as soon as any item reports isLoading, skipping null items; MultiWindowViewEx
	 * uses it to decide whether to schedule the refresh.
	 */
	public final boolean hasActiveItem() {
		int len = itemList.getItemCount();
		for (int i = 0; i < len; i++) {
			MultiWindowItemView itemView = (MultiWindowItemView) itemList
					.getItem(i);
			if (itemView != null
					&& itemView.isLoading()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Y is converted into list coordinates by undoing the bottom alignment from onDraw:
			// with height 500 and visibleHeight 200, a touch at y 350 reaches the list as 50.
			// Down, up and move go as codes 0, 1 and 2; other actions are not forwarded and return
			// false.
			ret = itemList.onTouch((byte) 0, (int) event.getX(),
					(int) event.getY() - this.getHeight() + visibleHeight);
			break;
		case MotionEvent.ACTION_UP:
			ret = itemList.onTouch((byte) 1, (int) event.getX(),
					(int) event.getY() - this.getHeight() + visibleHeight);
			break;
		case MotionEvent.ACTION_MOVE:
			ret = itemList.onTouch((byte) 2, (int) event.getX(),
					(int) event.getY() - this.getHeight() + visibleHeight);
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the parent's spec via super; only the height is replaced below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 默认高度320,空出20像素
		calculateDynamicMaxHeight();
		if (itemList != null) {
			int listHeight = itemList.getContentHeight();
			// Example: content 900 with maxHeight 620 measures 620 plus padding, and content 200
			// measures 200 plus padding.
			int height = (listHeight > maxHeight) ? maxHeight : listHeight;
			int width = getMeasuredWidth();
			setMeasuredDimension(width, height + getPaddingBottom()
					+ getPaddingTop());
		}
	}
	
	// 实际高度的计算：新建窗口区域的高度
	private void calculateDynamicMaxHeight(){
		// Subtracts each reserved area from the screen height: the toolbar, the new-window button
		// area, the window top offset (zero in full-screen mode), the buffer, remindHeight and the
		// full-screen button height.
		ThemeManager currentTheme = ThemeManager.getInstance();
		//windows屏幕的高度-工具栏的高度-新建窗口的高度-窗口顶高
		int screenHeight = DeviceInfo.getInstance().getScreenSize().height;
		// 工具栏的高度
		int controlBarHeight = currentTheme.getDimension(R.dimen.controlbar_height);
		//新建窗口的高度
		int newWindowHeight = currentTheme.getDimension(R.dimen.multiwindow_new_window_button_area_height);
		int windowTopOffset = DeviceInfo.getInstance().getWindowTopOffset();
		//保留的空白区
		int bufferHeight = currentTheme.getDimension(R.dimen.add_sch_height);
		// fullscreen button height
		int fullscreenButtonHeight = currentTheme.getDimension(R.dimen.controlbar_fullscreen_height);
		//窗口顶高
		int windowTopHeight = Settings3.getInstance().isFullScreen() ? 0 : windowTopOffset;
		
		// Example with sample sizes: screen 800, toolbar 50, button area 60, top offset 25, buffer
		// 10, remindHeight 20 and full-screen button 15 give 800 - 50 - 60 - 25 - 10 - 20 - 15 =
		// 620.
		maxHeight = screenHeight - controlBarHeight - newWindowHeight - windowTopHeight - bufferHeight - remindHeight - fullscreenButtonHeight;
		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Applies the same cap as onMeasure, then sizes the list to this view's current width.
		int height = itemList.getContentHeight();
		visibleHeight = height > maxHeight ? maxHeight : height;
		itemList.setSize(right - left, visibleHeight);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the list, and its return value is reported as handled; super is
		// not called, so this view's default key handling is skipped.
		return itemList.handleKeyEvent(event);
	}
	
	@Override
	public final void onListHeightChanged(int visibleHeight) {

		// The parameter shadows the field, so the cap is applied to the parameter before it is
		// stored.
		if (itemList != null) {
			if (visibleHeight > maxHeight) {
				visibleHeight = maxHeight;
			}
			// Returning when the capped height already equals the list's height avoids setting
			// layout params and requesting layout again for an unchanged report.
			if (visibleHeight == itemList.getViewHeight()) {
				return;
			}
			this.visibleHeight = visibleHeight;
			
			itemList.setSize(itemList.getViewWidth(), visibleHeight);

			// Without params (for example before being added to a parent), new ones are made with
			// the current width; otherwise only the height changes. Padding is added so the list
			// area stays exactly visibleHeight.
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			if (null == layoutParams) {
				layoutParams = new ViewGroup.LayoutParams(getWidth(),
						visibleHeight + getPaddingBottom() + getPaddingTop());
			} else {
				layoutParams.height = visibleHeight + getPaddingBottom()
						+ getPaddingTop();
			}

			setLayoutParams(layoutParams);
			requestLayout();
		}

	}

}
