package com.uc.browser.bookmark;

import unnamed.ViewAnimationListener;

final class BookmarkRefreshListener implements ViewAnimationListener {
	
	private BookmarkDialogController owner;
	
	BookmarkRefreshListener(BookmarkDialogController owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void call() {
		// Each invocation reloads the owner's data.
		owner.reloadData();
	}

}
