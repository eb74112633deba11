/*
 * Holds one pushed entry for the lock screen as a settings record of kind 67. Each field lives in
 * a numbered slot under a name: ids and text in slots 1 to 5 and the time in slot 8. The
 * no-argument form builds an empty record, and the node form wraps one that was already stored.
 */
package com.uc.browser.facebook.notification.screenlock;

import unnamed.BaseSettings;

public final class FacebookScreenLockItem extends BaseSettings
{
  public FacebookScreenLockItem()
  {
    this("FacebookScreenLockDataItem");
  }

  private FacebookScreenLockItem(String className)
  {
    super(className, 67);
  }

  /* Wraps an item node read back from ScreenLockCounts. */
  public FacebookScreenLockItem(unnamed.MessageNode node)
  {
    super(node);
  }

  public final void setTime(long time)
  {
    // Milliseconds since the epoch, as java.util.Date takes them; the push activity renders this
    // value as HH:mm.
    setLong(8, "time", time);
  }

  public final long getTime()
  {
    return getLong(8);
  }

  public final void setPushNotifId(String pushNotifId)
  {
    setString(1, "pushNotifID", pushNotifId);
  }

  public final void setMessage(String message)
  {
    setString(2, "message", message);
  }

  public final String getMessage()
  {
    return getString(2);
  }

  public final void setType(String type)
  {
    setString(3, "type", type);
  }

  public final String getType()
  {
    return getString(3);
  }

  public final void setTargetUid(String targetUid)
  {
    setString(4, "targetUid", targetUid);
  }

  public final void setHref(String href)
  {
    setString(5, "href", href);
  }

  public final String getHref()
  {
    return getString(5);
  }
}
