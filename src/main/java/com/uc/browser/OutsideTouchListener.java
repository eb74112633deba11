/*
 * Highlights the address-bar drawable while a press stays inside the touched view, and removes the
 * highlight when the touch leaves the view or ends.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener
    implements android.view.View.OnTouchListener
{

    OutsideTouchListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Down (0) inside sets the highlight and move (2) inside keeps it. Any other action, or
        // any point outside, clears it. It always returns false, so the view still gets the event.
        if(SearchDialog.isInsideView(motionevent.getX(), motionevent.getY(), view))
        {
            if(motionevent.getAction() == 0)
            {
                searchBox.addressBarDrawable.setHighlighted(true);
                return false;
            }
            if(motionevent.getAction() == 2)
                return false;
        }
        searchBox.addressBarDrawable.setHighlighted(false);
        return false;
    }

    private SearchDialog searchBox;
}
