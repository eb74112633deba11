/*
 * Hands out the Point reference given at construction, uncopied, so any later change to that Point
 * object shows in the anchor.
 */
package com.uc.browser.bookmark;

import android.graphics.Point;

import unnamed.AnchorPointProvider;

/**
 * Provides a fixed anchor point.
 */
final class BookmarkPointHolder implements AnchorPointProvider {
	
	private Point point;
	
	BookmarkPointHolder(Point point) {
		super();
		
		this.point = point;
	}

	/* (non-Javadoc)
	 * @see unnamed.AnchorPointProvider#getAnchorPoint()
	 */
	@Override
	public final Point getAnchorPoint() {
		return point;
	}

}
