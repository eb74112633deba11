/*
 * Gives a list row pressed feedback. On down it sets a theme drawable as the background and makes
 * the text white; on up or cancel it removes the background and sets the theme colour.
 */
package com.uc.browser;

import android.graphics.Color;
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
        // ACTION_DOWN highlights the row and makes its text white. ACTION_UP and ACTION_CANCEL
        // restore the theme colour.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10250));
            // The row must contain a TextView with id 101. Otherwise findViewById returns null and
            // setTextColor throws.
            TextView textview1 = (TextView)view.findViewById(101);
            textview1.setTextColor(Color.WHITE);
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            view.setBackgroundDrawable(null);
            TextView textview = (TextView)view.findViewById(101);
            textview.setTextColor(ThemeManager.getInstance().getColor(43));
        }
        // Returning false leaves click handling to the view. Move events change nothing, so the
        // highlight stays while a finger slides off, until up or cancel.
        return false;
    }
}
