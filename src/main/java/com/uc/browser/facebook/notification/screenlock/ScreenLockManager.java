/*
 * Holds the lock-screen push state for the whole process, loaded once from the
 * "facebookScreenLockpush" store into a ScreenLockCounts record. Setters change only the in-memory
 * record and return this for chaining. Nothing reaches storage until save() is called, as openItem
 * does after zeroing both counts. Each row keeps one item, so setting a message replaces the
 * previous one.
 */
package com.uc.browser.facebook.notification.screenlock;

import unnamed.DataStore;

public final class ScreenLockManager
{
  private static ScreenLockManager instance;
  private DataStore storage = DataStore.createAnonymous();
  private ScreenLockCounts counts = new ScreenLockCounts();

  private ScreenLockManager()
  {
    // Loads into the record created above, so the slots hold the stored values once construction
    // ends.
    this.storage.load("facebookScreenLockpush", "data", this.counts);
  }

  /**
   * Synchronized so two threads cannot each build and load a separate instance.
   */
  public static synchronized ScreenLockManager getInstance()
  {
    if (instance == null)
      instance = new ScreenLockManager();
    return instance;
  }

  public final int getUnreadMsgCount()
  {
    // Falls back to 0 when the record is null; the item getters fall back to null the same way.
    return this.counts != null ? this.counts.getUnreadMsgCount() : 0;
  }

  public final ScreenLockManager setUnreadMsgCount(int count)
  {
    if (this.counts != null)
      this.counts.setUnreadMsgCount(count);
    return this;
  }

  public final int getUnreadNotificationCount()
  {
    return this.counts != null ? this.counts.getUnreadNotificationCount() : 0;
  }

  public final ScreenLockManager setUnreadNotificationCount(int count)
  {
    if (this.counts != null)
      this.counts.setUnreadNotificationCount(count);
    return this;
  }

  public final ScreenLockManager setPushMessage(FacebookScreenLockItem item)
  {
    if (this.counts != null)
      this.counts.setObject(3, "msg", item);
    return this;
  }

  /**
   * Returns null when slot 3 is empty; otherwise the item is a new wrapper over the stored node.
   */
  public final FacebookScreenLockItem getPushMessage()
  {
    FacebookScreenLockItem item = null;
    if (this.counts != null)
    {
      Object object = this.counts.getObject(3);
      if (object != null)
        item = new FacebookScreenLockItem((unnamed.MessageNode)object);
    }
    return item;
  }

  public final ScreenLockManager setNotificationMessage(FacebookScreenLockItem item)
  {
    if (this.counts != null)
      this.counts.setObject(4, "notification", item);
    return this;
  }

  public final FacebookScreenLockItem getNotificationMessage()
  {
    FacebookScreenLockItem item = null;
    if (this.counts != null)
    {
      Object object = this.counts.getObject(4);
      if (object != null)
        item = new FacebookScreenLockItem((unnamed.MessageNode)object);
    }
    return item;
  }

  public final void save()
  {
    // Writes to the same store and key that the constructor read from.
    if (this.counts != null)
      this.storage.save("facebookScreenLockpush", "data", this.counts);
  }
}
