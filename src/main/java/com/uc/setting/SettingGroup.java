/*
 * A setting item that holds an ordered list of child items, so that groups can nest into a tree of
 * settings pages. Choosing a group does not go to a value listener; it hands the group to the list
 * controller's group-change notification. releaseChildren walks the tree depth first, releasing
 * nested groups before clearing its own list.
 */
package com.uc.setting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ThemeManager;

public class SettingGroup extends SettingItem
{
  private int id = -1;
  private List children = new ArrayList(6);

  public SettingGroup(int paramInt, String paramString)
  {
    // The resource id used for the title is also kept as the group id, which lets callers
    // recognise a group by the string it was built from.
    this(ThemeManager.getInstance().getString(paramInt), paramString, paramInt);
  }

  public SettingGroup(String paramString)
  {
    this(paramString, null, -1);
  }

  private SettingGroup(String paramString1, String paramString2, int paramInt)
  {
    super(paramString1, paramString2);
    this.id = paramInt;
  }

  // String resource id the title was loaded from, or -1
  public final int getGroupId()
  {
    return this.id;
  }

  public final void addChild(SettingItem paramSettingItem)
  {
    this.children.add(paramSettingItem);
  }

  public final SettingItem getChild(int paramInt)
  {
    return (SettingItem)this.children.get(paramInt);
  }

  public final int getChildCount()
  {
    return this.children.size();
  }

  @Override
  public final void setActionListener(SettingListController paramSettingListController)
  {
    // Replaces the item behaviour: instead of reporting a key to a value listener, the
    // controller's group listener is told which group was chosen.
    paramSettingListController.notifyGroupChanged(this);
  }

  public final void releaseChildren()
  {
    if (this.children != null)
    {
      Iterator localIterator = this.children.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
        {
          this.children.clear();
          // After release the list is null, so a released group must not be given children or
          // asked for them again.
          this.children = null;
          break;
        }
        SettingItem localSettingItem = (SettingItem)localIterator.next();
        if ((localSettingItem instanceof SettingGroup))
          ((SettingGroup)localSettingItem).releaseChildren();
      }
    }
  }
}
