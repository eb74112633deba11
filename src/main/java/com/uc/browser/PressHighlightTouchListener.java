/*
 * Gives a row a pressed look while touched: a themed drawable and white label on down, then no
 * background and the themed colour again on up or cancel.
 */
package com.uc.browser;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ThemeManager;

final class PressHighlightTouchListener
  implements View.OnTouchListener
{
  @Override
  @SuppressWarnings("deprecation")
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // The view must contain a TextView with id 101, or the cast or the call below fails.
      view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10250));
      ((TextView)view.findViewById(101)).setTextColor(Color.WHITE);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
    {
      view.setBackgroundDrawable(null);
      ((TextView)view.findViewById(101)).setTextColor(ThemeManager.getInstance().getColor(43));
    }
    // Returning false leaves the event unconsumed, so the view's own click handling still runs.
    return false;
  }
}
