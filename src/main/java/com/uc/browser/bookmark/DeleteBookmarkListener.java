/*
 * Dialog button handler: it removes the page's current item through TabController, rebuilds the
 * bookmark tab from the updated data, then dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.TabController;
import unnamed.UrlItem;

final class DeleteBookmarkListener
  implements DialogInterface.OnClickListener
{
  private BookmarkPageView page;

  DeleteBookmarkListener(BookmarkPageView paramBookmarkPageView)
  {
    this.page = paramBookmarkPageView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    UrlItem localUrlItem = this.page.currentItem;
    TabController.getInstance().removeBookmark(localUrlItem);
    this.page.tabContainer.loadBookmarks();
    paramDialogInterface.dismiss();
  }
}
