/*
 * Widget that draws a centred icon with a centred title below it and an optional smaller subtitle,
 * reading colours and sizes from the container on each draw.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.uc.widget.BaseWidget;

final class BookmarkEmptyView extends BaseWidget {
	
	private BookmarkTabContainer container;
	private String title;
	private String subtitle;
	private Bitmap icon;
	
	public BookmarkEmptyView(BookmarkTabContainer container, String title, String subtitle, Bitmap icon) {
		super();
		
		this.container = container;
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		paint.setColor(container.emptyTitleColor);
		paint.setTextSize(container.emptyTitleTextSize);
		
		// Centres the icon plus one text line vertically: with height 400, icon height 100 and
		// text size 20, top = (400 - 100 - 20) / 2 = 140, and the title baseline lands at 260.
		int top = (int) ((height - icon.getHeight() - paint.getTextSize()) / 2);
		
		canvas.drawBitmap(icon, (width - icon.getWidth()) / 2, top, paint);
		canvas.drawText(title, (width - paint.measureText(title)) / 2, top + icon.getHeight() + paint.getTextSize(), paint);
		
		if (subtitle != null) {
			paint.setColor(container.emptySubtitleColor);
			// The subtitle is drawn 3 px smaller than the configured size, with its baseline at
			// top + icon height + twice this reduced size + 10.
			paint.setTextSize(container.emptySubtitleTextSize - 3);
			canvas.drawText(subtitle, (width - paint.measureText(subtitle)) / 2, top + icon.getHeight() + paint.getTextSize() * 2 + 10, paint);
		}
	}
	
}
