/*
 * Wraps an animated list view and fills it with the items of one SettingGroup at a time. A click
 * on a row goes to that item's select; a group that is chosen calls back into notifyGroupChanged,
 * which the controller forwards to its GroupChangeListener. The back key first pops a stack of
 * earlier groups and shows the popped one, and falls back to the BackListener when the stack is
 * empty. release frees the item tree of the group currently shown.
 */
package com.uc.setting;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.uc.browser1042.handler400.R;
import com.uc.widget.AnimatedListView;
import com.uc.widget.ChangeListener;
import com.uc.widget.ItemClickListener;
import com.uc.widget.TouchDispatcher;

import java.util.Stack;

import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.ThemeManager;

public final class SettingListController extends TouchDispatcher
  implements ItemClickListener
{
  private BackListener backListener;
  private SettingGroup currentGroup;
  private GroupChangeListener groupChangeListener;
  private AnimatedListView listView;
  /**
   * Groups to return to on back, with the most recent one on top.
   */
  private Stack groupStack;

  public SettingListController(ChangeListener paramChangeListener)
  {
    super(paramChangeListener);
    ThemeManager localThemeManager = ThemeManager.getInstance();
    this.listView = new AnimatedListView();
    this.listView.setItemListener(this);
    this.listView.setItemHeight(localThemeManager.getDimension(R.dimen.bookmark_item_height));
    // Row backgrounds per state: none for the first state and the same theme drawable for the
    // other two.
    this.listView.setItemBackgrounds(new Drawable[] { null, localThemeManager.getDrawable(10330), localThemeManager.getDrawable(10330) });
    this.listView.setBackground(new ColorDrawable(ThemeManager.getColor(87)));
    this.listView.setKeepFocus();
    int i = localThemeManager.getDimension(R.dimen.setting_listview_padding_top);
    int j = localThemeManager.getDimension(R.dimen.setting_listview_padding_left_right);
    this.listView.setPadding(j, i, j, 0);
    setContent(this.listView);
    this.groupStack = new Stack();
  }

  @Override
  public final void onItemClick2(int paramInt)
  {
    // The index is a position in the flattened list built by showGroup, so each child of a header
    // is its own row.
    SettingItem localSettingItem = (SettingItem)this.listView.getChild(paramInt);
    if (localSettingItem != null)
    {
      if (this.groupStack != null)
        this.groupStack.size();
      // select can trigger a group change or a value change through the item's listeners before
      // the statistic below is recorded.
      localSettingItem.select(this);
      if (localSettingItem != null)
      {
        String str = localSettingItem.getKey();
        if (str != null)
        {
          // Records a usage statistic for a few specific keys; any other key records nothing.
          if (Settings3.KEY_ONE == str)
            StatCollector.recordSample("s07");
          else if (Settings3.KEY_TWO == str)
            StatCollector.recordSample("s11");
          else if (Settings3.KEY_THREE == str)
            StatCollector.recordOnce("s_28");
          else if ("pref_key_default_browser" == str)
            StatCollector.recordOnce("s_29");
          else if (Settings3.KEY_FOUR.equals(str))
            StatCollector.recordSample("s15");
        }
      }
    }
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Only the key-down of KEYCODE_BACK (action 0, code 4) is handled here; all other events go
    // straight to the base dispatcher.
    if ((paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 4))
    {
      // Back key: return to the previous group if there is one
      if (!this.groupStack.isEmpty())
      {
        this.currentGroup = ((SettingGroup)this.groupStack.pop());
        showGroup(this.currentGroup);
        dispatchGroupChanged(this.currentGroup);
        bool = true;
      }
      else if (this.backListener != null)
      {
        // With no earlier group, the back listener is told, but the event is still passed on below
        // because bool stays false.
        this.backListener.onBack();
      }
      if (bool)
        return true;
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  public final void notifyGroupChanged(SettingGroup paramSettingGroup)
  {
    dispatchGroupChanged(paramSettingGroup);
  }

  private void dispatchGroupChanged(SettingGroup paramSettingGroup)
  {
    if (this.groupChangeListener != null)
      this.groupChangeListener.onGroupChanged(paramSettingGroup);
  }

  /**
   * Rebuilds the list from scratch. Each direct child is reset to mode 0 and added, and a
   * SettingHeaderGroup's non-null children follow it. For example, a header H with children a and
   * b, followed by item c, becomes rows H, a, b, c.
   */
  public final void showGroup(SettingGroup paramSettingGroup)
  {
    this.currentGroup = paramSettingGroup;
    this.listView.clearChildren();
    for (int i = 0; i < paramSettingGroup.getChildCount(); i++)
    {
      SettingItem localSettingItem = paramSettingGroup.getChild(i);
      localSettingItem.setMode((byte)0);
      this.listView.addChild(localSettingItem);
      // Header groups are flattened: their children follow them in the list
      if ((localSettingItem != null) && ((localSettingItem instanceof SettingHeaderGroup)))
      {
        SettingHeaderGroup localSettingHeaderGroup = (SettingHeaderGroup)localSettingItem;
        for (int j = 0; j < localSettingHeaderGroup.getChildCount(); j++)
        {
          SettingItem localSettingItem2 = localSettingHeaderGroup.getChild(j);
          if (localSettingItem2 != null)
          {
            localSettingItem2.setMode((byte)0);
            this.listView.addChild(localSettingItem2);
          }
        }
      }
    }
    requestRedraw();
  }

  public final void setBackListener(BackListener paramBackListener)
  {
    this.backListener = paramBackListener;
  }

  public final void setGroupChangeListener(GroupChangeListener paramGroupChangeListener)
  {
    this.groupChangeListener = paramGroupChangeListener;
  }

  /**
   * Releases only the current group's tree, and those groups then hold no children. Call this once
   * the list will not be shown again.
   */
  public final void release()
  {
    if (this.currentGroup != null)
      this.currentGroup.releaseChildren();
  }
}
