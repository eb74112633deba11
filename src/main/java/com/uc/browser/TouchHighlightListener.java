package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ThemeManager;

final class TouchHighlightListener
    implements android.view.View.OnTouchListener
{

    TouchHighlightListener()
    {
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // ACTION_DOWN highlights the row and makes its text white (-1 is 0xFFFFFFFF). ACTION_UP
        // restores the theme colour.
        if(motionevent.getAction() == 0)
        {
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10250));
            TextView textview1 = (TextView)view.findViewById(101);
            textview1.setTextColor(-1);
        } else
        if(motionevent.getAction() == 1 || motionevent.getAction() == 3)
        {
            view.setBackgroundDrawable(null);
            TextView textview = (TextView)view.findViewById(101);
            textview.setTextColor(ThemeManager.getInstance().getColor(43));
        }
        // Returns false so the view still gets its click.
        return false;
    }
}
