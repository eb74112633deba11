/*
 * Persistent record of kind 66 holding the unread message count in slot 1 and the unread
 * notification count in slot 2. ScreenLockManager also keeps the latest message and notification
 * items in slots 3 and 4 of this record.
 */
package com.uc.browser.facebook.notification.screenlock;

import unnamed.BaseSettings;

public final class ScreenLockCounts extends BaseSettings
{
  public ScreenLockCounts()
  {
    this("FacebookScreenLocks");
  }

  private ScreenLockCounts(String className)
  {
    super(className, 66);
  }

  public final void setUnreadMsgCount(int count)
  {
    setInt(1, "unreadMsgCount", count);
  }

  public final int getUnreadMsgCount()
  {
    return getInt(1);
  }

  public final void setUnreadNotificationCount(int count)
  {
    setInt(2, "unreadNotificationCount", count);
  }

  public final int getUnreadNotificationCount()
  {
    return getInt(2);
  }
}
