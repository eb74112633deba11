/*
 * A navigation entry kept in a message node. Title, URL, icon path, attribute and connect type are
 * fields 1 to 5. Each setter writes a field by both index and name, and each getter reads it back
 * by index. The attribute is a bit set. addFlag, removeFlag and hasFlag read it and write it back,
 * and each is... predicate tests a single bit. Two items match when they wrap the same node or
 * have equal URLs.
 */
package unnamed;

public class NaviItem extends BaseSettings
{
  protected NaviItem(MessageNode paramMessageNode)
  {
    super(paramMessageNode);
    // Without a node, a fresh one is created.
    if (node == null)
      node = new MessageNode(0, "Item", 1, 30);
  }

  public NaviItem()
  {
    this("Item", 30);
  }

  public NaviItem(String paramString, int paramInt)
  {
    super(paramString, paramInt);
  }

  public NaviItem(String paramString1, String paramString2)
  {
    this(paramString1, paramString2, "");
  }

  public NaviItem(String paramString1, String paramString2, String paramString3)
  {
    this(paramString1, paramString2, paramString3, 0);
  }

  /**
   * The base node is built with the default "Item" and 30 first, and only then are the fields set.
   * The two- and three-string forms pass an empty icon path and attribute 0.
   */
  public NaviItem(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    this("Item", 30);
    setTitle(paramString1);
    setUrl(paramString2);
    setIconPath(paramString3);
    setAttribute(paramInt);
  }

  public final void setTitle(String paramString)
  {
    setString(1, "title", paramString);
  }

  public final String getTitle()
  {
    return getString(1);
  }

  public final void setUrl(String paramString)
  {
    setString(2, "url", paramString);
  }

  public final void setAttribute(int paramInt)
  {
    setInt(4, "attribute", paramInt);
  }

  public final String getUrl()
  {
    return getString(2);
  }

  public final void setIconPath(String paramString)
  {
    setString(3, "iconPath", paramString);
  }

  public final String getIconPath()
  {
    return getString(3);
  }

  public final void setConnectType(int paramInt)
  {
    setInt(5, "connectType", paramInt);
  }

  public final void addFlag(int paramInt)
  {
    // Example: with attribute 2, addFlag(32) stores 34, and a later removeFlag(2) leaves 32.
    setAttribute(getInt(4) | paramInt);
  }

  public final boolean hasFlag(int paramInt)
  {
    return (getInt(4) & paramInt) != 0;
  }

  public final void removeFlag(int paramInt)
  {
    setAttribute(getInt(4) & ~paramInt);
  }

  public final boolean isHidden()
  {
    return hasFlag(1);
  }

  public final boolean isIconLocal()
  {
    return hasFlag(2);
  }

  public final boolean isIconRemote()
  {
    return hasFlag(4);
  }

  public final boolean isEditable()
  {
    return hasFlag(8);
  }

  public final boolean isFolderFlagged()
  {
    return hasFlag(32);
  }

  public final boolean isTopSites()
  {
    return hasFlag(256);
  }

  public final boolean isUcLinks()
  {
    return hasFlag(128);
  }

  public final boolean isMostVisited()
  {
    return hasFlag(1024);
  }

  public final boolean isCardItem()
  {
    return hasFlag(16384);
  }

  public final boolean isDeleted()
  {
    return hasFlag(32768);
  }

  public final boolean isRemovable()
  {
    // An item is removable unless it has flag 2, the local-icon flag, or flag 8192.
    return (!hasFlag(2)) && (!hasFlag(8192));
  }

  /**
   * The same entry: wrappers over one node, or equal URLs.
   */
  public final boolean matches(NaviItem other)
  {
    if (other == null)
      return false;
    if (other.node == this.node)
      return true;
    String url = getUrl();
    // An item without a URL matches only a wrapper of its own node, even when the other URL is
    // also null.
    return url != null && url.equals(other.getUrl());
  }
}
