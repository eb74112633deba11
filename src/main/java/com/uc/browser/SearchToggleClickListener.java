/*
 * Toggles the search dialog's engine list. The list is shown only when its visibility is 8
 * (View.GONE), so an INVISIBLE list counts as open and gets hidden.
 */
package com.uc.browser;

import android.view.View;

final class SearchToggleClickListener
    implements android.view.View.OnClickListener
{

    SearchToggleClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onClick(View view)
    {
        if(searchBox.engineList.getVisibility() == 8)
            SearchDialog.showEngineList(searchBox);
        else
            searchBox.hideEngineList();
    }

    private SearchDialog searchBox;
}
