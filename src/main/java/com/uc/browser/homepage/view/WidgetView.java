/*
 * Provides a vertical scroll view whose single LinearLayout stacks header views, a BoxLayout grid
 * of widget containers, speed-dial buttons placed right after the grid, and footer views. Grid
 * operations take HomeWidgets and act on their parent containers, so each widget in the grid must
 * sit inside a WidgetView$WidgetContainer. The bulk loops cast every BoxLayout child to that
 * container type. At most one container shows the cover mark and one shows the focus mark, because
 * each setter clears the previous holder first.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.browser.homepage.BarRepaintListener;
import com.uc.browser1042.handler400.R;

import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public class WidgetView extends ScrollView implements ThemeListener  {
	private BoxLayout boxLayout;// box布局
	
	private Context context;
	private LinearLayout contentLayout;
	private WidgetView$WidgetContainer coveredContainer = null;
	private WidgetView$WidgetContainer focusContainer = null;

	public WidgetView(Context context) {
		super(context);
		this.context = context;

		init();
	}
	

	public WidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		init();
	}

	
	/**
	 * 功能：界面初始化
	 * 参数：无
	 * 返回值：无
	 */
	private void init() {
		ThemeManager.getInstance().addListener(this);
		
		//设置scrollview属性
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(true);
		
		com.google.android.gcm.AppUtils.prepareScrollBar(this);
		//初始化linearlayout并加入到scrollview中
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addView(contentLayout, params);
		
		boxLayout = new BoxLayout(context);
		int boxWidth = getResources().getDimensionPixelSize(R.dimen.homepage_widget_frame_width);
		int boxHeight = getResources().getDimensionPixelSize(R.dimen.homepage_widget_frame_height);
		boxLayout.setBoxSize(boxWidth, boxHeight);
		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout.addView(boxLayout, tableParams);
		
	}
	
	public void setBoxLayoutMargin(int left, int top, int right, int bottom) {
		// The cast works because boxLayout was added with LinearLayout.LayoutParams, which extends
		// MarginLayoutParams. The new margins are only stored here and take effect at the next
		// layout pass.
		MarginLayoutParams params = (ViewGroup.MarginLayoutParams)boxLayout.getLayoutParams();
		params.setMargins(left, top, right, bottom);
	}

	/**
	 * 功能：插入头部元素
	 * 参数：view为插入视图
	 * 返回值：无
	 */
	public final void addHeaderView(View view) {
		// Each header is inserted at index 0, so a later header appears above earlier ones. The
		// view is detached from any current parent first so it can be moved here.
		if (view != null) {
			ViewUtils.removeFromParent(view);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentLayout.addView(view, 0, linearParams);
		}
	}
	
	/**
	 * 功能：插入尾部元素
	 * 参数：view为插入视图
	 * 返回值：无
	 */
	public final void addFooterView(View view) {
		if (view != null) {
			ViewUtils.removeFromParent(view);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentLayout.addView(view, linearParams);
		}
	}

	/**
	 * 功能：插入速度拨号。
	 * 参数：view为插入视图
	 * 返回值：无
	 */
	public final void addSpeedDialButton(View view) {
		// Each button goes directly after the grid, so a second button appears between the grid
		// and the first one.
		if (view == null || boxLayout == null) {
			return;
		}
		if (contentLayout == null) {
			return;
		}
		ViewUtils.removeFromParent(view);

		int buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.homepage_speeddial_button_height);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
		int buttonPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.homepage_speeddial_button_padding);
		linearParams.setMargins(buttonPaddingSize, 0, buttonPaddingSize, 0);
		linearParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		int index = contentLayout.indexOfChild(boxLayout);
		contentLayout.addView(view, index + 1, linearParams);
	}

	/**
	 * Each call flips the grid's expanded state rather than setting it.
	 */
	public final void refreshBoxLayout() {
		if (boxLayout != null) {
			boxLayout.toggleExpanded();
		}
	}

	public void setSpeedDialExpand(boolean expand) {
		boxLayout.setSpeedDialExpand(expand);
	}

	public void setWidgetCenterCallBack(BarRepaintListener listener) {
	}

    /**
     * 功能：刷新widget视图
     * 参数：无
     * 返回值：无
     */
	@Override
	public final void onThemeChanged() {
		refresh();
	}

	public final void refresh() {
		com.google.android.gcm.AppUtils.applyScrollBar(this);
	}

	/**
	 * Reapplies the themed scroll bar whenever the framework initializes scroll bars, not only on
	 * theme change.
	 */
	@Override
	protected void initializeScrollbars(TypedArray typedArray) {
		super.initializeScrollbars(typedArray);
		com.google.android.gcm.AppUtils.applyScrollBar(this);
	}

	/**
	 * Reloads each widget's icon through updateContentImage.
	 */
	public final void showFocusMarks() {
		int childNum = boxLayout.getChildCount();
		for(int i = 0; i < childNum; i++) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) boxLayout.getChildAt(i);
			HomeWidget widget = container.getWidget();
			widget.updateContentImage();
		}
	}

	/**
	 * Reapplies each widget's padding, which also runs refresh on each.
	 */
	public final void showCoverMarks() {
		int childNum = boxLayout.getChildCount();
		for(int i = 0; i < childNum; i++) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) boxLayout.getChildAt(i);
			HomeWidget widget = container.getWidget();
			widget.updatePadding();
		}
	}

	/**
	 * Runs refreshAfterChange on each widget.
	 */
	public final void hideFocusMarks() {
		int childNum = boxLayout.getChildCount();
		for(int i = 0; i < childNum; i++) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) boxLayout.getChildAt(i);
			HomeWidget widget = container.getWidget();
			widget.refreshAfterChange();
		}
	}
	
	public final int getWidgetCount() {
		return boxLayout.getChildCount();
	}
	
	public final int getColumnCount() {
		return boxLayout.getColumns();
	}
	
	/**
	 * 功能：添加Widget
	 * 参数：widget为热点快捷方式对象
	 * 返回值：无
	 */
	public final void addWidget(HomeWidget widget) {
		// A new container is built on each call, and the widget is detached first because a view
		// can have only one parent.
		ViewUtils.removeFromParent(widget);
		WidgetView$WidgetContainer container = new WidgetView$WidgetContainer(getContext(), widget);
		boxLayout.addView(container);
	}
	
	/**
	 * 功能：在指定位置添加热点快捷方式对象
	 * 参数：widget为热点快捷方式对象，index为指定的位置
	 * 返回值：无
	 */
	public final void addWidgetAt(HomeWidget widget, int index) {
		ViewUtils.removeFromParent(widget);
		WidgetView$WidgetContainer container = new WidgetView$WidgetContainer(getContext(), widget);
		boxLayout.addViewAt(container, index);
	}

	/**
	 * 功能：设置widget的宽度
	 * 参数：width为设定的值
	 * 返回值：无
	 */
	public void setWidgetWidth(int width) {
		boxLayout.setBoxWidth(width);
	}

	/**
	 * 功能：移除widget
	 * 参数：widget为热点快捷方式对象
	 * 返回值：无
	 */
	public final void removeWidget(HomeWidget widget) {
		// Relies on the widget's parent being its container in this grid.
		WidgetView$WidgetContainer container = (WidgetView$WidgetContainer)widget.getParent();
		boxLayout.removeView(container);
	}

	
	public final boolean containsWidget(HomeWidget widget) {
		WidgetView$WidgetContainer container = (WidgetView$WidgetContainer)widget.getParent();
		// A result of -1 from indexOfBox means the container is not in this grid, for example one
		// held by another WidgetView.
		if (container != null && boxLayout.indexOfBox(container) != -1) {
			return true;
		}
		return false;
	}

	public final HomeWidget getFirstWidget() {
		if (boxLayout.getChildCount() > 0) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) boxLayout.getChildAt(0);
			return container.getWidget();
		}
		return null;

	}

	/**
	 * 功能：用toWidget替换fromWidget
	 * 参数：fromWidget为要替换的热点快捷方式对象，toWidget为替换之后的热点快捷方式对象
	 * 返回值：无
	 */
	public final void replaceWidget(HomeWidget fromWidget, HomeWidget toWidget) {
		// toWidget is appended, then exchanged with fromWidget, then fromWidget's container is
		// removed. The exchange has to happen while fromWidget's container is still in the grid.
		// Nothing changes if fromWidget is not in the grid or toWidget is null.
		if (boxLayout.indexOfBox((View)fromWidget.getParent()) != -1 && toWidget != null) {
			addWidget(toWidget);
			this.exchangeWidgets(toWidget, fromWidget);
			removeWidget(fromWidget);
		}
		return;
	}

	public final void clearWidgets() {
		boxLayout.removeAllViews();
	}
	
	/**
	 * 功能：设置widget之间的间距
	 * 参数：vSpace为间距的值
	 * 返回值：无
	 */
	public void setWidgetVSpace(int vSpace) {
		boxLayout.setVSpace(vSpace);
	}

	/**
	 * 功能：设置每一列之间widget的间距
	 * 参数：hMinSpace为间距的值
	 * 返回值：无
	 */
	public void setWidgetHMinSpace(int hMinSpace) {
		boxLayout.setHMinSpace(hMinSpace);
	}

	/**
	 * 功能：将widget设为状态1，显示删除按钮
	 * 参数：无
	 * 返回值：无
	 */
	public final void markWidgetsNormal() {
		int size = boxLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) boxLayout.getChildAt(i);
			HomeWidget widget = container.getWidget();
			// Folder-flagged widgets are skipped entirely and keep their current state.
			if (!widget.getItem().isFolderFlagged()) {
				widget.setState(1);
			}
		}
	}

	public final void resetWidgetStates() {
		int size = boxLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) boxLayout.getChildAt(i);
			HomeWidget widget = container.getWidget();
			// Setting state 0 hides every close button and brings back any widget previously
			// hidden by state 2.
			widget.setState(0);
		}
	}

	public final void exchangeWidgets(HomeWidget ft, HomeWidget tt) {
		// Containers are passed because they, not the widgets, are the grid's children.
		boxLayout.swapChildren((View)ft.getParent(), (View)tt.getParent());
	}

	public final void moveWidgetAfter(HomeWidget ft, HomeWidget tt) {
		boxLayout.moveChild((View)ft.getParent(), (View)tt.getParent());
	}

	/**
	 * The previous cover is cleared even when the new widget has no parent, so a detached widget
	 * leaves no cover shown.
	 */
	public void setCoveredWidget(HomeWidget widget) {
		clearCoveredWidget();
		ViewParent parent = widget.getParent();
		if (parent != null) {
			WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) parent;
			container.showCover();
			coveredContainer = container;
		}
	}

	public final void clearCoveredWidget() {
		if (coveredContainer != null) {
			coveredContainer.hideCover();
			coveredContainer = null;
		}
	}

	/**
	 * A null widget is ignored, and the current focus stays.
	 */
	public void setFocusWidget(HomeWidget widget) {
		if (widget != null) {
			clearFocusWidget();
			ViewParent parent = widget.getParent();
			if (parent != null) {
				WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) parent;
				container.showFocus();
				focusContainer = container;
			}
		}
		return;
	}

	public final HomeWidget getFocusWidget() {
		return (focusContainer == null) ? null : focusContainer.widget;
	}

	public final void clearFocusWidget() {
		if (focusContainer != null) {
			focusContainer.hideFocus();
			focusContainer = null;
		}
	}

	public final boolean isFocusWidget(HomeWidget widget) {
		if (widget == null) {
			return false;
		}
		WidgetView$WidgetContainer container = (WidgetView$WidgetContainer) widget.getParent();
		// Compares containers by identity, so a widget outside any container is never the focus.
		return (focusContainer != null && focusContainer == container);
	}

	public void setNextFocus() {
		setNextFocus(false);
	}

	/**
	 * 功能：设置下一个为聚焦状态
	 * 参数：standard为true时最后位置为最后一个子视图，否则为倒数第二个子视图
	 * 返回值：无
	 */
	public void setNextFocus(boolean standard) {
		// Does nothing without a current focus. curMaxNum is the last index when standard is true
		// and the second-to-last otherwise. At curMaxNum the focus steps back one; anywhere else
		// it steps forward, clamped to curMaxNum. With 6 children and standard false, curMaxNum is
		// 4, so 2 becomes 3, 4 becomes 3, and 5 becomes 4. A focus no longer in the grid has index
		// -1 and moves to 0.
		int nowIndex;
		if (focusContainer != null) {
			nowIndex = boxLayout.indexOfBox(focusContainer);
			int nextIndex;
			int curMaxNum = standard ? boxLayout.getChildCount()-1 : boxLayout.getChildCount() - 2;
					
			if (nowIndex == curMaxNum) {// 最后一个
				nextIndex = nowIndex - 1;
				if (nextIndex < 0) {
					nextIndex = 0;// 以防万一
				}
			} else {
				nextIndex = nowIndex + 1;
				if (nextIndex > curMaxNum) {
					nextIndex = curMaxNum;
				}
			}
    		WidgetView$WidgetContainer widgetContainer = (WidgetView$WidgetContainer) boxLayout.getChildAt(nextIndex);
			setFocusWidget(widgetContainer.getWidget());
		}
		return;
	}
}
