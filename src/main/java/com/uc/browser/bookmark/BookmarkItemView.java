/*
 * Plain bookmark row that draws a leading icon, an ellipsized title and, beneath it, an ellipsized
 * display form of the address from StringUtil.formatDisplayUrl. Both strings are cached on first
 * draw. setData does not clear them, so callers that rebind the view must null title and subtitle,
 * as BookmarkItemPool.obtainItem does.
 */
package com.uc.browser.bookmark;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.uc.widget.BaseWidget;

import unnamed.StringUtil;
import unnamed.UrlItem;

public final class BookmarkItemView extends BaseWidget implements BookmarkDataSource {
	
	private BookmarkTabContainer container;
	private Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private UrlItem data;
	private int leftMargin;
	// cached ellipsized texts, reset when the view is reused
	String title = null;
	String subtitle = null;

	public BookmarkItemView(BookmarkTabContainer container, UrlItem data) {
		super();
		
		this.container = container;
		this.data = data;
		
		paint.setColor(container.titleColor);
		paint.setTextSize(container.titleTextSize);
		subPaint.setColor(container.subtitleColor);
		subPaint.setTextSize(container.subtitleTextSize);
		leftMargin = container.leftMargin;
	}

	/**
	 * Unlike BookmarkEntryView.setData, this does not notify the parent.
	 */
	public final void setData(UrlItem data) {
		this.data = data;
	}
	
	/**
	 * BookmarkFolderView sets the child indent here, and the pool resets it on reuse.
	 */
	public final void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	
	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		final byte tg = getMode();
		if (tg == 0) {
			paint.setColor(container.titleColor);
			subPaint.setColor(container.subtitleColor);
		}
		else if (tg == 2 || tg == 1) {
			paint.setColor(container.focusedTitleColor);
			subPaint.setColor(container.focusedSubtitleColor);
		}
		
		canvas.drawBitmap(container.itemIcon, leftMargin, (getHeight() - container.itemIcon.getHeight()) / 2, null);

		int left = leftMargin + container.itemIcon.getWidth() + container.iconPadding;
		
		// right is the text width, not an edge: with width 480, leftMargin 10, icon 32,
		// iconPadding 8 and textPadding 6, left is 50 and right is 480 - 50 - 6 = 424.
		int right = width - left - container.textPadding;
		
		if (title == null)
			title = BookmarkTabContainer.ellipsize(data.getUrlTitle(), right, paint);
		canvas.drawText(title, left, getHeight() / 2, paint);
		
		if (subtitle == null)
			subtitle = BookmarkTabContainer.ellipsize(StringUtil.formatDisplayUrl(data.getUrlAddress()), right, subPaint);
		canvas.drawText(subtitle, left, getHeight() / 2 + 3 - subPaint.ascent(), subPaint);
	}

	/* (non-Javadoc)
	 * @see com.uc.browser.bookmark.BookmarkDataSource#getData()
	 */
	@Override
	public final UrlItem getData() {
		return data;
	}

}
