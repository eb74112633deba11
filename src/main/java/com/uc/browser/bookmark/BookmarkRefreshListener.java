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
		// Once the edit dialog has faded out it is dropped, so the next add or edit builds a new
		// one with the new title and url.
		BookmarkDialogController.access$2100(owner);
	}

}
