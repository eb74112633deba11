/*
 * Edit variant of EditableDialog: it preselects the spinner entry for the root folder whose id
 * matches the given folder id and retitles the form. On confirm it sends the entered values with
 * the stored bookmark id to showEditDialogWithLimit.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;

import unnamed.BaseListener;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

public class EditBookmarkView extends EditableDialog
{
  /**
   * Holds -1 only until the constructor stores the caller's id.
   */
  private int bookmarkId = -1;

  public EditBookmarkView(Context paramContext, BaseListener paramBaseListener, String paramString1, String paramString2, int paramInt1, int paramInt2, String[] paramArrayOfString)
  {
    super(paramContext, paramBaseListener, paramString1, paramString2, paramArrayOfString);
    this.bookmarkId = paramInt2;
    ArrayList localArrayList = TabController.getInstance().getRootBookmarks();
    if (localArrayList != null)
    {
      int i = localArrayList.size();
      // When no root folder matches, the spinner keeps the selection EditableDialog gave it.
      for (int j = 0; j < i; j++)
      {
        if (((UrlItem)localArrayList.get(j)).getUrlId() == paramInt1)
        {
          // Index 0 of the spinner is the root folder
          this.folderSpinner.setSelectedIndex(j + 1);
          break;
        }
      }
    }
    ((TextView)findViewById(R.id.Browser_TitleBar)).setText(ThemeManager.getInstance().getString(185));
  }

  @Override
  protected final void onConfirm(String paramString1, String paramString2, int paramInt)
  {
    // The callback must implement BookmarkDialogActions; with a null callback, confirming does
    // nothing.
    if (this.callback != null)
      ((BookmarkDialogActions)this.callback).showEditDialogWithLimit(paramString1, paramString2, paramInt, this.bookmarkId);
  }
}
