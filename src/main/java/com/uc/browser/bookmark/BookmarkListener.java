/*
 * Callbacks from BookmarkTabContainer for opening a row's item with its tab id, toggling, and
 * touches.
 */
package com.uc.browser.bookmark;

import unnamed.UrlItem;

public abstract interface BookmarkListener
{
  public abstract void onBookmarkOpen(UrlItem paramUrlItem, int paramInt);

  public abstract void onBookmarkOpenAt(UrlItem paramUrlItem, int paramInt1, int paramInt2);

  public abstract void onBookmarkToggle(UrlItem paramUrlItem, boolean paramBoolean);

  public abstract void onTouchInteraction();
}
