/*
 * A CheckedTextView that draws its own check mark at the right edge, inside a widened right
 * padding, and themes its text colour for pressed and normal states. The two constructors that
 * take attributes read one styled boolean, default true, to decide whether to load a mark; the
 * plain constructor always loads one. setCheckMarkDrawable stores the mark and widens the right
 * padding. onDraw places the mark in that padding at a height set by the view's gravity, and
 * chooses the checked or plain state from isChecked.
 */
package com.uc.browser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

import unnamed.ThemeManager;
import unnamed.ResourceIds;

// 复选框的背景及选中标志
public class UCheckedTextView extends CheckedTextView {
	
	private static final int[] CHECKED_STATE_SET =
    {
        android.R.attr.state_checked
    }; // 选中

	private Drawable checkMarkDrawable;
	
	public UCheckedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		
		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				ResourceIds.view);

		// Index 0 of ResourceIds.view is read as the check-mark flag and defaults to true when
		// absent.
		final boolean checkMark = attributes.getBoolean(0, true);
		setupFromStyle(checkMark);
	}
	
	public UCheckedTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				ResourceIds.view);

		final boolean checkMark = attributes.getBoolean(0, true);
		setupFromStyle(checkMark);
	}

	public UCheckedTextView(Context context) {
		super(context);
		setupFromStyle(true);
	}
	
	private void setupFromStyle(final boolean checkMark) {
		setCheckMarkDrawable(checkMark ? ThemeManager.getInstance().getDrawable(10349)
				: null);
		
		// The first state set matches only when the view is pressed, enabled and window-focused
		// together, giving colour 175; every other state falls to the empty set and colour 174.
		final ColorStateList textColor = new ColorStateList(
				new int[][] {
						new int[] {
								android.R.attr.state_pressed,
								android.R.attr.state_enabled,
								android.R.attr.state_window_focused
						}, 
						new int[] {}
				},
				new int[] {
						ThemeManager.getInstance().getColor(175),
						ThemeManager.getInstance().getColor(174)
				});
		
		setTextColor(textColor);
	}
	
	@Override
	public void setCheckMarkDrawable(final Drawable d) {
		// super is not called, so the drawable lives only in this field and is painted only by
		// onDraw. Each non-null call adds the width again, so two calls widen the padding twice.
		this.checkMarkDrawable = d;
		if (d != null) {
			setPadding(getPaddingLeft(), 
					getPaddingTop(),
					checkMarkDrawable.getIntrinsicWidth() +  getPaddingRight(),
					getPaddingBottom());
		}
	}
	
	
	// 绘制选中标志
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (checkMarkDrawable != null) {
			if (isChecked()) {
				// The state is set from isChecked before drawing so that a state-list drawable
				// yields its checked image through getCurrent.
				checkMarkDrawable.setState(CHECKED_STATE_SET);
			} else {
				checkMarkDrawable.setState(new int[]{});
			}
			Drawable drawable = checkMarkDrawable.getCurrent();
			
			if(drawable != null) {
				// FILL_VERTICAL and TOP keep y at 0. For example, height 60, a 20-pixel drawable
				// and CENTER_VERTICAL give y 20.
				final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
				final int drawableHeight = drawable.getIntrinsicHeight();
				int y = 0;
				switch (verticalGravity) {
				case Gravity.BOTTOM:
					y = getHeight() - drawableHeight;
					break;
				case Gravity.CENTER_VERTICAL:
					y = (getHeight() - drawableHeight) / 2;
					break;
				 case Gravity.FILL_VERTICAL: // 不处理
				case Gravity.TOP:
				default:
					break;
				}
				final int width = getWidth();
				// The mark starts at width minus paddingRight, inside the padding added by
				// setCheckMarkDrawable. Its width is the outer drawable's intrinsic width, not
				// that of the current child.
				drawable.setBounds(width - getPaddingRight(), y, width - getPaddingRight() + checkMarkDrawable.getIntrinsicWidth(), y + drawableHeight);
				drawable.draw(canvas);
			}
		}
	}
	
	//如果状态改变，相应地改变checkMask
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (checkMarkDrawable != null) {
			int[] myDrawableState = getDrawableState();
			// The state set here is replaced in onDraw by the checked or empty set; invalidate
			// schedules that redraw.
			checkMarkDrawable.setState(myDrawableState);
			
			invalidate();
		}
	}

}
