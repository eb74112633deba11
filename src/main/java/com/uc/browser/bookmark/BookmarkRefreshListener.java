package com.uc.browser.bookmark;

import unnamed.Callback;

final class BookmarkRefreshListener implements Callback {
	
	private BookmarkDialogController owner;
	
	BookmarkRefreshListener(BookmarkDialogController owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void invoke() {
		// Each invocation reloads the owner's data.
		owner.reloadData();
	}

}
