/*
 * Opens the bookmark and history screen and the add and edit bookmark views in response to
 * message-bus messages. The constructor registers six message ids. handleMessage either opens the
 * page on a tab, checks an imported bookmark file, or shows an AddBookmarkView or
 * EditBookmarkView. Those views report back through BookmarkDialogActions methods such as
 * showEditDialog and showEditDialogWithLimit. Two flags make the first data load and the first
 * page refresh run only once per controller. editDialog stays non-null until the fade-out listener
 * clears it, and the back key closes that view before the page.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.NavCommand;
import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.CustomDialog;
import unnamed.DialogAction;
import unnamed.FavoriteManager;
import unnamed.HeartbeatController;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.StorageUtil;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

public final class BookmarkDialogController extends AppContext
  implements BookmarkDialogActions
{
  /**
   * Created on first use by showPage and reused afterwards; hidePage removes it from the view
   * manager but does not clear this field.
   */
  BookmarkPageView bookmarkPage;
  /**
   * While this is non-null, handleMessage reuses the existing view instead of building a new one,
   * so the texts and ids carried by a later message are ignored until it is cleared.
   */
  EditableDialog editDialog;
  /**
   * Set by ensurePage after its first load and refresh, so later shows skip both steps.
   */
  private boolean pageShown = false;
  /**
   * Set by loadData before it does any work, so storage seeding and sync start happen at most
   * once.
   */
  private boolean dataLoaded = false;
  BookmarkDataUtil manager;

  // Clears the edit dialog reference once it has been hidden
  static EditableDialog access$2100(BookmarkDialogController paramController)
  {
    paramController.editDialog = null;
    return null;
  }

  public BookmarkDialogController()
  {
    registerMessage(MessageIds.MSG_OPEN_BOOKMARKS);
    registerMessage(MessageIds.MSG_OPEN_HISTORY);
    registerMessage(MessageIds.MSG_REFRESH);
    registerMessage(MessageIds.MSG_IMPORT_FILE);
    registerMessage(MessageIds.MSG_ADD_BOOKMARK);
    registerMessage(MessageIds.MSG_EDIT_BOOKMARK);
    this.manager = TabController.getInstance().getBookmarks();
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    String str = null;
    super.handleMessage(paramMessage);
    if (paramMessage.what == MessageIds.MSG_OPEN_BOOKMARKS)
    {
      showPage(0);
    }
    else if (paramMessage.what == MessageIds.MSG_OPEN_HISTORY)
    {
      showPage(1);
    }
    else if (paramMessage.what == MessageIds.MSG_REFRESH)
    {
      loadData();
    }
    else if (paramMessage.what == MessageIds.MSG_IMPORT_FILE)
    {
      // obj must be an Intent whose extras hold the chosen file's path and name; a missing intent,
      // bundle or string ends this branch without any feedback.
      Intent localIntent = (Intent)paramMessage.obj;
      if (localIntent != null)
      {
        Bundle localBundle = localIntent.getExtras();
        if (localBundle != null)
        {
          String str1 = localBundle.getString("choose_file_path");
          String str2 = localBundle.getString("choose_file_name");
          if ((str1 != null) && (str2 != null))
          {
            // Results 0 and -1 each show one toast. Result 1 opens a three-button dialog whose
            // positive and neutral buttons pass the path, name and context to BookmarkMoveListener
            // and BookmarkCopyListener. Any other result shows nothing.
            int i = TabController.getInstance().checkBookmarkFile(str1, str2);
            ThemeManager localThemeManager = ThemeManager.getInstance();
            if (i == 0)
            {
              Toast.makeText(this.context, localThemeManager.getString(409), 0).show();
            }
            else if (-1 == i)
            {
              Toast.makeText(this.context, localThemeManager.getString(408), 0).show();
            }
            else if (1 == i)
            {
              Context localContext = this.context;
              CustomDialog localCustomDialog = new CustomDialog(localContext);
              ThemeManager localThemeManager1 = ThemeManager.getInstance();
              localCustomDialog.setMessage(localThemeManager1.getString(75));
              localCustomDialog.setPositiveButton(localThemeManager1.getString(129), new BookmarkMoveListener(this, str1, str2, localContext));
              localCustomDialog.setNeutralButton(ThemeManager.getInstance().getString(407), new BookmarkCopyListener(this, str1, str2, localContext));
              localCustomDialog.setNegativeButton(ThemeManager.getInstance().getString(19), new CancelClickListener());
              localCustomDialog.show();
            }
            // Runs for every checked file, right after the toast or dialog appears and before the
            // user answers the dialog.
            this.bookmarkPage.refreshContent();
          }
        }
      }
    }
    else if (paramMessage.what == MessageIds.MSG_ADD_BOOKMARK)
    {
      String str3;
      // When present, obj is a String[]: element 0 becomes the first text and element 1 the
      // second. str keeps its initial null when obj is null.
      if (paramMessage.obj != null)
      {
        str3 = ((String[])paramMessage.obj)[0];
        str = ((String[])paramMessage.obj)[1];
      }
      else
      {
        str3 = null;
      }
      if (this.editDialog == null)
        this.editDialog = new AddBookmarkView(this.context, this, str3, str, getFolderNames());
      // Loads data and refreshes the page once before the view appears, even if the page itself
      // was never opened.
      ensurePage();
      Animation localAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_settingview);
      this.viewManager.showView(this.editDialog, localAnimation);
      ActivityBrowser.launchCount = 7;
    }
    else if (paramMessage.what == MessageIds.MSG_EDIT_BOOKMARK)
    {
      String str3;
      if (paramMessage.obj != null)
      {
        str3 = ((String[])paramMessage.obj)[0];
        str = ((String[])paramMessage.obj)[1];
      }
      else
      {
        str3 = null;
      }
      // arg1 is the folder id that EditBookmarkView uses to preselect its spinner, and arg2 is the
      // bookmark id it sends back on confirm.
      int j = paramMessage.arg1;
      int k = paramMessage.arg2;
      if (this.editDialog == null)
        this.editDialog = new EditBookmarkView(this.context, this, str3, str, j, k, getFolderNames());
      ensurePage();
      Animation localAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_settingview);
      this.viewManager.showView(this.editDialog, localAnimation);
      ActivityBrowser.launchCount = 7;
    }
  }

  @Override
  public final Object dispatchMessage(Message paramMessage)
  {
    // Loading here as well as in handleMessage does no harm, because loadData only acts on its
    // first call.
    if (paramMessage.what == MessageIds.MSG_REFRESH)
      loadData();
    return super.dispatchMessage(paramMessage);
  }

  private void ensurePage()
  {
    if (!this.pageShown)
    {
      loadData();
      refreshPage();
      this.pageShown = true;
    }
  }

  private void loadData()
  {
    if (!this.dataLoaded)
    {
      this.dataLoaded = true;
      // When the record store named by storeNames[1] has no records, favorites are read into a
      // fresh Vector and written back. After that the bookmark data is fetched and sync is
      // started.
      if (StorageUtil.getRecordSize(StorageUtil.storeNames[1]) <= 0)
      {
        Vector localVector = new Vector();
        FavoriteManager.writeFavorites(localVector, FavoriteManager.readFavorites(localVector, 1));
      }
      TabController.getInstance().getBookmarks();
      TabController.getInstance().startBookmarkSync();
    }
  }

  final void refreshPage()
  {
    if (this.bookmarkPage != null)
      this.bookmarkPage.refresh(true);
  }

  /**
   * handleMessage passes 0 for MSG_OPEN_BOOKMARKS and 1 for MSG_OPEN_HISTORY; only 1 triggers
   * reloadTabs before the tab is selected.
   */
  private void showPage(int paramInt)
  {
    if (this.bookmarkPage == null)
    {
      this.bookmarkPage = new BookmarkPageView(this.context);
      this.bookmarkPage.setCallBack(this);
    }
    ensurePage();
    if ((this.bookmarkPage != null) && (paramInt == 1))
      this.bookmarkPage.reloadTabs();
    // The main bar is reset to state 1 and reinstalled as the control bar on every show.
    this.bookmarkPage.getMainBar().setBarState(1);
    this.bookmarkPage.setControlBar(this.bookmarkPage.getMainBar());
    this.bookmarkPage.selectTab(paramInt);
    Animation localAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_settingview);
    this.viewManager.showView(this.bookmarkPage, localAnimation);
    ActivityBrowser.launchCount = 2;
    HeartbeatController.getInstance().handleEvent(2, null);
  }

  /**
   * Returns the root bookmark titles in list order, or null when there is no root list.
   * EditableDialog puts them after its root entry, so spinner index n maps back to root item n - 1
   * in the edit methods.
   */
  private static String[] getFolderNames()
  {
    ArrayList localArrayList = TabController.getInstance().getRootBookmarks();
    String[] arrayOfString;
    if (localArrayList == null)
    {
      arrayOfString = null;
    }
    else
    {
      arrayOfString = new String[localArrayList.size()];
      for (int i = 0; i < localArrayList.size(); i++)
        arrayOfString[i] = ((UrlItem)localArrayList.get(i)).getUrlTitle();
    }
    return arrayOfString;
  }

  @Override
  public final void showMessageWithType(String paramString, int paramInt)
  {
    hidePage();
    // Hides the page first, then sends the trimmed text as an open-URL command. Type 2 becomes
    // command mode 7, and any other type becomes 6.
    MessageBus.send(MessageIds.MSG_OPEN_URL, 0, 0, new NavCommand(paramString.trim(), paramInt == 2 ? 7 : 6));
  }

  @Override
  public final boolean handleKey(int paramInt)
  {
    // Key code 4 is the Android back key: an attached edit view is closed first, otherwise the
    // page. Every key, back or not, is reported as handled.
    if (paramInt == 4)
    {
      if (this.editDialog != null)
        hideEditDialog();
      else
        hidePage();
    }
    return true;
  }

  private void hidePage()
  {
    Animation localAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_settingview);
    this.viewManager.removeView(this.bookmarkPage, localAnimation);
  }

  @Override
  public final void showEditDialog(String paramString1, String paramString2, int paramInt)
  {
    ArrayList localArrayList = TabController.getInstance().getRootBookmarks();
    UrlItem localUrlItem1 = new UrlItem();
    localUrlItem1.setUrlTitle(paramString1);
    localUrlItem1.setUrlAddress(paramString2);
    localUrlItem1.setIsDir(false);
    UrlItem localUrlItem2;
    // Spinner index 0 means no parent item, and index n selects root item n - 1. For example, with
    // folders {A, B}, index 2 picks B.
    if (paramInt == 0)
      localUrlItem2 = null;
    else
      localUrlItem2 = (UrlItem)localArrayList.get(paramInt - 1);
    // Result 0 shows a toast, refreshes the page and closes the view. Result 3 opens the
    // confirmation dialog with mode 1. Any other result leaves the view open with no message.
    int i = BookmarkDataUtil.compareNodes(localUrlItem2, localUrlItem1);
    if (i == 0)
    {
      Toast.makeText(this.context, ThemeManager.getInstance().getString(449), 0).show();
      refreshPage();
      hideEditDialog();
    }
    else if (3 == i)
    {
      showConflictDialog(localUrlItem2, localUrlItem1, 1);
    }
  }

  private void showConflictDialog(UrlItem paramUrlItem1, UrlItem paramUrlItem2, int paramInt)
  {
    CustomDialog localCustomDialog = new CustomDialog(this.context);
    localCustomDialog.setMessage(ThemeManager.getInstance().getString(75));
    // The mode is 1 from showEditDialog and 2 from showEditDialogWithLimit; it reaches
    // BookmarkBatchListener along with both items, so that listener can tell the two callers
    // apart.
    localCustomDialog.setPositiveButton(ThemeManager.getInstance().getString(20), new BookmarkBatchListener(this, paramUrlItem1, paramUrlItem2, paramInt));
    localCustomDialog.setNegativeButton(ThemeManager.getInstance().getString(19), new ConflictCancelListener());
    localCustomDialog.show();
  }

  @Override
  public final void showEditDialogWithLimit(String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    ArrayList localArrayList = TabController.getInstance().getRootBookmarks();
    UrlItem localUrlItem1 = new UrlItem();
    localUrlItem1.setUrlTitle(paramString1);
    localUrlItem1.setUrlAddress(paramString2);
    // Unlike showEditDialog, the new item carries the edited bookmark's id and is applied through
    // updateBookmark. Results are handled the same way, but with a different toast and mode 2.
    localUrlItem1.setUrlId(paramInt2);
    localUrlItem1.setIsDir(false);
    UrlItem localUrlItem2;
    if (paramInt1 == 0)
      localUrlItem2 = null;
    else
      localUrlItem2 = (UrlItem)localArrayList.get(paramInt1 - 1);
    int i = TabController.getInstance().updateBookmark(localUrlItem2, localUrlItem1);
    if (i == 0)
    {
      Toast.makeText(this.context, ThemeManager.getInstance().getString(451), 0).show();
      refreshPage();
      hideEditDialog();
    }
    else if (3 == i)
    {
      showConflictDialog(localUrlItem2, localUrlItem1, 2);
    }
  }

  public final void hideEditDialog()
  {
    // Does nothing when no view is attached.
    if (this.editDialog != null)
    {
      Animation localAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_settingview);
      // Plays the fade-out; BookmarkRefreshListener then clears editDialog.
      this.viewManager.removeView(this.editDialog, localAnimation, new BookmarkRefreshListener(this));
    }
  }

  @Override
  public final void onAction(byte paramByte)
  {
    super.onAction(paramByte);
    // EditableDialog's back key arrives here as DialogAction.BACK, after super has handled it.
    if (paramByte == DialogAction.BACK)
      hideEditDialog();
  }

  @Override
  public final void showMessage(String paramString)
  {
    // Posts the text with arg1 set to 1, then shows a toast; the page stays open.
    MessageBus.send(MessageIds.MSG_SHARE, 1, 0, paramString);
    Toast.makeText(this.context, ThemeManager.getInstance().getString(30), 0).show();
  }

  @Override
  public final void showError(String paramString)
  {
    // Unlike showMessage, this closes the page after posting the text.
    MessageBus.send(MessageIds.MSG_DELETE, 0, 0, paramString);
    hidePage();
  }

  @Override
  public final void dismiss()
  {
    hidePage();
  }
}
