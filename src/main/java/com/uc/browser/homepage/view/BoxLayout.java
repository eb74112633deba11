/*
 * Lays out child views in a grid of equal cells whose size is set through setBoxWidth or
 * setBoxSize. Child order comes from a private list that addView(View), addViewAt, removeView, the
 * swap/move methods and getChildAt all use instead of ViewGroup's own order. onMeasure measures
 * every child at the cell width, grows the cell height to fit the tallest one, picks up to six
 * columns and spreads the leftover width between them. When collapsed, the measured height and the
 * layout stop after two rows.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;

/**
 * 首页小部件的布局
 */
public class BoxLayout extends ViewGroup {

	/**
	 * Both side paddings are 0 here, so the filtering setPadding override accepts the call.
	 */
	public BoxLayout(Context context) {
		super(context);
		columns = 1;
		expanded = true;
		vSpace = 4;
		hSpace = 4;
		hMinSpace = 4;
		children = new ArrayList();
		int i = getResources().getDimensionPixelSize(R.dimen.homepage_widget_v_paddings);
		setPadding(0, i, 0, i);
		vSpace = getResources().getDimensionPixelSize(R.dimen.homepage_widget_v_space);
	}

	/**
	 * 设置小部件的宽度
	 */
	public void setBoxWidth(int i) {
		viewWidth = i;
	}

	/**
	 * 设置小部件的宽度和高度
	 */
	public void setBoxSize(int i, int j) {
		viewWidth = i;
		viewHeight = j;
	}

	public void setHMinSpace(int i) {
		hMinSpace = i;
	}

	public void setVSpace(int i) {
		vSpace = i;
	}

	/**
	 * Counts only the private list, not ViewGroup's internal children.
	 */
	@Override
	public int getChildCount() {
		return children.size();
	}

	public final int indexOfBox(View view) {
		return children.indexOf(view);
	}

	public void setSpeedDialExpand(boolean flag) {
		expanded = flag;
	}

	public final void toggleExpanded() {
		boolean flag;
		if (expanded) {
			flag = false;
		} else {
			flag = true;
		}
		expanded = flag;
		requestLayout();
		invalidate();
	}

	public final int getColumns() {
		return columns;
	}

	@Override
	public View getChildAt(int i) {
		return (View) children.get(i);
	}

	@Override
	public void removeView(View view) {
		children.remove(view);
		super.removeView(view);
	}

	@Override
	public void removeAllViews() {
		children.clear();
		super.removeAllViews();
	}

	public final void swapChildren(View view, View view1) {
		if (children.contains(view) && children.contains(view1)) {
			int i = children.indexOf(view);
			int j = children.indexOf(view1);
			children.set(i, view1);
			children.set(j, view);
			requestLayout();
		}
	}

	/**
	 * Shifts the entries between the two positions and puts view where view1 was. For [A,B,C,D],
	 * moveChild(A,C) gives [B,C,A,D]; moving the other way, moveChild(D,B) gives [A,D,B,C].
	 */
	public final void moveChild(View view, View view1) {
		if (children.contains(view) && children.contains(view1)) {
			int i = children.indexOf(view);
			int j = children.indexOf(view1);
			if (i < j) {
				for (; i < j; i++)
					children.set(i, children.get(i + 1));

			} else {
				for (; i > j; i--)
					children.set(i, children.get(i - 1));

			}
			children.set(j, view);
			requestLayout();
		}
	}

	@Override
	public void setPadding(int i, int j, int k, int l) {
		if (i == 0 || k == 0)
			super.setPadding(i, j, k, l);
	}

	@Override
	public void addView(View view) {
		children.add(view);
		super.addView(view);
	}

	/**
	 * Appends, then moves the view in front of the child at index i. When i equals the old size,
	 * getChildAt(i) is the new view itself, and moveChild leaves it at the end. Indexes outside
	 * 0..size add nothing.
	 */
	public final void addViewAt(View view, int i) {
		if (i >= 0 && i <= children.size()) {
			addView(view);
			View view1 = getChildAt(i);
			moveChild(view, view1);
		}
	}

	@Override
	protected void onMeasure(int i, int j) {
		// Without a cell width, it falls back to plain ViewGroup measuring, and columns keeps its
		// last value.
		if (viewWidth <= 0) {
			super.onMeasure(i, j);
		} else {
			int k = View.MeasureSpec.getSize(i);
			int l = 0;
			// 0x40000000 is MeasureSpec.EXACTLY and 0 is UNSPECIFIED, so children get exactly the
			// cell width and any height. viewHeight only ever grows to the tallest child.
			int i1 = View.MeasureSpec.makeMeasureSpec(viewWidth,
					0x40000000);
			int j1 = View.MeasureSpec.makeMeasureSpec(viewHeight, 0);
			int k1 = children.size();
			do {
				if (l >= k1)
					break;
				View view = (View) children.get(l);
				if (view != null) {
					view.measure(i1, j1);
					viewHeight = Math.max(view.getMeasuredHeight(), viewHeight);
				}
				l++;
			} while (true);
			// With 480 px available, cells 100 wide and hMinSpace 4, 480/104 gives 4 columns and
			// hSpace (480-400)/4 = 20. With a single column hSpace keeps its previous value. A
			// width below one cell gives 0 columns and a height of 0.
			columns = Math.min(6, k / (viewWidth + hMinSpace));
			if (columns > 1)
				hSpace = (k - viewWidth * columns) / columns;
			int l1;
			if (k1 > 0 && columns > 0) {
				// Row count is the ceiling of children/columns: 5 children in 4 columns gives 2
				// rows. With cells 120 high, vSpace 10 and padding 8 top and bottom, the height is
				// 240+10+16 = 266.
				l1 = (k1 - 1) / columns + 1;
				if (!expanded && l1 > 2)
					l1 = 2;
				l1 = viewHeight * l1 + (l1 - 1) * vSpace + getPaddingTop()
						+ getPaddingBottom();
			} else {
				l1 = 0;
			}
			setMeasuredDimension(k, l1);
		}
	}

	@Override
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		// Nothing is placed until a cell size and at least one column are known.
		if (viewWidth <= 0 || viewHeight <= 0 || columns <= 0)
			return;
		// Half of hSpace is used as the left offset, so each cell has hSpace/2 on both sides; with
		// hSpace 20, column c starts at c*120+10.
		int i1 = hSpace / 2;
		int j1 = getPaddingTop();
		int k1 = children.size();
		for (int l1 = 0; l1 < k1; l1++) {
			View view = (View) children.get(l1);
			if (view == null)
				continue;
			// When collapsed, layout stops at the first child whose row index is above 1.
			if (!expanded && l1 / columns > 1)
				return;
			int i2 = l1 % columns * (viewWidth + hSpace) + i1;
			int j2 = (l1 / columns) * (viewHeight + vSpace) + j1;
			view.layout(i2, j2, viewWidth + i2, viewHeight + j2);
		}

	}

	private int viewWidth;
	private int viewHeight;
	private int columns;
	private boolean expanded;
	private int vSpace;
	private int hSpace;
	private int hMinSpace;
	/**
	 * Holds the grid order used by measuring, layout and getChildAt; it can differ from the order
	 * ViewGroup stores.
	 */
	private ArrayList children;

}
