package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ThemeManager;

final class PressHighlightTouchListener
  implements View.OnTouchListener
{
  @Override
  @SuppressWarnings("deprecation")
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      paramView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10250));
      ((TextView)paramView.findViewById(101)).setTextColor(-1);
    }
    else if (paramMotionEvent.getAction() == 1 || paramMotionEvent.getAction() == 3)
    {
      paramView.setBackgroundDrawable(null);
      ((TextView)paramView.findViewById(101)).setTextColor(ThemeManager.getInstance().getColor(43));
    }
    return false;
  }
}
