/*
 * Counts each context menu creation in StatCollector's context-menu statistic; it adds no items to
 * the menu and consumes nothing.
 */
package com.uc.browser;

import android.view.ContextMenu;
import android.view.View;

import unnamed.StatCollector;

final class ContextMenuCreateListener
  implements View.OnCreateContextMenuListener
{
  @Override
  public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    StatCollector.addCount(StatCollector.contextMenuStat);
  }
}
