/*
 * Drives the address icon highlight from touches on a view. Down inside turns it on, a move inside
 * leaves it as it is, and anything else, including a move outside or the up, turns it off.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class TouchBoundsListener
  implements View.OnTouchListener
{
  private AddressSearchDialog panel;

  TouchBoundsListener(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Touches inside the view keep the pressed look while down or moving
    if (AddressSearchDialog.isPointInView(paramMotionEvent.getX(), paramMotionEvent.getY(), paramView))
    {
      // 0 is ACTION_DOWN and 2 is ACTION_MOVE.
      if (paramMotionEvent.getAction() == 0)
      {
        this.panel.addressIconDrawable.setHighlighted(true);
        return false;
      }
      if (paramMotionEvent.getAction() == 2)
        return false;
    }
    this.panel.addressIconDrawable.setHighlighted(false);
    // Always false, so the view still handles the touch itself.
    return false;
  }
}
