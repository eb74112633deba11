/*
 * Click handler that closes the search dialog's engine list through hideEngineList, with the same
 * steps as CloseClickListener.
 */
package com.uc.browser;

import android.view.View;

final class SearchCloseClickListener
    implements android.view.View.OnClickListener
{

    SearchCloseClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onClick(View view)
    {
        searchBox.hideEngineList();
    }

    private SearchDialog searchBox;
}
