/*
 * Per-container recycling pool for the four list row types. recycle sorts a flat list of widgets
 * into one FIFO queue per type, creating each queue on first use. Each obtain method takes the
 * oldest queued view of its type, resets it to mode 0 and rebinds it, or builds a new view when
 * the queue is empty or absent. Rebinding clears the cached ellipsized texts of item and entry
 * rows, so they are measured again for the new data.
 */
package com.uc.browser.bookmark;

import com.uc.widget.BaseWidget;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import unnamed.TabController;
import unnamed.UrlItem;

final class BookmarkItemPool {

	private BookmarkTabContainer container;
	private LinkedList folderPool;
	private LinkedList itemPool;
	private LinkedList sectionPool;
	private LinkedList entryPool;
	
	private BookmarkItemPool(BookmarkTabContainer container) {
		super();
		
		this.container = container;
	}

	/**
	 * The byte argument is ignored; both constructors produce the same empty pool.
	 */
	BookmarkItemPool(BookmarkTabContainer container, byte marker) {
		this(container);
	}

	public final BookmarkFolderView obtainFolder(UrlItem data) {
		BookmarkFolderView folder;
		if (folderPool == null || folderPool.size() == 0) {
			folder = new BookmarkFolderView(container, data);
		}
		else {
			folder = (BookmarkFolderView) folderPool.getFirst();
			folderPool.remove();
			folder.setMode((byte)0);
			folder.setData(data);
		}
		return folder;
	}

	public final BookmarkItemView obtainItem(UrlItem data) {
		BookmarkItemView item;
		if (itemPool == null || itemPool.size() == 0) {
			item = new BookmarkItemView(container, data);
		}
		else {
			item = (BookmarkItemView) itemPool.getFirst();
			itemPool.remove();
			// Folders indent their children with childLeftMargin, so a reused item is put back to
			// the top-level margin before it is handed out.
			item.setLeftMargin(container.leftMargin);
			item.setMode((byte)0);
			item.setData(data);
			item.title = null;
			item.subtitle = null;
		}
		return item;
	}
	
	public final BookmarkSectionView obtainSection(int section, Vector source, boolean checkable) {
		BookmarkSectionView item;
		if (sectionPool == null || sectionPool.size() == 0) {
			item = new BookmarkSectionView(container, section, source, checkable);
		}
		else {
			item = (BookmarkSectionView) sectionPool.getFirst();
			sectionPool.remove();
			item.setMode((byte)0);
			item.bind(section, source, checkable);
		}
		return item;
	}

	public final BookmarkEntryView obtainEntry(UrlItem data) {
		BookmarkEntryView item;
		if (entryPool == null || entryPool.size() == 0) {
			item = new BookmarkEntryView(container, data);
		}
		else {
			item = (BookmarkEntryView) entryPool.getFirst();
			entryPool.remove();
			item.setMode((byte)0);
			// checked is recomputed from TabController for the new bookmark before setData;
			// otherwise the previous row's tapped state would carry over.
			item.checked = TabController.getInstance().hasBookmark(data.getUrlTitle(), data.getUrlAddress());
			item.setData(data);
			item.title = null;
			item.subtitle = null;
		}
		return item;
	}

	public final void recycle(Vector flatList) {
		if (flatList != null) {
			for(Iterator itemIterator = flatList.iterator(); itemIterator.hasNext();) {
				// Widgets of any other type are skipped, and a null list does nothing.
				BaseWidget item = (BaseWidget) itemIterator.next();
				if (item instanceof BookmarkFolderView) {
					BookmarkFolderView temp = (BookmarkFolderView) item;
					if (folderPool == null)
						folderPool = new LinkedList();
					folderPool.add(temp);
				}
				else if (item instanceof BookmarkItemView) {
					BookmarkItemView temp = (BookmarkItemView) item;
					if (itemPool == null)
						itemPool = new LinkedList();
					itemPool.add(temp);
				}
				else if (item instanceof BookmarkSectionView) {
					BookmarkSectionView temp = (BookmarkSectionView) item;
					if (sectionPool == null)
						sectionPool = new LinkedList();
					sectionPool.add(temp);
				}
				else if (item instanceof BookmarkEntryView) {
					BookmarkEntryView temp = (BookmarkEntryView) item;
					if (entryPool == null)
						entryPool = new LinkedList();
					entryPool.add(temp);
				}
			}
		}
	}
	
}
