/*
 * Syncs the window's navigation history with a tab's own history list. With a page count other
 * than -1 and a non-empty list, it updates the group keyed by the tab's max-pages value and
 * switches to it when the update returns true. It then moves the current item to the tab's page.
 * Finally it clears recovery for the traffic-stat page and "ext:lp:" pages, or resets the recovery
 * item and sends a reset message. Any exception ends the sync with no further effect.
 */
package com.uc.browser;

import java.util.ArrayList;

import unnamed.IdAllocator;
import unnamed.MessageIds;

final class TabSwitchRunnable
  implements Runnable
{
  private WindowUCWeb webWindow;
  private WebWindowApi tab;

  TabSwitchRunnable(WindowUCWeb paramWindowUCWeb, WebWindowApi paramWebWindowApi)
  {
    this.webWindow = paramWindowUCWeb;
    this.tab = paramWebWindowApi;
  }

  @Override
  public final void run()
  {
    try
    {
      if (this.tab != null)
      {
        int i = this.tab.getPageCount();
        if (i != -1)
        {
          int j = this.tab.getMaxPages();
          ArrayList localArrayList = this.tab.getHistoryList();
          // Set before the list is checked, so it happens even when the list is null or empty.
          this.tab.setDrawExWebWindow(true);
          if ((localArrayList != null) && (localArrayList.size() > 0))
          {
            if (this.webWindow.navigationHistory.updateGroup(j, localArrayList, i))
              this.webWindow.switchTo(j);
            int k = this.webWindow.navigationHistory.getItemId();
            // The index moves only when history points at another item: with k 2 and i 5, it
            // becomes item 5's position in the current group and the callback is told.
            if ((k != i) && (k != -1))
            {
              HistoryGroup localHistoryGroup = this.webWindow.navigationHistory.getCurrentGroup();
              if (localHistoryGroup != null)
              {
                this.webWindow.navigationHistory.setItemIndex(localHistoryGroup.indexOfItem(i));
                this.webWindow.callBack.onNavigationChanged(this.webWindow);
              }
            }
            if ((this.tab != null) && ((("ext:trafficstatpage".equals(this.tab.getUrl())) || ((this.tab.getUrl() != null) && (this.tab.getUrl().startsWith("ext:lp:"))))))
            {
              this.webWindow.clearRecovery();
            }
            else
            {
              this.webWindow.setRecoveryItem(null);
              BrowserController.getInstance().sendMessageValue(MessageIds.RECOVERY_RESET, Integer.valueOf(IdAllocator.typeF));
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
