/*
 * Checkable row that draws a leading icon, an ellipsized title over an ellipsized address and,
 * when checkable, a check icon at the right edge that a tap toggles. The checked state starts from
 * whether TabController already holds a bookmark with this title and address, and each toggle is
 * reported to the container's bookmarkListener. Ellipsized strings are cached in title and
 * subtitle, so whoever rebinds the view must clear them, as BookmarkItemPool.obtainEntry does.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.uc.widget.BaseWidget;

import unnamed.TabController;
import unnamed.UrlItem;

public final class BookmarkEntryView extends BaseWidget implements BookmarkDataSource {

	private BookmarkTabContainer container;
	private Bitmap icon;
	private Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private UrlItem data;
	private int leftMargin;
	boolean checked;
	/**
	 * BookmarkSectionView sets this for each row; when it is false, the check icon is neither
	 * drawn nor tappable.
	 */
	boolean checkable = true;
	// cached ellipsized texts, reset when the view is reused
	String title = null;
	String subtitle = null;

	public BookmarkEntryView(BookmarkTabContainer container, UrlItem data) {
		super();
		
		this.container = container;
		this.data = data;
		checked = TabController.getInstance().hasBookmark(data.getUrlTitle(), data.getUrlAddress());
		icon = (checked ? container.checkedIcon : container.uncheckedIcon);

		paint.setTextSize(container.titleTextSize);
		paint.setColor(container.titleColor);
		subPaint.setColor(container.subtitleColor);
		subPaint.setTextSize(container.subtitleTextSize);
		leftMargin = container.leftMargin;
		
		setClickable(true);
	}

	public final void setData(UrlItem data) {
		this.data = data;
		notifyParent();
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		// Mode 0 uses the normal colours and modes 1 and 2 the focused ones; any other mode keeps
		// the colours from the last draw.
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

		int check = leftMargin + container.itemIcon.getWidth();
		int left = check + container.iconPadding;
		// Text runs from after the item icon to 10 px short of the check icon. With width 480,
		// leftMargin 10, item icon 32, iconPadding 8, check icon 40 and textPadding 6, left is 50,
		// right is 430 and 374 px are left for text.
		int right = width - icon.getWidth() - 10;
		
		String tit = data.getUrlTitle();
		// A title that is null or at most one character falls back to the address.
		if (tit == null || tit.length() <= 1) {
			tit = data.getUrlAddress();
		}
		
		if (title == null)
			title = BookmarkTabContainer.ellipsize(tit, right - left - container.textPadding, paint);
		canvas.drawText(title, left, getHeight() / 2, paint);
		
		if (subtitle == null)
			subtitle = BookmarkTabContainer.ellipsize(data.getUrlAddress(), right - left - container.textPadding, subPaint);
		// ascent is negative, so the address baseline lands 3 px plus one ascent below the
		// vertical middle, where the title baseline sits.
		canvas.drawText(subtitle, left, getHeight() / 2 + 3 - subPaint.ascent(), subPaint);

		if (checkable) {
			icon = (checked ? container.checkedIcon : container.uncheckedIcon);
			canvas.drawBitmap(icon, right, (getHeight() - icon.getHeight()) / 2, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#performClick(int, int)
	 */
	@Override
	protected final boolean performClick(int x, int y) {
		boolean consume = false;
		if (checkable) {
			// The tap area covers the full height and starts icon width + 20 px left of the right
			// edge, 10 px wider than the area isInteractive reports.
			int left = getWidth() - icon.getWidth() - 20;
			Rect bound = new Rect(left, 0, getWidth(), 0 + getHeight());
			if (bound.contains(x, y)) {
				checked = !checked;
				icon = (checked ? container.checkedIcon : container.uncheckedIcon);
				notifyParent();
				if (container.bookmarkListener != null)
					container.bookmarkListener.onBookmarkToggle(data, checked);
				consume = true;
			}
		}
		return consume;
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#isInteractive(int, int)
	 */
	@Override
	protected final boolean isInteractive(int x, int y) {
		if (checkable) {
			int left = getWidth() - icon.getWidth() - 10;
			Rect bound = new Rect(left, 0, left + icon.getWidth() + 10, 0 + getHeight());
			return bound.contains(x, y);
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.uc.browser.bookmark.BookmarkDataSource#getData()
	 */
	@Override
	public final UrlItem getData() {
		return data;
	}

}
