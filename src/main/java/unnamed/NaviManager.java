/*
 * Keeps the home page navigation tree as a process-wide singleton and stores it through a data
 * store section. That tree is a root folder of items and folders, at most one level deep as walked
 * here. loadData reads the stored tree, or seeds presets when none exists, and migrates flags and
 * icon paths after an upgrade. refresh merges the items addSite queued in pendingItems into the
 * tree, writes icons and local pages, syncs cards and the banner, and calls the listener. The
 * static directory paths are assigned only by the constructor, so the static path helpers depend
 * on getInstance having run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.homepage.view.HomeWidget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class NaviManager
{
  /**
   * The store section used by every dataStore load, save and delete here, and the last part of
   * userDir.
   */
  private static final String HOME_DIR_NAME = "homepage";
  /**
   * These paths are assigned only in the constructor and stay null until getInstance first creates
   * the instance.
   */
  private static String iconsDir = null;
  private static String userIconsDir = null;
  private static String pagesDir = null;
  private static String cardsDir = null;
  private static String userDir = null;
  private static String screenshotPath = null;
  private static NaviManager instance = null;
  private DataStore dataStore = null;
  private IconCache iconCache = null;
  private Folder rootGroup = null;
  /**
   * Set by save, saveBanner and markDirty, and read by isReady. No method here resets it to false.
   */
  private boolean dirty = false;
  private NaviListener listener = null;
  /**
   * The queue addSite fills. refresh empties it into the tree and then sets it back to null.
   */
  private ArrayList pendingItems = null;
  private BannerBean banner = new BannerBean();
  /**
   * Created and loaded on first use by getBannerSetting.
   */
  private BannerSetting bannerSetting = null;

  /**
   * Paths derive from the device data directory. With data dir D, userDir is D/user/homepage/, and
   * iconsDir is D/user/homepage/icons/.
   */
  private NaviManager()
  {
    this.dataStore = DataStore.createAnonymous();
    this.iconCache = new IconCache();
    this.rootGroup = new Folder();
    userDir = com.uc.util.StringSplitter.join(com.uc.platform.DeviceInfo.getInstance().getDataDir(), "/", "user", "/", HOME_DIR_NAME, "/");
    iconsDir = com.uc.util.StringSplitter.join(userDir, "icons", "/");
    userIconsDir = com.uc.util.StringSplitter.join(userDir, "usericons", "/");
    pagesDir = com.uc.util.StringSplitter.join(userDir, "pages", "/");
    com.uc.util.StringSplitter.join(new String[] { pagesDir, "navi.html" });
    screenshotPath = com.uc.util.StringSplitter.join(userDir, "/", "screenhot.bmp");
    cardsDir = com.uc.util.StringSplitter.join(userDir, "cards", "/");
    com.uc.util.StringSplitter.join(cardsDir, "cardBanners", "/");
  }

  /**
   * Creation is lazy, and synchronized so concurrent first calls build only one instance.
   */
  public static final synchronized NaviManager getInstance()
  {
    if (instance == null)
      instance = new NaviManager();
    return instance;
  }

  /** File address prefix of the local pages (the pages directory), e.g. the saved navi.html. */
  public static String getLocalPagePrefix()
  {
    // getInstance is called for its side effect: the constructor is what sets pagesDir.
    getInstance();
    return "file://" + pagesDir;
  }

  public final void setListener(NaviListener paramNaviListener)
  {
    this.listener = paramNaviListener;
  }

  public final IconCache getIconCache()
  {
    return this.iconCache;
  }

  public final void removeIcon(String paramString)
  {
    this.iconCache.removeIcon(paramString);
  }

  public final boolean hasIcons()
  {
    return this.iconCache.hasIcons();
  }

  public final boolean isIconsLoaded()
  {
    return this.iconCache.isLoaded();
  }

  /**
   * Returns whether stored data was read, so false also covers a first run that seeded presets.
   */
  public final boolean loadData()
  {
    boolean bool = this.dataStore.load(HOME_DIR_NAME, "data", this.rootGroup);
    if (!bool)
    {
      // no stored data yet: fill in the preset sites
      if (!Settings3.getInstance().isVersionUpgraded())
      {
        // Theme arrays 3, 4 and 2 give titles, URLs and icon paths, in that order. Presets are
        // added only when all three exist and have equal length.
        String[] arrayOfString1 = ThemeManager.getInstance().getStringArray(3);
        String[] arrayOfString2 = ThemeManager.getInstance().getStringArray(4);
        String[] arrayOfString3 = ThemeManager.getInstance().getStringArray(2);
        if ((arrayOfString1 != null) && (arrayOfString2 != null) && (arrayOfString3 != null) && (arrayOfString1.length == arrayOfString2.length) && (arrayOfString1.length == arrayOfString3.length))
        {
          for (int i = 0; i < arrayOfString1.length; i++)
          {
            NaviItem localNaviItem = new NaviItem(arrayOfString1[i], arrayOfString2[i], arrayOfString3[i]);
            // Presets carry 32768, the bit isDeleted reports, so refresh's merge drops them once
            // server items have been queued.
            localNaviItem.addFlag(32768);
            this.rootGroup.addChild(localNaviItem);
          }
          // The tree is saved only when presets were actually added.
          save();
        }
      }
    }
    else if (Settings3.getInstance().isVersionUpgraded())
    {
      // migrate stored data to the current flags and icon paths
      for (int j = 0; j < this.rootGroup.getChildCount(); j++)
      {
        NaviItem localNaviItem1 = this.rootGroup.getChild(j);
        if ((localNaviItem1 instanceof Folder))
        {
          // Special folders are recognised by URL and tagged 2048, 4096 or 8192. 8192 is the bit
          // getMostVisitedGroup and findItem look for.
          if ("ext:topsites".equals(localNaviItem1.getUrl()))
            localNaviItem1.addFlag(2048);
          else if ("ext:uclinks".equals(localNaviItem1.getUrl()))
            localNaviItem1.addFlag(4096);
          else if ("ext:mostvisites".equals(localNaviItem1.getUrl()))
            localNaviItem1.addFlag(8192);
          // The 2048 and 4096 folders also gain flag 2, which marks their icon as local.
          if ((hasFlag(localNaviItem1, 2048)) || (hasFlag(localNaviItem1, 4096)))
            localNaviItem1.addFlag(2);
          Folder localFolder = (Folder)localNaviItem1;
          // Only the direct children of top-level folders get their icon paths fixed.
          for (int k = 0; k < localFolder.getChildCount(); k++)
            fixIconPath(localFolder.getChild(k));
        }
        else
        {
          fixIconPath(localNaviItem1);
        }
      }
      // The migrated tree is saved before the old card store and the card files are removed.
      save();
      this.dataStore.delete(HOME_DIR_NAME, "card");
      com.uc.util.FileUtils.deleteDir(cardsDir);
    }
    return bool;
  }

  public final boolean loadBanner()
  {
    // Fills the existing banner bean in place and reports whether stored data was found.
    return this.dataStore.load(HOME_DIR_NAME, "banner", this.banner);
  }

  /**
   * Applies only to a visible, non-deleted item whose icon path is a bare name with no slash. A
   * local-icon item gets the icons/ prefix, so a.png becomes icons/a.png. Any other item gets flag
   * 4, which makes updateIcon accept a downloaded icon for it.
   */
  private static void fixIconPath(NaviItem paramNaviItem)
  {
    if ((paramNaviItem != null) && (!paramNaviItem.isHidden()) && (!paramNaviItem.isDeleted()) && (!StringUtil.isEmpty(paramNaviItem.getIconPath())) && (paramNaviItem.getIconPath().indexOf("/") == -1))
    {
      if (paramNaviItem.isIconLocal())
        paramNaviItem.setIconPath("icons/" + paramNaviItem.getIconPath());
      else
        paramNaviItem.addFlag(4);
    }
  }

  public final Folder getMostVisitedGroup()
  {
    // Returns the first top-level child with bit 8192, cast to Folder, or null when none has it.
    for (int i = 0; ; i++)
    {
      if (i >= this.rootGroup.getChildCount())
        return (Folder)null;
      NaviItem localNaviItem1 = this.rootGroup.getChild(i);
      if (localNaviItem1.hasFlag(8192))
        return (Folder)localNaviItem1;
    }
  }

  public static boolean isMostVisited(NaviItem paramNaviItem)
  {
    return hasFlag(paramNaviItem, 8192);
  }

  private static boolean hasFlag(NaviItem paramNaviItem, int paramInt)
  {
    return (paramNaviItem != null) && (paramNaviItem.hasFlag(paramInt));
  }

  /**
   * Mode 2 compares only top-level plain items. Mode 1 also searches inside folders, except the
   * 8192 folder. Any other mode searches inside every folder. Folders themselves are never
   * compared by URL, and the first item isSamePage accepts is returned.
   */
  public final NaviItem findItem(String paramString, int paramInt)
  {
    for (int i = 0; i < this.rootGroup.getChildCount(); i++)
    {
      NaviItem localNaviItem2 = this.rootGroup.getChild(i);
      if ((localNaviItem2 instanceof Folder))
      {
        if ((paramInt != 2) && ((paramInt != 1) || (!hasFlag(localNaviItem2, 8192))))
        {
          Folder localFolder = (Folder)localNaviItem2;
          for (int k = 0; k < localFolder.getChildCount(); k++)
          {
            NaviItem localNaviItem1 = localFolder.getChild(k);
            if (com.google.android.gcm.AppUtils.isSamePage(localNaviItem1.getUrl(), paramString))
              return localNaviItem1;
          }
        }
      }
      else if (com.google.android.gcm.AppUtils.isSamePage(localNaviItem2.getUrl(), paramString))
      {
        return localNaviItem2;
      }
    }
    return null;
  }

  /**
   * Retitles every editable item (flag 8) on the matching page, whether at top level or inside a
   * folder. It saves once, at the end, only if at least one title changed.
   */
  public final void updateTitle(String paramString1, String paramString2)
  {
    int i = 0;
    for (int j = 0; ; j++)
    {
      if (j >= this.rootGroup.getChildCount())
      {
        if (i != 0)
          save();
        return;
      }
      NaviItem localNaviItem = this.rootGroup.getChild(j);
      int k;
      NaviItem localNaviItem1;
      if ((localNaviItem instanceof Folder))
      {
        Folder localFolder = (Folder)localNaviItem;
        k = 0;
        for (int m = 0; m < localFolder.getChildCount(); m++)
        {
          localNaviItem1 = localFolder.getChild(m);
          if ((!localNaviItem1.isEditable()) || (!com.google.android.gcm.AppUtils.isSamePage(localNaviItem1.getUrl(), paramString1)))
            continue;
          localNaviItem1.setTitle(paramString2);
          k = 1;
        }
        if (k == 0)
          continue;
        i = 1;
        continue;
      }
      if ((!localNaviItem.isEditable()) || (!com.google.android.gcm.AppUtils.isSamePage(localNaviItem.getUrl(), paramString1)))
        continue;
      localNaviItem.setTitle(paramString2);
      i = 1;
    }
  }

  /**
   * Only items waiting for a remote icon (flag 4) are touched. An empty path keeps the old icon
   * but still clears flags 4 and 16. This method does not save.
   */
  public final void updateIcon(String paramString1, String paramString2)
  {
    for (int i = 0; i < this.rootGroup.getChildCount(); i++)
    {
      NaviItem localNaviItem1 = this.rootGroup.getChild(i);
      if ((localNaviItem1 instanceof Folder))
      {
        Folder localFolder = (Folder)localNaviItem1;
        for (int k = 0; k < localFolder.getChildCount(); k++)
        {
          NaviItem localNaviItem2 = localFolder.getChild(k);
          if ((!localNaviItem2.isIconRemote()) || (!com.google.android.gcm.AppUtils.isSamePage(localNaviItem2.getUrl(), paramString1)))
            continue;
          if (StringUtil.isNotEmpty(paramString2))
            localNaviItem2.setIconPath(paramString2);
          localNaviItem2.removeFlag(4);
          localNaviItem2.removeFlag(16);
        }
      }
      else if ((localNaviItem1.isIconRemote()) && (com.google.android.gcm.AppUtils.isSamePage(localNaviItem1.getUrl(), paramString1)))
      {
        if (StringUtil.isNotEmpty(paramString2))
          localNaviItem1.setIconPath(paramString2);
        localNaviItem1.removeFlag(4);
        localNaviItem1.removeFlag(16);
      }
    }
  }

  /**
   * Only top-level items lose flag 16; items inside folders keep it.
   */
  public final void clearHighlight(String paramString)
  {
    int i = 0;
    while (true)
    {
      if (i >= this.rootGroup.getChildCount())
        return;
      NaviItem localNaviItem = this.rootGroup.getChild(i);
      if ((localNaviItem.hasFlag(16)) && (com.google.android.gcm.AppUtils.isSamePage(localNaviItem.getUrl(), paramString)))
        localNaviItem.removeFlag(16);
      i++;
    }
  }

  /**
   * Checks top-level children only, using NaviItem.matches.
   */
  public final boolean containsItem(NaviItem paramNaviItem)
  {
    boolean bool = false;
    ArrayList localArrayList = this.rootGroup.getChildren();
    for (int i = 0; ; i++)
    {
      if (i >= localArrayList.size())
        return bool;
      if (!((NaviItem)localArrayList.get(i)).matches(paramNaviItem))
        continue;
      bool = true;
      return bool;
    }
  }

  /**
   * URLs the white list reports as speed dial are ignored. With a folder title, the item joins the
   * pending folder whose title matches regardless of case (News matches news); that folder is
   * created if absent. Without a folder title, the item itself is queued.
   */
  public final void addSite(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt)
  {
    if (!WhiteListManager.getInstance().isSpeedDial(paramString3))
    {
      if (StringUtil.isNotEmpty(paramString1))
      {
        // look for a pending folder with the same title
        Folder localFolder = null;
        if (this.pendingItems != null)
        {
          for (int i = 0; i < this.pendingItems.size(); i++)
          {
            NaviItem localNaviItem = (NaviItem)this.pendingItems.get(i);
            if ((StringUtil.isNotEmpty(localNaviItem.getTitle())) && (paramString1.toLowerCase().equals(localNaviItem.getTitle().toLowerCase())))
            {
              localFolder = (Folder)localNaviItem;
              break;
            }
          }
        }
        if (localFolder == null)
        {
          localFolder = new Folder(paramString1, paramString1);
          // 514 is 512 plus 2, so the new folder counts as having a local icon.
          localFolder.addFlag(514);
          addPending(localFolder, paramInt);
        }
        else
        {
          // Flags from later calls are ORed onto the folder that already exists.
          applyFlags(localFolder, paramInt);
        }
        // New children start with attribute 2 (local icon) and an icons/ path, with any
        // ext:localimg: prefix removed.
        NaviItem localItem = newItem(paramString2, paramString3, iconPath(stripLocalPrefix(paramString4)));
        // Children of a folder with bit 128 or bit 32 get bit 32 themselves.
        if ((localFolder.isUcLinks()) || (localFolder.isFolderFlagged()))
          localItem.addFlag(32);
        localFolder.addChild(localItem);
      }
      else
      {
        addPending(newItem(paramString2, paramString3, iconPath(stripLocalPrefix(paramString4))), paramInt);
      }
    }
  }

  private void addPending(NaviItem paramNaviItem, int paramInt)
  {
    applyFlags(paramNaviItem, paramInt);
    if (this.pendingItems == null)
      this.pendingItems = new ArrayList();
    this.pendingItems.add(paramNaviItem);
  }

  /**
   * Bit 1 adds 32, bit 4 adds 192 (64 plus 128, the ucLinks bit), and bit 2 adds 16384, the card
   * bit. Example: input 5 gives 32 | 192 = 224.
   */
  private static void applyFlags(NaviItem paramNaviItem, int paramInt)
  {
    if ((paramInt & 0x1) != 0)
      paramNaviItem.addFlag(32);
    if ((paramInt & 0x4) != 0)
      paramNaviItem.addFlag(192);
    if ((paramInt & 0x2) != 0)
      paramNaviItem.addFlag(16384);
  }

  /**
   * Every item made here starts with attribute 2, the local-icon bit.
   */
  private static NaviItem newItem(String paramString1, String paramString2, String paramString3)
  {
    return new NaviItem(paramString1, paramString2, paramString3, 2);
  }

  public final ArrayList getItems()
  {
    return this.rootGroup.getChildren();
  }

  public final int getItemCount()
  {
    return this.rootGroup.getChildCount();
  }

  public final void addItem(NaviItem paramNaviItem)
  {
    this.rootGroup.addChild(paramNaviItem);
  }

  public final int indexOfItem(NaviItem paramNaviItem)
  {
    return this.rootGroup.indexOfNode(30, paramNaviItem);
  }

  public final NaviItem getItem(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.rootGroup.getChildCount()))
      return this.rootGroup.getChild(paramInt);
    return null;
  }

  public final void replaceItem(NaviItem paramNaviItem1, NaviItem paramNaviItem2)
  {
    this.rootGroup.replaceChild(paramNaviItem1, paramNaviItem2);
  }

  public final void removeItem(NaviItem paramNaviItem)
  {
    this.rootGroup.removeChild(paramNaviItem);
  }

  public final void insertBefore(NaviItem paramNaviItem1, NaviItem paramNaviItem2)
  {
    this.rootGroup.swapChildren(paramNaviItem1, paramNaviItem2);
  }

  public final void moveAfter(NaviItem paramNaviItem1, NaviItem paramNaviItem2)
  {
    this.rootGroup.moveChild(paramNaviItem1, paramNaviItem2);
  }

  /**
   * Marks the manager dirty and rewrites the whole tree. The editing methods such as addItem and
   * removeItem do not save, so callers must call this after changes.
   */
  public final void save()
  {
    this.dirty = true;
    this.dataStore.save(HOME_DIR_NAME, "data", this.rootGroup);
  }

  /**
   * Writes only when the name resolves inside the usericons directory; otherwise it does nothing.
   */
  public static void saveIcon(String paramString, byte[] paramArrayOfByte)
  {
    if (isInsideDir(userIconsDir, paramString))
      com.uc.util.FileUtils.writeFile(userIconsDir, paramString, paramArrayOfByte);
  }

  /**
   * Both paths are resolved canonically, and the target must lie strictly below the base. With
   * base /d/icons, a.png passes, ../a.png resolves to /d/a.png and fails, and a name that resolves
   * to the base itself also fails. Null input or an IOException returns false.
   */
  private static boolean isInsideDir(String paramDir, String paramName)
  {
    if ((paramDir == null) || (paramName == null))
      return false;
    try
    {
      File localBase = new File(paramDir).getCanonicalFile();
      File localTarget = new File(localBase, paramName).getCanonicalFile();
      return localTarget.getPath().startsWith(localBase.getPath() + File.separator);
    }
    catch (IOException localIOException)
    {
      return false;
    }
  }

  /**
   * Handles four server entries in turn: navigation items, local site pages, cards and the banner.
   * Each is processed only when loadItemInto leaves it valid. Each records a stat sample, and all
   * but the pages entry notify the listener.
   */
  public final void refresh()
  {
    NaviManager localNaviManager = getInstance();
    if (localNaviManager != null)
    {
      CacheEntry2 localCacheEntry21 = new CacheEntry2();
      UsDataManager.getInstance().loadItemInto("lp_navi", localCacheEntry21);
      if (localCacheEntry21.isValid())
      {
        // The merge below runs only if pendingItems holds something after parsing.
        parseNaviData(localCacheEntry21);
        if ((localNaviManager.pendingItems != null) && (!localNaviManager.pendingItems.isEmpty()))
        {
          // merge the parsed items into the current ones, dropping local items that are gone
          int j = localNaviManager.rootGroup.getChildCount();
          for (int k = 0; k < j; k++)
          {
            NaviItem localNaviItem = localNaviManager.rootGroup.getChild(k);
            if (localNaviItem.isDeleted())
            {
              // Items carrying 32768 are dropped outright.
              localNaviManager.removeItem(localNaviItem);
              j--;
              k--;
              continue;
            }
            // A local-icon item is replaced by the first pending item on the same page, and that
            // item leaves the queue so it is not appended later. Without a match, the item is
            // removed and its icon, or each child's icon for a folder, is evicted from ImageCache.
            if ((localNaviItem.isIconLocal()) && (localNaviItem.getUrl() != null))
            {
              boolean bool1 = false;
              Iterator localIterator1 = localNaviManager.pendingItems.iterator();
              while (localIterator1.hasNext())
              {
                NaviItem localNaviItem2 = (NaviItem)localIterator1.next();
                if (com.google.android.gcm.AppUtils.isSamePage(localNaviItem.getUrl(), localNaviItem2.getUrl()))
                {
                  localNaviManager.replaceItem(localNaviItem, localNaviItem2);
                  localIterator1.remove();
                  bool1 = true;
                  break;
                }
              }
              if (!bool1)
              {
                localNaviManager.removeItem(localNaviItem);
                j--;
                k--;
                if ((localNaviItem instanceof Folder))
                {
                  Folder localFolder1 = (Folder)localNaviItem;
                  for (int m = 0; m < localFolder1.getChildCount(); m++)
                    ImageCache.getInstance().remove(localFolder1.getChild(m).getIconPath());
                  continue;
                }
                ImageCache.getInstance().remove(localNaviItem.getIconPath());
              }
              continue;
            }
            // Other folders, except the 8192 one, get the same per-child replace-or-remove
            // treatment.
            if ((localNaviItem instanceof Folder) && (!hasFlag(localNaviItem, 8192)))
            {
              Folder localFolder2 = (Folder)localNaviItem;
              boolean bool2 = false;
              int n = localFolder2.getChildCount();
              for (int i1 = 0; i1 < n; i1++)
              {
                NaviItem localNaviItem3 = localFolder2.getChild(i1);
                if ((localNaviItem3.isIconLocal()) && (localNaviItem3.getUrl() != null))
                {
                  boolean bool3 = false;
                  Iterator localIterator2 = localNaviManager.pendingItems.iterator();
                  while (localIterator2.hasNext())
                  {
                    NaviItem localNaviItem4 = (NaviItem)localIterator2.next();
                    if (com.google.android.gcm.AppUtils.isSamePage(localNaviItem3.getUrl(), localNaviItem4.getUrl()))
                    {
                      localFolder2.replaceChild(localNaviItem3, localNaviItem4);
                      localIterator2.remove();
                      bool3 = true;
                      break;
                    }
                  }
                  if (!bool3)
                  {
                    localFolder2.removeChild(localNaviItem3);
                    n--;
                    i1--;
                    ImageCache.getInstance().remove(localNaviItem3.getIconPath());
                    bool2 = true;
                  }
                }
              }
              // A folder that lost children is removed when empty, or replaced by its only child.
              // A replacement keeps the child count, so j and k are left unchanged.
              if (bool2)
              {
                if (localFolder2.getChildCount() == 0)
                {
                  localNaviManager.removeItem(localFolder2);
                  j--;
                  k--;
                }
                else if (localFolder2.getChildCount() == 1)
                  localNaviManager.replaceItem(localFolder2, localFolder2.getChild(0));
              }
            }
          }
          // Items still queued are new. Find where the leading run of card items ends.
          if (localNaviManager.pendingItems.size() > 0)
          {
            // card items go in front of the first non-card item
            int i2 = 0;
            // i2 ends at the first non-card child. If every child is a card item, or there are
            // none, it falls back to 0. Example: root [card, card, site] gives 2.
            while (true)
            {
              if (i2 >= localNaviManager.rootGroup.getChildCount())
              {
                i2 = 0;
                break;
              }
              if (!localNaviManager.rootGroup.getChild(i2).isCardItem())
                break;
              i2++;
            }
            // Card items are inserted at i2 in queue order, each moving i2 up by one. Other items
            // are appended. Pending folders with zero or one child are then collapsed as above.
            for (int i3 = 0; i3 < localNaviManager.pendingItems.size(); i3++)
            {
              NaviItem localNaviItem5 = (NaviItem)localNaviManager.pendingItems.get(i3);
              if (localNaviItem5.isCardItem())
              {
                localNaviManager.rootGroup.insertChild(localNaviItem5, i2);
                i2++;
              }
              else
              {
                localNaviManager.rootGroup.addChild(localNaviItem5);
              }
              if ((localNaviItem5 instanceof Folder))
              {
                Folder localFolder3 = (Folder)localNaviItem5;
                if (localFolder3.getChildCount() == 0)
                  localNaviManager.removeItem(localFolder3);
                else if (localFolder3.getChildCount() == 1)
                  localNaviManager.replaceItem(localFolder3, localFolder3.getChild(0));
              }
            }
            localNaviManager.pendingItems.clear();
          }
          // Setting the queue to null makes the next addSite start a new list.
          localNaviManager.pendingItems = null;
        }
        ArrayList localArrayList = localCacheEntry21.getEntries();
        if (!localArrayList.isEmpty())
        {
          // Each icon entry is cached under icons/ plus its stripped name. It is also written to
          // iconsDir when that name stays inside the directory.
          for (int i4 = 0; i4 < localArrayList.size(); i4++)
          {
            HomepageEntry localNaviSiteEntry1 = (HomepageEntry)localArrayList.get(i4);
            String str1 = iconPath(stripLocalPrefix(localNaviSiteEntry1.getName()));
            ImageCache.getInstance().putBytes(str1, localNaviSiteEntry1.getData());
            String str2 = stripLocalPrefix(localNaviSiteEntry1.getName());
            byte[] arrayOfByte = localNaviSiteEntry1.getData();
            if (isInsideDir(iconsDir, str2))
              com.uc.util.FileUtils.writeFile(iconsDir, str2, arrayOfByte);
          }
        }
        // The tree is saved and the listener told whenever this entry was valid, whether or not
        // items were pending.
        localNaviManager.save();
        if (this.listener != null)
          this.listener.onNaviUpdated();
        StatCollector.recordSample("q206");
      }
      CacheEntry2 localCacheEntry22 = new CacheEntry2();
      UsDataManager.getInstance().loadItemInto("lp_navi_android_sites", localCacheEntry22);
      if (localCacheEntry22.isValid())
      {
        try
        {
          // Pages are rebuilt from scratch. The old directory is deleted, each entry name in the
          // content is replaced by its stripped local name, the files are written, and the content
          // is saved as navi.html in UTF-8. Any exception stops the rebuild quietly, but the
          // sample is still recorded.
          com.uc.util.FileUtils.deleteDir(pagesDir);
          String str3 = localCacheEntry22.getContent();
          for (HomepageEntry localNaviSiteEntry : (ArrayList<HomepageEntry>)localCacheEntry22.getEntries())
          {
            String str4 = localNaviSiteEntry.getName();
            String str5 = stripLocalPrefix(str4);
            str3 = str3.replace(str4, str5);
            byte[] arrayOfByte1 = localNaviSiteEntry.getData();
            if (isInsideDir(pagesDir, str5))
              com.uc.util.FileUtils.writeFile(pagesDir, str5, arrayOfByte1);
          }
          com.uc.util.FileUtils.writeFile(pagesDir, "navi.html", com.uc.util.StringSplitter.toBytes(str3, "UTF-8"));
        }
        catch (Exception localException)
        {
        }
        StatCollector.recordSample("q207");
      }
      CacheEntry2 localCacheEntry23 = new CacheEntry2();
      UsDataManager.getInstance().loadItemInto("lp_navi_card", localCacheEntry23);
      if (localCacheEntry23.isValid())
      {
        // Card data is parsed the same way, then CardCache is synced and saved.
        parseNaviData(localCacheEntry23);
        CardCache.getInstance().syncCards();
        CardCache.getInstance().save();
        if (this.listener != null)
          this.listener.onCardsUpdated();
        StatCollector.recordSample("q208");
      }
      BannerBean localBannerBean = new BannerBean();
      UsDataManager.getInstance().loadItemInto("leftnav_banner", localBannerBean);
      // A valid server banner replaces the current one. If the current leftnav_banner value is in
      // the ignore list that saveBannerSetting builds, an empty BannerBean takes its place, which
      // saveBanner deletes from storage if it is not valid.
      if (localBannerBean.isValid())
      {
        this.banner = localBannerBean;
        BannerMessage localBannerMessage1 = this.banner.getBanner();
        BannerSetting localBannerSetting = getBannerSetting();
        if ((localBannerMessage1 != null) && (localBannerSetting != null))
        {
          localBannerSetting.getIgnoreMd5List();
          String str6 = UsDataManager.getInstance().getItemValue("leftnav_banner");
          // a banner the user dismissed before is not shown again
          if ((com.uc.util.StringSplitter.isNotEmpty(str6)) && (localBannerSetting.getIgnoreMd5List().contains(str6)))
          {
            this.banner = null;
            this.banner = new BannerBean();
          }
        }
        saveBanner();
        if (this.listener != null)
          this.listener.onBannerUpdated();
        StatCollector.recordSample("q209");
      }
    }
  }

  /**
   * Swaps in an empty banner and persists that state.
   */
  public final void resetBanner()
  {
    this.banner = null;
    this.banner = new BannerBean();
    saveBanner();
  }

  /**
   * A banner that is not valid deletes the stored copy instead of being saved.
   */
  private void saveBanner()
  {
    this.dirty = true;
    if (!this.banner.isValid())
      this.dataStore.delete(HOME_DIR_NAME, "banner");
    else
      this.dataStore.save(HOME_DIR_NAME, "banner", this.banner);
  }

  /**
   * Created and loaded from the store on first call only; later calls return the same object.
   */
  private BannerSetting getBannerSetting()
  {
    if (this.bannerSetting == null)
    {
      this.bannerSetting = new BannerSetting();
      this.dataStore.load(HOME_DIR_NAME, "banner_setting", this.bannerSetting);
    }
    return this.bannerSetting;
  }

  /**
   * Adds the current leftnav_banner value to the ignore list and stores the setting, so the next
   * refresh discards that banner.
   */
  public final void saveBannerSetting()
  {
    getBannerSetting().addIgnoreMd5(UsDataManager.getInstance().getItemValue("leftnav_banner"));
    this.dataStore.save(HOME_DIR_NAME, "banner_setting", this.bannerSetting);
  }

  /**
   * Returns null when there is no valid bean. A valid message's start and end are compared with
   * the current time in seconds. Outside that window the banner is reset and null is returned; for
   * example, start 100, end 200 and now 250 gives null. Otherwise the message is returned as it
   * is, even a null or invalid one.
   */
  public final BannerMessage getActiveBanner()
  {
    BannerMessage localBannerMessage1 = null;
    if ((this.banner != null) && (this.banner.isValid()))
    {
      BannerMessage localBannerMessage2 = this.banner.getBanner();
      if ((localBannerMessage2 != null) && (localBannerMessage2.isValid()))
      {
        int i = localBannerMessage2.getStartTime();
        int j = localBannerMessage2.getEndTime();
        long l = System.currentTimeMillis() / 1000L;
        // outside its time window the banner is dropped
        if ((l < i) || (l > j))
        {
          resetBanner();
          return localBannerMessage1;
        }
      }
      localBannerMessage1 = localBannerMessage2;
    }
    return localBannerMessage1;
  }

  /**
   * Runs UcfReader over the entry's bytes. Any exception ends parsing quietly, and the stream is
   * closed in either case.
   */
  private static void parseNaviData(CacheEntry2 paramCacheEntry2)
  {
    ByteArrayInputStream localByteArrayInputStream = null;
    try
    {
      byte[] arrayOfByte = paramCacheEntry2.getData();
      localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
      new UcfReader().parse(localByteArrayInputStream);
    }
    catch (Exception localException)
    {
      return;
    }
    finally
    {
      com.google.android.gcm.AppUtils.closeQuietly(localByteArrayInputStream);
    }
  }

  /**
   * ext:localimg:a.png becomes a.png. Empty strings and names without the marker are returned
   * unchanged.
   */
  private static String stripLocalPrefix(String paramString)
  {
    if ((com.uc.util.StringSplitter.isNotEmpty(paramString)) && (paramString.indexOf("ext:localimg:") != -1))
    {
      String str = paramString.substring("ext:localimg:".length());
      return str;
    }
    return paramString;
  }

  /**
   * Example: a.png becomes icons/a.png.
   */
  private static String iconPath(String paramString)
  {
    return "icons/" + paramString;
  }

  public static String getDirPath()
  {
    return userDir;
  }

  /**
   * The usericons/ prefix names the same folder saveIcon writes into.
   */
  public static String userIconPath(String paramString)
  {
    return "usericons/" + paramString;
  }

  public static String getNaviUrl()
  {
    return "file://" + pagesDir + "navi.html";
  }

  public final void markDirty()
  {
    this.dirty = true;
  }

  /**
   * True once anything has been saved or marked dirty, or when the browser reports that an upgrade
   * is needed.
   */
  public final boolean isReady()
  {
    return (this.dirty) || (ActivityBrowser.needsUpgrade);
  }

  /**
   * Returns false when there is no browser view, the snapshot is null, or encoding fails.
   */
  public static boolean saveScreenshot()
  {
    StringUtil.init();
    boolean bool = false;
    if ((com.uc.browser.BrowserController.getInstance() != null) && (com.uc.browser.BrowserController.getInstance().getBrowserView() != null))
    {
      Bitmap localBitmap = com.uc.browser.BrowserController.getInstance().getBrowserView().captureSnapshot();
      if (localBitmap != null)
        bool = com.uc.platform.BitmapHelper.encodeToFile(localBitmap, screenshotPath);
    }
    return bool;
  }

  public static Bitmap loadScreenshot()
  {
    return com.uc.platform.BitmapHelper.decodeFile(screenshotPath);
  }

  /**
   * The input goes through NavCommand to get a URL. Its host is then matched as a substring
   * against item URLs, at top level and one folder deep, and the last match wins. Any failure
   * along the way leaves the result null.
   */
  public static Bitmap loadSiteIcon(Context paramContext, String paramString)
  {
    Bitmap localBitmap = null;
    if (!TextUtils.isEmpty(paramString))
    {
      String str1 = com.uc.browser.NavCommand.buildCommand(paramString);
      String str2 = new com.uc.browser.NavCommand(str1).getUrl();
      if (!TextUtils.isEmpty(str2))
      {
        URL localURL = null;
        try
        {
          localURL = new URL(str2);
        }
        catch (Exception localException)
        {
        }
        if (localURL != null)
        {
          String str3 = localURL.getHost();
          if (!TextUtils.isEmpty(str3))
          {
            NaviManager localNaviManager = getInstance();
            if (localNaviManager != null)
            {
              ArrayList localArrayList = localNaviManager.rootGroup.getChildren();
              if (!localArrayList.isEmpty())
              {
                // the last item whose url contains the host wins
                NaviItem localNaviItem1 = null;
                for (NaviItem localNaviItem2 : (ArrayList<NaviItem>)localArrayList)
                {
                  if ((localNaviItem2 instanceof Folder))
                  {
                    Folder localFolder = (Folder)localNaviItem2;
                    for (int i = 0; i < localFolder.getChildCount(); i++)
                    {
                      NaviItem localNaviItem3 = localFolder.getChild(i);
                      String str4 = localNaviItem3.getUrl();
                      if ((str4 != null) && (str4.contains(str3)))
                        localNaviItem1 = localNaviItem3;
                    }
                    continue;
                  }
                  String str5 = localNaviItem2.getUrl();
                  if ((str5 != null) && (str5.contains(str3)))
                    localNaviItem1 = localNaviItem2;
                }
                if (localNaviItem1 != null)
                {
                  Drawable localDrawable = HomeWidget.loadItemDrawable(paramContext, localNaviItem1);
                  if (localDrawable != null)
                  {
                    // Only bitmap-backed drawables yield an image.
                    if ((localDrawable instanceof BitmapDrawable))
                      localBitmap = ((BitmapDrawable)localDrawable).getBitmap();
                    else if ((localDrawable instanceof IconDrawable))
                      localBitmap = ((IconDrawable)localDrawable).getBitmap();
                    else
                      localBitmap = null;
                    if (localBitmap != null)
                    {
                      // The result is 48 density-independent pixels wide and keeps its aspect. For
                      // example, density 2.0 gives 96, so a 64x32 icon becomes 96x48.
                      int j = (int)(com.google.android.gcm.AppUtils.getDisplayMetrics().density * 48.0F);
                      localBitmap = Bitmap.createScaledBitmap(localBitmap, j, localBitmap.getHeight() * j / localBitmap.getWidth(), true);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return localBitmap;
  }

}
