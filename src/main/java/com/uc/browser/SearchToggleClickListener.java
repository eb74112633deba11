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
        // 8 is View.GONE. An INVISIBLE list counts as shown and gets hidden.
        if(searchBox.engineListView.getVisibility() == 8)
            SearchDialog.access$3600(searchBox);
        else
            searchBox.hideEngineList();
    }

    private SearchDialog searchBox;
}
