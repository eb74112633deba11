/*
 * A list row that draws a theme drawable over its right edge while marked; it registers for theme
 * changes on construction and reloads the drawable on each change.
 */
package com.uc.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class FileListItemView extends RelativeLayout implements ThemeListener {

    private boolean marked = false;
    private Drawable markDrawable = null;

	public FileListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ThemeManager.getInstance().addListener(this);
	}

	public void setIsMark(boolean marked) {
		this.marked = marked;
		invalidate();
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (marked) {
			try {
				if (markDrawable == null) {
					markDrawable = ThemeManager.getInstance().getDrawable(10155);
				}
				int imgWidth = markDrawable.getIntrinsicWidth();
				int imgHeight = markDrawable.getIntrinsicHeight();
				int height = getHeight();
				int right = this.getWidth();
				// Scales the drawable to the row height, keeping its ratio: a 20x40 image in an
				// 80-high row is 40 wide, so left is width minus 40.
				int left = right - (int) ((float) imgWidth * ((float) height / (float) imgHeight));

				markDrawable.setBounds(left, 0, right, height);
				markDrawable.draw(canvas);
			} catch (Exception e) {

			}
		}
	}

    @Override
    public final void onThemeChanged() {
        markDrawable = ThemeManager.getInstance().getDrawable(10155);
    }
}
