/*
 * Submits the search dialog's query when the keyboard's search action fires. Non-empty text goes
 * to search, and empty text goes to the callback's onEmptyQuery.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.widget.TextView;

import unnamed.StringUtil;

final class EditorActionListener2
    implements android.widget.TextView.OnEditorActionListener
{

    EditorActionListener2(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(3 == i)
        {
            String s = SearchDialog.textOf(searchBox.editText);
            if(StringUtil.isNotEmpty(s))
                searchBox.search(s);
            else
                searchBox.searchCallback.onEmptyQuery();
        }
        // Returns true for every action, not only 3 (IME_ACTION_SEARCH), so each action counts as
        // handled here.
        return true;
    }

    private SearchDialog searchBox;
}
