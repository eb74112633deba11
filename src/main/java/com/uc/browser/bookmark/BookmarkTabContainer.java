/*
 * Shows two tabs, bookmarks with id 1 and history with id 2, each backed by a
 * BookmarkSelectionManager list, and forwards row taps to a BookmarkListener. onThemeChanged loads
 * colors, sizes, icons and list decorations, and it needs both lists to exist already. initLists
 * does that, registers for later theme changes and selects tab 0. Each tab switch rebuilds that
 * tab's rows: root folders followed by root-level items for bookmarks, or three day sections for
 * history. Old rows are handed back to the shared BookmarkItemPool before each rebuild.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uc.browser.TabContainer;
import com.uc.browser.TabInfo;
import com.uc.browser1042.handler400.R;
import com.uc.widget.BaseWidget;
import com.uc.widget.GroupItem;
import com.uc.widget.GroupedAnimatedList;
import com.uc.widget.ItemListener;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import unnamed.HistoryManager;
import unnamed.TabController;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.UrlItem;

public class BookmarkTabContainer extends TabContainer
  implements ItemListener, ThemeListener
{
  private Drawable emptyDrawable;
  private Drawable dividerDrawable;
  private Drawable tabDrawable;
  private GroupedAnimatedList bookmarkList;
  private GroupedAnimatedList historyList;
  /**
   * Receives row taps and every touch. It stays null until setBookmarkListener is called, and
   * while it is null taps are ignored.
   */
  BookmarkListener bookmarkListener;
  int leftMargin;
  int childLeftMargin;
  int iconPadding;
  int textPadding;
  int groupTextSize;
  int titleTextSize;
  int subtitleTextSize;
  int emptyTitleTextSize;
  int emptySubtitleTextSize;
  int titleColor;
  int focusedTitleColor;
  int groupColor;
  int focusedGroupColor;
  int emptyTitleColor;
  int subtitleColor;
  int emptySubtitleColor;
  int focusedSubtitleColor;
  int dividerColor;
  int itemPadding;
  int iconSize;
  int iconSizeAlt;
  Bitmap folderIcon;
  Bitmap itemIcon;
  Bitmap collapsedArrow;
  Bitmap expandedArrow;
  Bitmap uncheckedIcon;
  Bitmap checkedIcon;
  private Bitmap bookmarkTabIcon;
  private Bitmap historyTabIcon;
  /**
   * Read by loadHistory when it builds sections, so changing it does not affect rows already
   * shown.
   */
  private boolean showStar = true;
  /**
   * Must exist before initLists runs, because the setSelectedIndex(0) at its end rebuilds the
   * bookmark tab through this pool.
   */
  BookmarkItemPool itemFactory;

  // Shortens the text with an ellipsis so that it fits the given width
  static String ellipsize(String paramString, int paramInt, Paint paramPaint)
  {
    // Null or empty text returns an empty string without measuring. Otherwise the paint's settings
    // are copied into a new TextPaint and the text is cut at its end.
    return paramString != null && paramString.length() != 0
            ? TextUtils.ellipsize(paramString, new TextPaint(paramPaint), paramInt, TextUtils.TruncateAt.END).toString() : "";
  }

  public BookmarkTabContainer(Context paramContext)
  {
    super(paramContext);
    this.itemFactory = new BookmarkItemPool(this, (byte)0);
    initLists();
  }

  public BookmarkTabContainer(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet, 0);
    this.itemFactory = new BookmarkItemPool(this, (byte)0);
    initLists();
  }

  public void setHistoryNeetStar(boolean paramBoolean)
  {
    this.showStar = paramBoolean;
  }

  private void initLists()
  {
    this.bookmarkList = new BookmarkSelectionManager();
    this.historyList = new BookmarkSelectionManager();
    ThemeManager.getInstance().addListener(this);
    onThemeChanged();
    // setSelectedIndex, onItemClicked and onItemInserted compare against ids 1 and 2, and the
    // listener receives them as the tab argument.
    setTabData(new TabInfo[] { new TabInfo(1, ThemeManager.getInstance().getString(28), this.bookmarkList, this), new TabInfo(2, ThemeManager.getInstance().getString(377), this.historyList, this) });
    requestLayout();
    // Selecting tab 0 performs the first bookmark load.
    setSelectedIndex(0);
  }

  @Override
  public final void onThemeChanged()
  {
    ThemeManager localThemeManager = ThemeManager.getInstance();
    // The container itself is transparent; each list gets its own background color below.
    setBackgroundColor(0);
    ThemeManager.getInstance();
    ColorDrawable localColorDrawable = new ColorDrawable(ThemeManager.getColor(154));
    setLeftBottom(localColorDrawable);
    setRightBottom(localColorDrawable);
    setTabDefaultTextColor(ThemeManager.getColor(202));
    setTabSelectedTextColor(ThemeManager.getColor(201));
    ThemeManager localThemeManager1 = ThemeManager.getInstance();
    this.leftMargin = ((int)getResources().getDimension(R.dimen.bookmark_file_padding_left));
    getResources().getDimension(R.dimen.bookmark_file_padding_right);
    this.childLeftMargin = ((int)getResources().getDimension(R.dimen.bookmark_subfile_padding_left));
    this.iconPadding = ((int)getResources().getDimension(R.dimen.bookmark_text_image_gap));
    this.textPadding = localThemeManager1.getDimension(R.dimen.bookmark_text_padding_right);
    this.groupTextSize = ((int)getResources().getDimension(R.dimen.bookmark_folder_font));
    this.titleTextSize = ((int)getResources().getDimension(R.dimen.bookmark_webname_font));
    this.subtitleTextSize = ((int)getResources().getDimension(R.dimen.bookmark_weburl_font));
    this.emptyTitleTextSize = ((int)getResources().getDimension(R.dimen.bookmark_notip_font));
    this.emptySubtitleTextSize = ((int)getResources().getDimension(R.dimen.bookmark_notip_font));
    this.titleColor = ThemeManager.getColor(207);
    this.focusedGroupColor = ThemeManager.getColor(37);
    this.focusedTitleColor = this.focusedSubtitleColor = ThemeManager.getColor(208);
    this.emptyTitleColor = ThemeManager.getColor(36);
    this.groupColor = ThemeManager.getColor(209);
    this.subtitleColor = this.emptySubtitleColor = ThemeManager.getColor(39);
    this.dividerColor = ThemeManager.getColor(210);
    this.itemPadding = ThemeManager.getColor(23);
    this.iconSize = ThemeManager.getColor(32);
    this.iconSizeAlt = ThemeManager.getColor(32);
    ThemeManager localThemeManager2 = ThemeManager.getInstance();
    this.folderIcon = localThemeManager2.getBitmap(10034);
    this.itemIcon = localThemeManager2.getBitmap(10030);
    this.collapsedArrow = localThemeManager2.getBitmap(10024);
    Matrix localMatrix = new Matrix();
    localMatrix.postRotate(90.0F);
    // Copies the collapsed arrow rotated by 90 degrees with filtering. It is rebuilt on every
    // theme change from the newly loaded bitmap.
    this.expandedArrow = Bitmap.createBitmap(this.collapsedArrow, 0, 0, this.collapsedArrow.getWidth(), this.collapsedArrow.getHeight(), localMatrix, true);
    this.uncheckedIcon = localThemeManager2.getBitmap(10033);
    this.checkedIcon = localThemeManager2.getBitmap(10032);
    this.bookmarkTabIcon = localThemeManager2.getBitmap(10262);
    this.historyTabIcon = localThemeManager2.getBitmap(10263);
    // emptyDrawable and dividerDrawable are separate ColorDrawables of the same color.
    int i = ThemeManager.getColor(38);
    this.emptyDrawable = new ColorDrawable(i);
    this.dividerDrawable = new ColorDrawable(i);
    this.tabDrawable = localThemeManager2.getDrawable(10001);
    this.bookmarkList.setBackground(new ColorDrawable(ThemeManager.getColor(87)));
    this.bookmarkList.setItemBackgrounds(new Drawable[] { null, null, this.dividerDrawable, this.emptyDrawable });
    Drawable[] arrayOfDrawable1 = new Drawable[3];
    arrayOfDrawable1[0] = null;
    arrayOfDrawable1[1] = null;
    arrayOfDrawable1[2] = new SpacerDrawable(this.itemPadding, 0);
    this.bookmarkList.setDividers(arrayOfDrawable1, new int[] { 0, 0, 1 });
    this.bookmarkList.clearDividerHeight();
    this.bookmarkList.setListener((ItemListener)this);
    this.bookmarkList.setItemHeight(localThemeManager.getDimension(R.dimen.bookmark_item_height));
    String str1 = ThemeManager.getInstance().getString(472);
    // The bookmark footer has one text line and no second line.
    this.bookmarkList.setFooter(new BookmarkEmptyView(this, str1, null, this.bookmarkTabIcon));
    this.bookmarkList.setScrollbarDrawable(localThemeManager.getDrawable(10336));
    this.bookmarkList.setScrollbarMargin(localThemeManager.getDimension(R.dimen.list_scrollbar_size));
    // The history list gets the same row backgrounds, dividers, item height and scrollbar as the
    // bookmark list. Only its footer differs: it has two text lines and the history icon.
    this.historyList.setItemBackgrounds(new Drawable[] { null, null, this.dividerDrawable, this.emptyDrawable });
    Drawable[] arrayOfDrawable2 = new Drawable[3];
    arrayOfDrawable2[0] = null;
    arrayOfDrawable2[1] = null;
    arrayOfDrawable2[2] = new SpacerDrawable(this.itemPadding, 0);
    this.historyList.setDividers(arrayOfDrawable2, new int[] { 0, 0, 1 });
    this.historyList.clearDividerHeight();
    this.historyList.setBackground(new ColorDrawable(ThemeManager.getColor(87)));
    this.historyList.setListener((ItemListener)this);
    this.historyList.setItemHeight(localThemeManager.getDimension(R.dimen.bookmark_item_height));
    String str2 = ThemeManager.getInstance().getString(476);
    String str3 = ThemeManager.getInstance().getString(477);
    Bitmap localBitmap = this.historyTabIcon;
    this.historyList.setFooter(new BookmarkEmptyView(this, str2, str3, localBitmap));
    this.historyList.setScrollbarDrawable(localThemeManager.getDrawable(10336));
    this.historyList.setScrollbarMargin(localThemeManager.getDimension(R.dimen.list_scrollbar_size));
    setTabDefaultDrawable(this.tabDrawable);
  }

  public void setTabImage(Drawable paramDrawable1, Drawable paramDrawable2)
  {
    // Stored in tabDrawable so that setSelectedIndex, which reapplies tabDrawable on every switch
    // to tab 1 or 2, keeps this drawable instead of the themed one.
    this.tabDrawable = paramDrawable1;
    setTabDefaultDrawable(paramDrawable1);
    setLeftBottom(paramDrawable2);
    setRightBottom(paramDrawable2);
  }

  public void setTabTextColor(int paramInt1, int paramInt2)
  {
    setTabDefaultTextColor(paramInt1);
    setTabSelectedTextColor(paramInt2);
  }

  @Override
  public final void setSelectedIndex(int paramInt)
  {
    super.setSelectedIndex(paramInt);
    TabInfo[] arrayOfTabInfo = getTabs();
    // Skips indexes past the end. With two tabs, index 1 passes (2 >= 2), while index 2 is skipped
    // after super has already run.
    if ((arrayOfTabInfo != null) && (arrayOfTabInfo.length >= paramInt + 1))
    {
      int i = arrayOfTabInfo[paramInt].getId();
      if (i == 1)
      {
        setTabDefaultDrawable(this.tabDrawable);
        // Every switch reloads from the data managers, so a tab reflects changes made while it was
        // hidden.
        loadBookmarks();
      }
      else if (i == 2)
      {
        setTabDefaultDrawable(this.tabDrawable);
        loadHistory();
      }
      else
      {
        invalidate();
      }
    }
  }

  public final void loadBookmarks()
  {
    // Old rows go back to the pool before new ones are taken from it.
    this.itemFactory.recycle(this.bookmarkList.getChildren());
    TabController.getInstance().getBookmarks();
    Vector localVector = new Vector();
    ArrayList localArrayList1 = TabController.getInstance().getRootBookmarks();
    if (localArrayList1 != null)
    {
      for (UrlItem localUrlItem : (ArrayList<UrlItem>)localArrayList1)
      {
        BookmarkFolderView localBookmarkFolderView = this.itemFactory.obtainFolder(localUrlItem);
        // Folder rows are tagged with the folder's id; item rows get no tag.
        localBookmarkFolderView.setTag(localUrlItem.getUrlId());
        localVector.add(localBookmarkFolderView);
      }
    }
    // Items with a null parent are the root-level bookmarks, and they are listed after all
    // folders.
    ArrayList localArrayList2 = TabController.getInstance().getChildBookmarks((UrlItem)null);
    if (localArrayList2 != null)
    {
      for (UrlItem localUrlItem : (ArrayList<UrlItem>)localArrayList2)
        localVector.add(this.itemFactory.obtainItem(localUrlItem));
    }
    this.bookmarkList.setChildren(localVector);
    // -1 clears any selection left from the previous set of rows.
    this.bookmarkList.setSelected(-1);
    invalidate();
    ((BookmarkSelectionManager)this.bookmarkList).stopAnimations();
  }

  /**
   * Only stops running animations; the rows are not rebuilt.
   */
  public final void refreshBookmarks()
  {
    ((BookmarkSelectionManager)this.bookmarkList).stopAnimations();
  }

  public final void refreshHistory()
  {
    ((BookmarkSelectionManager)this.historyList).stopAnimations();
    // For history, the list also scrolls back to its start.
    this.historyList.resetScroll();
  }

  public final void loadHistory()
  {
    this.itemFactory.recycle(this.historyList.getChildren());
    ArrayList localArrayList = HistoryManager.getInstance().getHistory();
    Vector localVector = new Vector();
    if (localArrayList != null)
    {
      Vector localVector1 = new Vector();
      Vector localVector2 = new Vector();
      Vector localVector3 = new Vector();
      // Sort the entries into today, yesterday and older
      for (UrlItem localUrlItem : (ArrayList<UrlItem>)localArrayList)
      {
        long l1 = System.currentTimeMillis();
        // Start of the current day in the local time zone, as epoch time. Example in UTC: now =
        // 90,000,000 ms gives l2 = 86,400,000. Entries at or after l2 are today, entries strictly between 0 and l2 are
        // yesterday, and an entry exactly at 0 counts as older.
        long l2 = l1 - (l1 + TimeZone.getDefault().getOffset(l1)) % 86400000L;
        // The expression yields 0, 1 or 2. Case 0 falls to the default branch, so entries at or
        // after the day start, including times in the future, go to the first vector.
        switch (localUrlItem.getTime() >= l2 ? 0 : ((localUrlItem.getTime() > l2 - 86400000L) && (localUrlItem.getTime() < l2) ? 1 : 2))
        {
        case 1:
          localVector2.add(localUrlItem);
          break;
        case 2:
          localVector3.add(localUrlItem);
          break;
        default:
          localVector1.add(localUrlItem);
        }
      }
      // All three sections are added, even empty ones, whenever history has any entry. A null or
      // empty history leaves the tab with no rows.
      if ((localArrayList != null) && (localArrayList.size() > 0))
      {
        BookmarkSectionView localBookmarkSectionView1 = this.itemFactory.obtainSection(0, localVector1, this.showStar);
        // Tags 4097, 4098 and 4099 mark the sections built from the first, second and third
        // vectors.
        localBookmarkSectionView1.setTag(4097);
        localVector.add(localBookmarkSectionView1);
        BookmarkSectionView localBookmarkSectionView2 = this.itemFactory.obtainSection(1, localVector2, this.showStar);
        localBookmarkSectionView2.setTag(4098);
        localVector.add(localBookmarkSectionView2);
        BookmarkSectionView localBookmarkSectionView3 = this.itemFactory.obtainSection(2, localVector3, this.showStar);
        localBookmarkSectionView3.setTag(4099);
        localVector.add(localBookmarkSectionView3);
      }
    }
    this.historyList.setChildren(localVector);
    this.historyList.setSelected(-1);
    invalidate();
  }

  public void setBookmarkListener(BookmarkListener paramBookmarkListener)
  {
    this.bookmarkListener = paramBookmarkListener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // The listener hears of every touch before the base class handles it; the method returns the
    // base class's result.
    if (this.bookmarkListener != null)
      this.bookmarkListener.onTouchInteraction();
    return super.onTouchEvent(paramMotionEvent);
  }

  @Override
  public final void onItemClicked(BaseWidget paramBaseWidget)
  {
    if (this.bookmarkListener != null)
    {
      // Every clicked row is cast to BookmarkDataSource, so each row type the pool produces must
      // implement it. The selected tab's id is passed along.
      BookmarkDataSource localBookmarkDataSource = (BookmarkDataSource)paramBaseWidget;
      this.bookmarkListener.onBookmarkOpen(localBookmarkDataSource.getData(), getTabId(getSelectedIndex()));
    }
  }

  @Override
  public final void onItemInserted(BaseWidget paramBaseWidget, int paramInt)
  {
    // On the history tab a group row toggles: selection is cleared, then expanded groups collapse
    // and collapsed ones expand. Any other row, or any row on the bookmark tab, goes to
    // onBookmarkOpenAt with paramInt.
    if (((paramBaseWidget instanceof GroupItem)) && (getTabId(getSelectedIndex()) == 2))
    {
      this.historyList.setSelected(-1);
      GroupItem localGroupItem = (GroupItem)paramBaseWidget;
      if (localGroupItem.expanded)
        this.historyList.animateCollapse(localGroupItem);
      else
        this.historyList.animateExpand(localGroupItem);
    }
    else if (this.bookmarkListener != null)
    {
      BookmarkDataSource localBookmarkDataSource = (BookmarkDataSource)paramBaseWidget;
      this.bookmarkListener.onBookmarkOpenAt(localBookmarkDataSource.getData(), getTabId(getSelectedIndex()), paramInt);
    }
  }

  public void setListPadding(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Both lists always get the same padding.
    this.bookmarkList.setPadding(paramInt1, paramInt2, paramInt3, paramInt4);
    this.historyList.setPadding(paramInt1, paramInt2, paramInt3, paramInt4);
  }
}
