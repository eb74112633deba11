/*
 * Expandable group row for a fixed section index, backed by a UrlItem it creates and marks as a
 * directory. bind titles that item from the index and fills the children with pooled entry rows,
 * one per UrlItem in source, each given the checkable flag. BookmarkItemPool.obtainSection calls
 * bind again when it reuses the view. The row draws an optional divider, a mode-coloured
 * background, the unellipsized title and an expand arrow.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.uc.widget.GroupItem;

import java.util.Iterator;
import java.util.Vector;

import unnamed.ThemeManager;
import unnamed.UrlItem;

public final class BookmarkSectionView extends GroupItem implements BookmarkDataSource {

	private BookmarkTabContainer container;
	private UrlItem data;
	
	public BookmarkSectionView(BookmarkTabContainer container, int name, Vector source, boolean checkable) {
		super();

		data = new UrlItem();
		this.container = container;
		bind(name, source, checkable);
	}

	public final void bind(int name, Vector source, boolean checkable) {
		data.setIsDir(true);
		// Indexes 0 to 3 use ThemeManager strings 380, 381, 378 and 379, or the fixed English
		// fallbacks when AppUtils.appContext is null. Any other index gives an empty title.
		data.setUrlTitle(name == 0 ? (com.google.android.gcm.AppUtils.appContext == null ? "Today" : ThemeManager.getInstance().getString(380)) :
			name == 1 ? (com.google.android.gcm.AppUtils.appContext == null ? "Yesterday" : ThemeManager.getInstance().getString(381)) :
				name == 2 ? (com.google.android.gcm.AppUtils.appContext == null ? "Yesterday" : ThemeManager.getInstance().getString(378)) :
					name == 3 ? (com.google.android.gcm.AppUtils.appContext == null ? "Yesterday" : ThemeManager.getInstance().getString(379)) : "");

		Vector children = new Vector();
		// A null source leaves the section with no children.
		if (source != null) {
			for(Iterator itemIterator = source.iterator(); itemIterator.hasNext();) {
				BookmarkEntryView item = container.itemFactory.obtainEntry((UrlItem) itemIterator.next());
				item.checkable = checkable;
				children.add(item);
			}
		}
		setChildren(children);

		paint.setColor(container.groupColor);
		paint.setTextSize(container.groupTextSize);
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		int startY = 0;
		// Only a tag of 4097 draws the top divider and moves the background down one pixel so the
		// divider stays visible.
		if (getTag() == 4097) {
			paint.setColor(container.dividerColor);
			canvas.drawLine(0F, 0F, getWidth(), 1F, paint);
			++startY;
		}

		final byte tag = getMode();
		if (tag == 0) {
			paint.setColor(container.groupColor);
		}
		else if (tag == 2 || tag == 1) {
			paint.setColor(container.focusedGroupColor);
		}
		canvas.drawRect(0F, startY, getWidth(), getHeight(), paint);
		
		Bitmap arrow = expanded ? container.expandedArrow : container.collapsedArrow;
		
		int left = container.leftMargin + 5;
		int right = width - arrow.getWidth() - 13;
		
		if (tag == 0)
			paint.setColor(container.titleColor);
		else if (tag == 2 || tag == 1)
			paint.setColor(container.focusedTitleColor);

		canvas.drawText(data.getUrlTitle(), left, (getHeight() - paint.ascent()) / 2, paint);
		canvas.drawBitmap(arrow, right, (getHeight() - arrow.getHeight()) / 2, null);
	}

	/* (non-Javadoc)
	 * @see com.uc.browser.bookmark.BookmarkDataSource#getData()
	 */
	@Override
	public final UrlItem getData() {
		return data;
	}

}
