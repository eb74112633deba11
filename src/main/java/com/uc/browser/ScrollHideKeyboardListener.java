/*
 * Hides the soft keyboard, using the suggestion list's window token, each time the list's scroll
 * state changes. Scroll position updates are ignored.
 */
package com.uc.browser;

import android.widget.AbsListView;

final class ScrollHideKeyboardListener
    implements android.widget.AbsListView.OnScrollListener
{

    ScrollHideKeyboardListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Flag 0 sets no hide condition, so an explicitly shown keyboard also closes.
        searchBox.inputMethodManager.hideSoftInputFromWindow(searchBox.suggestionList.getWindowToken(), 0);
    }

    private SearchDialog searchBox;
}
