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
        String s = SearchDialog.getInputText(searchBox.searchEditText);
        if(StringUtil.isNotEmpty(s))
        {
            searchBox.submitQuery(s);
        } else
        {
            // Resets the global search state before reporting an empty query. The keyboard submit
            // paths skip this reset.
            AppState.searchEntry = 1;
            AppState.suggestionIndex = -1;
            AppState.searchSource = 0;
            AppState.pendingSearchText = null;
            AppState.pendingSearchEngine = null;
            searchBox.searchListener.onEmptyQuery();
        }
    }

    private SearchDialog searchBox;
}
