/*
 * Expandable folder row whose children are item rows for the folder's child bookmarks, fetched
 * from TabController and taken from the container's view pool with the child indent. setData
 * rebuilds the children from the new folder. The row draws a top divider, a mode-coloured
 * background, the folder icon, the ellipsized title and an arrow that follows the expanded flag.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.uc.widget.GroupItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import unnamed.TabController;
import unnamed.UrlItem;

public final class BookmarkFolderView extends GroupItem implements BookmarkDataSource {

	private BookmarkTabContainer container;
	private UrlItem data;

	public BookmarkFolderView(BookmarkTabContainer container, UrlItem data) {
		super();
		
		this.container = container;
		this.data = data;

		Vector children = buildChildren();
		setChildren(children);

		paint.setColor(container.groupColor);
		paint.setTextSize(container.groupTextSize);
	}

	public final void setData(UrlItem data) {
		this.data = data;
		setChildren(buildChildren());
	}

	private Vector buildChildren() {
		Vector children = new Vector();
		
		final UrlItem it = data;
		// A null child list leaves the folder with no children.
		ArrayList chs = TabController.getInstance().getChildBookmarks(it);
		
		if (chs != null) {
			for(Iterator childIterator = chs.iterator(); childIterator.hasNext();) {
				BookmarkItemView chi = container.itemFactory.obtainItem((UrlItem) childIterator.next());
				// The child indent is applied after the view is obtained; obtainItem hands views
				// out at container.leftMargin.
				chi.setLeftMargin(container.childLeftMargin);
				children.add(chi);
			}
		}
		
		return children;
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.BaseWidget#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		paint.setColor(container.dividerColor);
		canvas.drawLine(0F, 0F, getWidth(), 1F, paint);
		final byte tag = getMode();
		if (tag == 0) {
			paint.setColor(container.groupColor);
		}
		else if (tag == 2 || tag == 1) {
			paint.setColor(container.focusedGroupColor);
		}
		// The background starts at y = 1, leaving the divider line drawn above uncovered.
		canvas.drawRect(0F, 1F, getWidth(), getHeight(), paint);

		canvas.drawBitmap(container.folderIcon, container.leftMargin, (getHeight() - container.folderIcon.getHeight()) / 2, null);
		
		Bitmap arrow = expanded ? container.expandedArrow : container.collapsedArrow;
		
		int left = container.leftMargin + container.folderIcon.getWidth() + container.iconPadding;
		int right = width - arrow.getWidth() - 13;
		
		if (tag == 0)
			paint.setColor(container.titleColor);
		else if (tag == 2 || tag == 1)
			paint.setColor(container.focusedTitleColor);
		
		// Unlike item rows, the folder title is ellipsized on every draw rather than cached.
		// Because ascent is negative, (height - ascent) / 2 puts the baseline below the middle:
		// height 60 and ascent -16 give 38.
		canvas.drawText(BookmarkTabContainer.ellipsize(data.getUrlTitle(), right - left - container.textPadding, paint), left, (getHeight() - paint.ascent()) / 2, paint);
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
