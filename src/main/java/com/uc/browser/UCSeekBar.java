/*
 * Draws a seek bar from themed bitmaps in place of the platform's own track and thumb. At
 * construction it builds a background drawable and a progress drawable, each made from three
 * bitmaps, plus a thumb drawable, and takes the bar height from the middle bitmap. On every frame,
 * draw places all three inside the padded width and centres them vertically. The progress length
 * is proportional to getProgress over getMax.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.ThemeManager;
import unnamed.SlicedBitmapDrawable;

public class UCSeekBar extends SeekBar {
	
	private Drawable backgroundDrawable;
	private Drawable progressDrawable;
	private Drawable thumbDrawable;
	private int barHeight = 25;

	public UCSeekBar(Context context) {
		super(context);
		initDrawables();
	}
	
	public UCSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables();
	}
	
	public UCSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables();
	}
	
	private void initDrawables() {
		ThemeManager res = ThemeManager.getInstance();
		//seek Bar背景：
        Bitmap left = res.getBitmap(10296);
        Bitmap middle = res.getBitmap(10297);
        Matrix m = new Matrix();
        m.setRotate(180);
        // The right piece is the middle bitmap rotated 180 degrees with filtering on, so no
        // separate right-side resource is loaded.
        Bitmap right = Bitmap.createBitmap(middle, 0, 0, middle.getWidth(), middle.getHeight(), m, true);
        Bitmap defaltColor = res.getBitmap(10298);
        Bitmap selectColor = res.getBitmap(10299);
        backgroundDrawable =  new SlicedBitmapDrawable(new Bitmap[]{right,left,middle}, new byte[]{});
        progressDrawable = new SlicedBitmapDrawable(new Bitmap[]{selectColor,defaltColor,defaltColor}, new byte[]{});
        thumbDrawable = res.getDrawable(10300);
        // The bar height follows the middle bitmap and replaces the default of 25.
        barHeight = middle.getHeight();
        
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		//调整背景Left和top位置
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// bgLeft works out to (paddingLeft + paddingRight)/2, so unequal padding still centres the
		// bar; e.g. width 200 with paddings 10 and 30 gives an inner width of 160 and bgLeft 20.
		int bgLeft = (getWidth() - width)/2;
		int bgTop = (getHeight() - barHeight)/2;
		int bgBottom = (getHeight() + barHeight)/2;
		//调整滑块中心线位置
		int proLineMargin = getProgress() * width/getMax();
		int proLeft = bgLeft + proLineMargin;
		
		//背景
		Rect r = new Rect(bgLeft,bgTop,width + bgLeft,bgBottom);
		backgroundDrawable.setBounds(r);
		backgroundDrawable.draw(canvas);
		//进度条
		Rect ProgressRect = new Rect(bgLeft,bgTop,proLeft,bgBottom);
		progressDrawable.setBounds(ProgressRect);
		progressDrawable.draw(canvas);
		//滑块
		Rect tr = new Rect(proLeft - thumbDrawable.getIntrinsicWidth()/2, 
				(getHeight() - thumbDrawable.getIntrinsicHeight())/2, 
				proLeft + thumbDrawable.getIntrinsicWidth()/2, 
				(getHeight() + thumbDrawable.getIntrinsicHeight())/2);
		thumbDrawable.setBounds(tr);
		thumbDrawable.draw(canvas);
	}

}
