/*
 * Shows the selected entry of a string list as single-line text on a themed background, and on a
 * tap opens a single-choice dialog that lists every entry. The list given to setDatas and
 * selectedIndex together decide what draw renders. A choice made in the dialog is handed to a
 * SpinnerItemClickListener built with this view. draw reloads the text colour from the theme on
 * every call, which replaces any value given to setTextColor.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.uc.browser1042.handler400.R;

import java.util.List;

import unnamed.CustomDialog;
import unnamed.ThemeManager;

public class UCSpinner extends View implements View.OnClickListener{
	/**
	 * Entries are cast to String when drawn and copied into a String array for the dialog, so the
	 * list must hold only strings.
	 */
	private List items = null;
	int selectedIndex = 0;
	private int textColor = 0xFFFF0000;
	private float textSize = 15f;
	
	public UCSpinner(Context context) {
		this(context, null);
	}
	
	public UCSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		ThemeManager res = ThemeManager.getInstance();
		textColor = res.getColor(1);
		
		textSize = this.getResources().getDimension(R.dimen.listitem_title_text);
		this.setBackgroundDrawable(res.getDrawable(10384));
		this.setOnClickListener(this);
	}
	
	public void setDatas(List items) {
		this.items = items;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Drawable b = getBackground();
		int paddingRight = this.getPaddingRight();
		int paddingLeft = this.getPaddingLeft();
        if (b != null) {
        	b.setBounds(0, 0, this.getWidth(), this.getHeight());
        	b.draw(canvas);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize); 
        // This offset yields the baseline (height + yPos)/2, which roughly centres the text
        // vertically; e.g. ascent -14 and descent 4 give yPos 10, so a 50-pixel view draws at y
        // 30.
        int yPos = (int) (-paint.ascent() - paint.descent());
        ThemeManager res = ThemeManager.getInstance();
        textColor = res.getColor(1);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        int width = this.getWidth() - paddingRight - paddingLeft;
        
        if (width > 0) {
        	String obj = null;
        	// If the list is missing or the index is out of range, only the background is drawn.
        	if (items != null && selectedIndex >=0 && selectedIndex < items.size()) {
        		obj = (String) items.get(selectedIndex);
        	}
        	String text = null;
        	if (obj != null) {
        		text = String.valueOf(obj);
        	} else {
        		return;
        	}
        	// Text that fits is drawn whole from the left padding; otherwise it is cut to the
        	// longest prefix that fits.
        	if (paint.measureText(text, 0, text.length()) <= width) {
        		canvas.drawText(text, paddingLeft, (this.getHeight() + yPos) >> 1, paint);
        	} else {
        		float textWidth = 0.0f;
        		int i = 1;
        		// The loop grows the prefix one character at a time until it is wider than width.
        		// If three characters fit and four do not, the loop stops with i at 5, and
        		// subtracting 2 gives a prefix length of 3.
        		while(textWidth <= width) {
        			textWidth = paint.measureText(text, 0, i++);
        		}
        		i -= 2;
        		if (i > 0) {
        			canvas.drawText(text.substring(0, i), paddingLeft, (this.getHeight() + yPos) >> 1, paint);
        		}
        	}
        }
	}
	
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setTextSize(float size) {
		this.textSize = size;
	}

	@Override
	public void onClick(View v) {
		// Without a list, taps do nothing; the dialog opens with selectedIndex preselected.
		if (items != null) {
			String[] array = new String[items.size()];
			items.toArray(array);
			CustomDialog menu = new CustomDialog(this.getContext());
			menu.setTitle(ThemeManager.getInstance().getString(673));
			menu.setIcon(ThemeManager.getInstance().getDrawable(10091));
			menu.setSingleChoiceItems(array, selectedIndex, new SpinnerItemClickListener(this));
			menu.setNegativeButton(ThemeManager.getInstance().getString(672), new DismissClickListener());
			menu.show();
		}
	}
}
