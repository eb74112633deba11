/*
 * Static pass-throughs to the TabController singleton: each method forwards its arguments
 * unchanged to one TabController call and returns that call's result, so its behaviour is entirely
 * that call's.
 */
package com.uc.browser.bookmark;

import unnamed.TabController;
import unnamed.UrlItem;

/**
 * Utility to manage bookmark.
 */
public final class BookmarkDataUtil {

	public static int compareNodes(UrlItem source, UrlItem target) {
		return TabController.getInstance().addBookmark(source, target);
	}

	public static int moveNode(UrlItem source, UrlItem target, int mode) {
		return TabController.getInstance().saveBookmark(source, target, mode);
	}

	public static boolean canMove(UrlItem source, UrlItem target) {
		return TabController.getInstance().removeBookmarkMatch(source, target);
	}

	public static boolean hasBookmark(String title, String url) {
		return TabController.getInstance().saveBookmarkFile(title, url);
	}
	
}
