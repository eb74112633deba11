/*
 * Submits the search dialog's text when Enter (66) or D-pad centre (23) is pressed on the attached
 * view. Empty text is reported through the callback's onEmptyQuery.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.view.View;

import unnamed.StringUtil;

final class SubmitKeyListener
    implements android.view.View.OnKeyListener
{

    SubmitKeyListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        // Down and up events for these keys both return true, so nothing else handles them. Only
        // the down event submits, which keeps one press to one search.
        if(i == 66 || i == 23)
        {
            if(keyevent.getAction() == 0)
            {
                String s = SearchDialog.textOf(searchBox.editText);
                if(StringUtil.isNotEmpty(s))
                    searchBox.search(s);
                else
                    searchBox.searchCallback.onEmptyQuery();
            }
            flag = true;
        }
        return flag;
    }

    private SearchDialog searchBox;
}
