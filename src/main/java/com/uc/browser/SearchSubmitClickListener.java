/*
 * Submits the search dialog's text when the attached view is clicked. If the text is empty, it
 * resets the pending search state in AppState and reports an empty query.
 */
package com.uc.browser;

import android.view.View;

import unnamed.AppState;
import unnamed.StringUtil;

final class SearchSubmitClickListener
    implements android.view.View.OnClickListener
{

    SearchSubmitClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onClick(View view)
    {
        String s = SearchDialog.textOf(searchBox.editText);
        if(StringUtil.isNotEmpty(s))
        {
            searchBox.search(s);
        } else
        {
            // Only this path resets these fields before onEmptyQuery. The key and editor-action
            // handlers call onEmptyQuery without touching them.
            AppState.searchEntry = 1;
            AppState.suggestionIndex = -1;
            AppState.searchSource = 0;
            AppState.pendingSearchText = null;
            AppState.pendingSearchEngine = null;
            searchBox.searchCallback.onEmptyQuery();
        }
    }

    private SearchDialog searchBox;
}
