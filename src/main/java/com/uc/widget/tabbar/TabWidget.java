/*
 * Stacks three parts into one vertical layout: a tab header row with a top cursor line, a
 * horizontally paged content area, and a bottom container holding a second cursor and a dot
 * indicator. Adding a tab puts a clickable header and a page into the pager and recomputes the
 * cursor sizes. Header clicks and pager callbacks for selection, change and scroll update
 * selectedIndex, move both cursors and the indicator, and are forwarded to an optional
 * OnTabChangedListener. The widget can also be drawn from a cached bitmap, during which measuring
 * and layout are frozen.
 */
package com.uc.widget.tabbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.platform.BitmapHelper;
import com.uc.platform.DeviceInfo;
import com.uc.platform.ScreenSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class TabWidget extends LinearLayout implements View.OnClickListener, TabPagerListener,
		ThemeListener {

	private RelativeLayout container;
	private LinearLayout tabBar;
	private TabCursor cursor;
	private TabCursor bottomCursor;
	private TabIndicator indicator;
	private FrameLayout indicatorContainer;
	private TabPager pager;
	/**
	 * Top cursor position in pixels, set from scroll progress in onTabScrolled and from the
	 * selected index in updateTabLayout.
	 */
	private int cursorOffset = 0;
	/**
	 * Top cursor length; 0 until updateTabLayout sets it to one tab's share of the width minus the
	 * padding on both sides.
	 */
	private int cursorWidth = 0;
	private int cursorHeight = 4;
	private int cursorPadding = 20;
	private int cursorColor = 0xff85b9e7;
	private int tabTextSize = 20;
	/**
	 * One TabItem per added tab, in the same order as the headers in tabBar and the pages in the
	 * pager; a tab's index equals its header id minus R.id.download_tab_id.
	 */
	private List tabItems;

	/**
	 * -1 until a tab is selected; updateCursor ignores any value outside 0..size-1.
	 */
	private int selectedIndex = -1;
	/**
	 * Only slots 0 and 1 exist; the setters reject other indexes.
	 */
	private Drawable[] tabItemBgs = new Drawable[2];
	private int[] tabTextColors = new int[2];

	private OnTabChangedListener tabChangedListener;

	/**
	 * cacheEnabled turns on bitmap drawing, and cacheDirty asks the next draw to re-render into
	 * the bitmap. cacheReady, set once a cached draw begins, makes onMeasure and onLayout keep the
	 * old size and positions.
	 */
	private boolean cacheEnabled = false;
	private Bitmap cacheBitmap = null;
	private boolean cacheDirty = true;
	private boolean cacheReady = false;
	private Canvas cacheCanvas = new Canvas();
	private boolean drawnOnce = false;
	private Paint cachePaint = new Paint();

	public TabWidget(Context context) {
		super(context);
		init(context);
	}

	public TabWidget(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateIndicatorLayout(newConfig.orientation);
	}

	/**
	 * Resets the indicator container's height from resources on each call. Only screens shorter
	 * than 320 get a new top margin, -10 in landscape and 0 otherwise, and taller screens keep
	 * their current margin. Does nothing until DeviceInfo has an instance.
	 */
	private void updateIndicatorLayout(int orientation) {
		if (DeviceInfo.getInstance() != null && indicatorContainer != null) {
			ScreenSize size = DeviceInfo.getInstance().getScreenSize();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorContainer.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = dimen(R.dimen.tabbar_indicator_container_height);

				if (size.height < 320) {
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						layoutParams.topMargin = -10;
					} else {
						layoutParams.topMargin = 0;
					}

				}

				indicatorContainer.requestLayout();
			}
		}
	}

	/**
	 * Builds the children in order: the header row and top cursor inside the container, then the
	 * pager, then the indicator container with the bottom cursor and dot indicator. The top cursor
	 * is placed below the header through the header's id.
	 */
	private void init(final Context context) {
		setOrientation(VERTICAL);

		tabItems = new ArrayList();

		container = new RelativeLayout(context);
		container.setPadding(0, 0, 0, 1);
		LayoutParams qlp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(container, qlp);

		tabBar = new LinearLayout(context);
		tabBar.setId(R.id.download_tabbar_id);
		RelativeLayout.LayoutParams quir = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, dimen(R.dimen.download_tabbar_height));
		container.addView(tabBar, quir);

		cursor = new TabCursor(context);
		cursorHeight = dimen(R.dimen.download_tabbar_cursor_height);
		RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, cursorHeight);
		cp.addRule(RelativeLayout.BELOW, R.id.download_tabbar_id);
		container.addView(cursor, cp);

		pager = new TabPager(context);
		pager.setListener(this);

		LayoutParams pp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addView(pager, pp);

		indicatorContainer = new FrameLayout(context);
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT,
				dimen(R.dimen.tabbar_indicator_container_height));
		addView(indicatorContainer, ll);

		// 按当前屏幕方向更新布局
		updateIndicatorLayout(getContext().getResources().getConfiguration().orientation);

		bottomCursor = new TabCursor(context);
		FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(dimen(R.dimen.tabbar_indicator_width),
				dimen(R.dimen.tabbar_bottom_indicator_cursor_height));
		blp.gravity = Gravity.CENTER;
		bottomCursor.setVisibility(View.GONE);
		indicatorContainer.addView(bottomCursor, blp);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dimen(R.dimen.launcher_indicator_item_height));
		flp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		indicator = new TabIndicator(context);
		indicator.setVisibility(View.GONE);
		indicator.setCurrentTab(0);
		indicator.setCurrentDotWidth(dimen(R.dimen.launcher_indicator_current_item_width));
		indicator.setDotWidth(dimen(R.dimen.launcher_indicator_item_width));
		indicator.setDotHeight(dimen(R.dimen.launcher_indicator_item_height));
		indicator.setDotSpace(dimen(R.dimen.launcher_indicator_item_space));

		indicatorContainer.addView(indicator, flp);

		// Clears the skip-draw flag so this view group's overridden draw(), which the bitmap cache
		// depends on, is called.
		setWillNotDraw(false);
		invalidate();

		setTabItemBg(0, null);
		setTabItemBg(1, null);
		cursorPadding = dimen(R.dimen.download_tabbar_cursor_padding);
		cursorColor = ThemeManager.getInstance().getColor(154);
		// The field cursorWidth is still 0 here; updateTabLayout supplies the real width once tabs
		// exist.
		cursor.setCursor(cursorWidth, cursorHeight,
				cursorPadding, cursorColor);
		// These locals shadow the fields, so the bottom cursor's sizes leave the top cursor's
		// stored width and height untouched.
		int cursorWidth = dimen(R.dimen.tabbar_bottom_indicator_cursor_width);
		int cursorHeight = dimen(R.dimen.tabbar_bottom_indicator_cursor_height);
		int padding = dimen(R.dimen.tabbar_bottom_indicator_cursor_padding);
		bottomCursor.setCursor(cursorWidth, cursorHeight, padding, new ColorDrawable(ThemeManager.getInstance()
				.getColor(327)));
		bottomCursor.setBackgroundColor(ThemeManager.getInstance().getColor(328));
	}

	public void setTabbarVisible(int mVisibility) {
		container.setVisibility(mVisibility);
	}

	public void setBottomCursorVisibility(int mVisibility) {
		bottomCursor.setVisibility(mVisibility);
	}

	public void setTopBackgroundDrawable(Drawable drawable) {
		container.setBackgroundDrawable(drawable);
	}

	private int dimen(int id) {
		return getContext().getResources().getDimensionPixelSize(id);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateCursor();
		updateTabLayout();
	}

	@Override
	public void onClick(View view) {
		// addTab gives each header the id R.id.download_tab_id + index, so subtracting the base
		// recovers the tab; base+2 selects the third tab.
		final int newSelectedIndex = view.getId() - R.id.download_tab_id;
		selectTab(newSelectedIndex, true);

		if (tabChangedListener != null) {
			tabChangedListener.onTabClicked(view.getId() - R.id.download_tab_id);
		}
	}

	@Override
	public final void onTabSelected(int position) {
		selectedIndex = position;
		updateCursor();
		if (tabChangedListener != null) {
			tabChangedListener.onTabSelected();
		}
	}

	@Override
	public final void onTabChanged(int position, int positionOffset) {
		if (selectedIndex != position) {
			selectedIndex = position;
		}
		updateCursor();

		if (tabChangedListener != null) {
			tabChangedListener.onTabChanged(position, positionOffset);
		}

		if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
			indicator.setCurrentTab(position);
		}
	}

	@Override
	public final void onTabScrolled(int xOffset) {
		float f;
		if (tabItems.size() > 1) {
			// Scroll progress across all tabs. With a 480 px pager, no margin and 3 tabs the full
			// range is 960 px, so xOffset 480 gives f = 0.5. With one tab or none, f is 0, which
			// avoids a division by zero.
			f = (float) xOffset
					/ (float) ((pager.getWidth() + pager.getTabMargin()) * (tabItems.size() - 1));
		} else {
			f = 0.0F;
		}
		// The cursor can travel its inner width minus both cursor paddings and its own length; f
		// scales that range, so f = 0.5 puts it halfway.
		cursorOffset = (int) ((cursor.getWidth()
				- cursor.getPaddingLeft()
				- cursor.getPaddingRight()
				- (cursor.getCursorPadding() << 1) - cursor
				.getCursorWidth()) * f);
		cursor.moveCursor(cursorOffset);

		// 调整底部的游标位置
		if (bottomCursor != null && bottomCursor.getVisibility() == View.VISIBLE) {
			// The bottom cursor subtracts no view padding but otherwise moves by the same
			// proportion.
			float bottomCursorMaxOffset = (bottomCursor.getWidth()
					- (bottomCursor.getCursorPadding() << 1) - bottomCursor
					.getCursorWidth());
			int bottomCursorOffset = (int) (f * bottomCursorMaxOffset);
			bottomCursor.moveCursor(bottomCursorOffset);
		}

		if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
			final int pageWidth = getWidth();
			// Turns the absolute offset into a fraction relative to the indicator's current tab,
			// stepping that tab while the offset is more than a page away. For example, with page
			// 480, tab 1 and xOffset 1100, 620 remains; one step to tab 2 leaves 140, so the
			// forward offset is about 0.29.
			int tabIndex = indicator.getCurrentTab();
			if (xOffset > tabIndex * pageWidth) {
				xOffset -= tabIndex * pageWidth;
				while (xOffset > pageWidth) {
					indicator.setCurrentTab(++tabIndex);
					xOffset -= pageWidth;
				}
				indicator.setForwardOffset((float) xOffset / pageWidth);
			} else {
				// The backward case mirrors this, measuring leftward from the current tab's start.
				xOffset = tabIndex * pageWidth - xOffset;
				while (xOffset > pageWidth) {
					indicator.setCurrentTab(--tabIndex);
					xOffset -= pageWidth;
				}
				indicator.setBackwardOffset((float) xOffset / pageWidth);
			}
		}
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		tabChangedListener = listener;
	}

	public void setOnTabSlideDestinationListener(
			OnTabSlideDestinationListener listener) {
		pager.setOnTabSlideDestinationListener(listener);
	}

	/**
	 * Disables both paging and header clicks; enableTabs turns both back on.
	 */
	public final void disableTabs() {
		pager.disableScroll();
		final Iterator iterator = tabItems.iterator();
		while (iterator.hasNext()) {
			final TabItem item = (TabItem) iterator.next();
			item.view.setEnabled(false);
		}
	}

	public final void enableTabs() {
		pager.enableScroll();
		final Iterator iterator = tabItems.iterator();
		while (iterator.hasNext()) {
			final TabItem item = (TabItem) iterator.next();
			item.view.setEnabled(true);
		}
	}

	private void updateCursor() {
		if (selectedIndex < 0 || tabItems == null
				|| selectedIndex >= tabItems.size()) {
			return;
		}

		final int c = tabItems.size();
		for (int i = 0; i < c; ++i) {
			tabBar.getChildAt(i);
		}
	}

	public void setTabPagerAnimationTime(int millis) {
		if (pager != null) {
			pager.setScrollDuration(millis);
		}
	}

	/**
	 * Recomputes the top cursor from the container's inner width. With 600 px, 3 tabs and padding
	 * 20, each cursor is 600/3 - 40 = 160 px, and index 1 gives offset 600*600/1800 = 200. The
	 * bottom cursor becomes count cursor widths plus both paddings wide. A visible dot indicator
	 * is reset to tab 0 with the new count.
	 */
	private void updateTabLayout() {
		final int count = tabItems.size();
		if (count > 0) {
			final int width = container.getMeasuredWidth()
					- container.getPaddingLeft() - container.getPaddingRight();
			final int minWidth = width / count - (cursor.getCursorPadding() << 1);
			cursorOffset = (int) ((float) width
					* ((float) (selectedIndex * width) / (float) (width * count)));
			cursorWidth = minWidth;
			cursor.setCursorWidth(cursorWidth);

			cursor.invalidate();

			// 调整底部指示线的长度
			int maxLength = bottomCursor.getCursorWidth() * count + (bottomCursor.getCursorPadding() << 1);
			ViewGroup.LayoutParams layoutParams = bottomCursor
					.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = maxLength;
				bottomCursor.requestLayout();
			}
		}

		if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
			indicator.setTabCount(count);
			indicator.setCurrentTab(0);
		}
	}

	public final void addTab(View v, String title) {
		final TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		addTab(v, textView);
	}

	/**
	 * The header id encodes the tab's index, which onClick relies on; each header gets an equal
	 * weight of the row.
	 */
	public final void addTab(View v, View tabHeader) {
		tabHeader.setId(R.id.download_tab_id + tabItems.size());
		tabHeader.setOnClickListener(this);
		tabBar.addView(tabHeader, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));

		pager.addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		final TabItem item = new TabItem(tabHeader);
		tabItems.add(item);

		updateTabLayout();
	}

	/**
	 * Out-of-range indexes are ignored; otherwise the pager snaps to the tab and selectedIndex is
	 * also set directly.
	 */
	public final void selectTab(int index, boolean immediately) {
		if (index < 0 || tabItems == null || index >= tabItems.size()) {
			return;
		}
		pager.snapToTab(index, immediately);
		selectedIndex = index;
	}

	public void setTabbarBg(Drawable d) {
		if (tabBar != null) {
			tabBar.setBackgroundDrawable(d);
		}
	}

	public void setTabbarContainerBg(Drawable d) {
		if (container != null) {
			container.setBackgroundDrawable(d);
		}
	}

	public void setTabbarContainerPadding(int left, int top, int right,
			int bottom) {
		container.setPadding(left, top, right, bottom);
	}

	public void setTabbarHeight(int height) {
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) tabBar
				.getLayoutParams();
		llp.height = height;
	}

	public void setTabItemTextSize(int size) {
		tabTextSize = size;
		int tabSize = tabItems.size();
		for (int i = 0; i < tabSize; i++) {
			// Casts every header to TextView, so this expects headers created by addTab(View,
			// String).
			TextView tv = (TextView) tabBar.getChildAt(i);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		}
	}

	public void setTabItemTextColor(int index, int color) {
		if (index > 1 || index < 0) {
			return;
		}
		tabTextColors[index] = color;
		updateCursor();
	}

	public void setTabItemBg(int index, Drawable drawable) {
		if (index > 1 || index < 0) {
			return;
		}

		tabItemBgs[index] = drawable;
		updateCursor();
	}

	public void setCursorHeight(int height) {
		cursor.setCursorHeight(height);
		// Changes both the drawn line height and the cursor view's height, so its row resizes with
		// it.
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) cursor
				.getLayoutParams();
		llp.height = height;
		cursor.setLayoutParams(llp);
	}

	public void setCursorPadding(int padding) {
		cursor.setCursorPadding(padding);
	}

	public void setCursorColor(int color) {
		cursor.setCursorColor(color);
	}

	public void setCursorDrawable(Drawable d) {
		cursor.setCursorDrawable(d);
	}

	public void setCursorBackgroundDrawable(Drawable d) {
		cursor.setBackgroundDrawable(d);
	}

	public void setCursorStyle(int style) {
		cursor.setCursorStyle(style);
	}

	public void setCursorFadeOutDelay(final int delay) {
		cursor.setFadeOutDelay(delay);
	}

	public void setCursorFadeOutDuration(final int duration) {
		cursor.setFadeOutDuration(duration);
	}

	// 设置底部游标
	public void setBottomCursorDrawable(Drawable d) {
		bottomCursor.setCursorDrawable(d);
	}

	public void setBottomCursorBackgroundDrawable(Drawable d) {
		bottomCursor.setBackgroundDrawable(d);
	}

	public void setContentDrawingCacheEnabled(boolean enable) {
		pager.setDrawingCacheEnabled(enable);
	}

	public void setDynamicDurationEnabled(boolean enable) {
		pager.setDynamicDurationEnabled(enable);
	}

	public void setScrollDuration(int millis) {
		pager.setScrollDuration(millis);
	}

	public void setOverScrolledSytle(int style) {
		pager.setOverScrolledStyle(style);
	}

	public void setEdgeEffect(EdgeEffect edgeEffect, boolean set) {
		pager.setEdgeEffect(edgeEffect, set);
	}

	public void setEdgeEffect(Drawable leftEdge, Drawable rightEdge) {
		pager.setEdgeEffect(leftEdge, rightEdge);
	}

	public void setEdgeBouceDragger(int millis) {
		pager.setEdgeBouceDragger(millis);
	}

	public void setTabMargin(int margin) {
		pager.setTabMargin(margin);
	}

	public void setTabBackgroundDrawable(Drawable d) {
		pager.setBackgroundDrawable(d);
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		pager.setPadding(left, top, right, bottom);
	}

	public void setRoundPointIndicatorColor(int color) {
		indicator.setDotColor(color);
	}

	/**
	 * Keeps the children's drawing cache off whatever value is passed.
	 */
	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		super.setChildrenDrawingCacheEnabled(false);
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(false);
	}

	@Override
	protected void onAnimationStart() {

	}

	@Override
	protected void onAnimationEnd() {

	}

	/**
	 * Enabling marks the cache dirty so the next draw re-renders. Disabling clears cacheReady so
	 * measure and layout run normally again, though the bitmap is kept.
	 */
	public void setEanbleCache(boolean enable) {
		cacheEnabled = enable;
		cacheDirty = enable;
		if (!enable) {
			cacheReady = false;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!drawnOnce) {
			drawnOnce = true;
		}

		// The bitmap is created once at the current size, and children are rendered into it only
		// while the cache is dirty; later frames just copy it. If creation fails, caching switches
		// itself off and this frame draws directly.
		if (cacheEnabled) {
			cacheReady = true;
			if (cacheBitmap == null) {
				cacheBitmap = BitmapHelper.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				if (cacheBitmap == null) {
					cacheEnabled = false;
					cacheReady = false;
					super.draw(canvas);
					return;
				}
				cacheCanvas.setBitmap(cacheBitmap);
			}

			if (cacheDirty) {
				cacheBitmap.eraseColor(0);
				super.draw(cacheCanvas);
				cacheDirty = false;
			}
			canvas.drawBitmap(cacheBitmap, 0, 0, cachePaint);
		} else {
			super.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While the cache is in use and a size exists, the previous measured size is reused
		// without measuring children.
		if (!cacheReady || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child layout is skipped while the cache is in use, so the children keep their positions.
		if (!cacheReady) {
			super.onLayout(changed, l, t, r, b);
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int position) {
		selectTab(position, false);
	}

	/**
	 * Rereads the bottom cursor's two theme colors; the top cursor's color is read only during
	 * setup.
	 */
	@Override
	public final void onThemeChanged() {
		if (bottomCursor != null) {
			bottomCursor.setCursorDrawable(new ColorDrawable(ThemeManager
					.getInstance().getColor(327)));
			bottomCursor.setBackgroundColor(ThemeManager
					.getInstance().getColor(328));
		}
	}
}
