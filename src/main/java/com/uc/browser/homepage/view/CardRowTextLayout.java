/*
 * Lays out children in one horizontal row that fills the given width. onMeasure measures each
 * child up to that width and finds the tallest one. Children whose running total, margins
 * included, exceeds the width are remeasured to zero size, and the ones that fit are widened
 * equally to take up the remaining width minus a margin dimension, all at the tallest height.
 * onLayout places the non-empty children left to right with their margins and collapses zero-width
 * ones. Every child needs MarginLayoutParams or the casts throw.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser1042.handler400.R;

public class CardRowTextLayout extends ViewGroup{
	private Context context;

	public CardRowTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public CardRowTextLayout(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				widthSize, MeasureSpec.AT_MOST);
		// Produces an unspecified height spec, so each child reports its natural height.
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.UNSPECIFIED, 0);
		int maxCHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View chileView = getChildAt(i);
			chileView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			int h = chileView.getMeasuredHeight();
			if (h > maxCHeight) {
				maxCHeight = h;
			}
		}

		int maxB = 0;
		int maxT = 0;
		int width = 0;
		int leftIndex = -1;
		// 放得下的子视图所占的宽度
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View chileView = getChildAt(i);
			int w = chileView.getMeasuredWidth();

			MarginLayoutParams mlp = (MarginLayoutParams) chileView.getLayoutParams();
			width += mlp.leftMargin + w + mlp.rightMargin;

			// The running width counts overflowing children too, so once one child overflows,
			// every later child does as well. leftIndex is the index of the first overflowing
			// child and equals the number of children that fit.
			if (width > widthSize) {
				int nWidthSpec = MeasureSpec.makeMeasureSpec(
						0, MeasureSpec.EXACTLY);
				chileView.measure(nWidthSpec, nWidthSpec);
				if (leftIndex == -1) {
					// Example: width 300 with 100-px children and 5-px side margins gives running
					// totals 110, 220 and 330. The third overflows, and usedWidth = 330 - (5 + 100
					// + 10) = 215, the same as after the second child.
					usedWidth = width - (mlp.leftMargin + w + mlp.rightMargin * 2);
					leftIndex = i;
				}
			}else{
				usedWidth = width - mlp.rightMargin;
			}
			if(maxB<mlp.bottomMargin){
				maxB=mlp.bottomMargin;
			}
			if(maxT<mlp.topMargin){
				maxT=mlp.topMargin;
			}
		}
		if(leftIndex == -1){
			// When no child overflows, all children share the extra width.
			leftIndex = getChildCount();
		}
		if (leftIndex > 0) {
			// With the example, extra = 300 - 215 - margin dimension, split between 2 children
			// with integer division, so any remainder is left unused.
			int extraWidthAllocated = widthSize - usedWidth-context.getResources().getDimensionPixelSize(R.dimen.homepage_card_item_margin_left_right);			
			int extraWidthPerView = extraWidthAllocated / leftIndex;
			for(int i=0;i<leftIndex;i++){
				View chileView = getChildAt(i);
				int w = chileView.getMeasuredWidth();
				w += extraWidthPerView;
				int mSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
				int hSpec = MeasureSpec.makeMeasureSpec(maxCHeight, MeasureSpec.EXACTLY);
				chileView.measure(mSpec, hSpec);
			}
		}
		// The height is the tallest child plus the largest top and bottom margins, which may come
		// from different children.
		setMeasuredDimension(widthSize, maxCHeight + maxT + maxB);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x=0;
		for(int i=0;i<getChildCount();i++){
			View chileView = getChildAt(i);
			// Children collapsed during measuring get empty bounds and do not advance x.
			if(chileView.getMeasuredWidth()==0){
				chileView.layout(0, 0, 0, 0);				
			}else{
				MarginLayoutParams mlp = (MarginLayoutParams) chileView.getLayoutParams();				
				int childLeft =x+ mlp.leftMargin;
				int childRight = childLeft + chileView.getMeasuredWidth();
				int childTop = mlp.topMargin;
				int childBottom = childTop + chileView.getMeasuredHeight();
				chileView.layout(childLeft, childTop, childRight, childBottom);
				x=childRight+mlp.rightMargin;
			}
		}
	}
}
