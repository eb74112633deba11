/*
 * Closes the search dialog's engine list when the attached view is clicked, by calling
 * hideEngineList.
 */
package com.uc.browser;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    CloseClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onClick(View view)
    {
        searchBox.hideEngineList();
    }

    private SearchDialog searchBox;
}
