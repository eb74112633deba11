/*
 * Turns swipes and taps on the lock-screen push activity into actions: a long enough fling closes
 * the activity, and a press outside an open settings panel hides that panel. Every other callback
 * returns false or does nothing.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ActivityGestureListener
  implements GestureDetector.OnGestureListener
{
  private FacebookScreenLockPushActivity activity;

  ActivityGestureListener(FacebookScreenLockPushActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent e)
  {
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent e)
  {
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // Distance stays 0 when either event is null, so such a fling never reaches the threshold.
    double distance = 0.0D;
    if ((e1 != null) && (e2 != null))
      distance = Math.sqrt(Math.pow(e2.getX() - e1.getX(), 2.0D) + Math.pow(e2.getY() - e1.getY(), 2.0D));
    // flingThreshold is a third of the screen width, e.g. 360 px on a 1080 px screen. Only
    // positive velocities of at least 100 pass, so a rightward or downward fling qualifies.
    if ((distance >= FacebookScreenLockPushActivity.flingThreshold) && ((velocityX >= 100.0F) || (velocityY >= 100.0F)))
    {
      this.activity.finish();
      return true;
    }
    return false;
  }

  @Override
  public final boolean onDown(MotionEvent e)
  {
    if ((this.activity.settingLayout != null) && (this.activity.settingLayout.isShown()))
    {
      Rect r = new Rect();
      this.activity.settingLayout.getGlobalVisibleRect(r);
      // Coordinates are truncated to ints for the hit test. A press inside the panel falls through
      // and returns false.
      if (!r.contains((int)e.getX(), (int)e.getY()))
      {
        this.activity.hideSettings();
        return true;
      }
    }
    return false;
  }
}
