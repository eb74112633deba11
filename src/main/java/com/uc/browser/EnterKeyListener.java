/*
 * Handles Enter or D-pad centre on a search-engine item. It closes the engine list and, if the
 * view is one of the listed engines, shows that engine's icon, drawn for the current night-mode
 * setting.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import unnamed.UrlItem;

final class EnterKeyListener
    implements android.view.View.OnKeyListener
{

    EnterKeyListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        // 66 is KEYCODE_ENTER and 23 is KEYCODE_DPAD_CENTER. Both down and up events are consumed,
        // but only the down event acts, so one press switches once.
        if(i == 66 || i == 23)
        {
            if(keyevent.getAction() == 0)
            {
                int j = searchBox.indexOfEngineItem(view);
                searchBox.hideEngineList();
                // indexOfEngineItem gives -1 for a view not in the list. The list is then still
                // hidden, but the icon stays. Unlike the click path, the category's selected index
                // is not set.
                if(j != -1)
                {
                    searchBox.engineIcon = ((UrlItem)searchBox.engines.get(j)).getUrlBitmap();
                    Drawable drawable = SearchDialog.getEngineIconDrawable(searchBox, ActivityBrowser.isNightModeOn());
                    searchBox.engineIconView.setImageDrawable(drawable);
                }
            }
            flag = true;
        }
        return flag;
    }

    private SearchDialog searchBox;
}
