package com.uc.browser.bookmark;

import unnamed.UrlItem;

/**
 * Interface for pooled bookmark items.
 */
public interface BookmarkDataSource {
	
	/**
	 * Get the data shown by the pooled item.
	 */
	public UrlItem getData();
	
}
