/*
 * Empties the search dialog's edit field when the attached view is clicked, and records a
 * statistics sample for the action.
 */
package com.uc.browser;

import android.view.View;

import unnamed.StatCollector;

final class ClearTextClickListener
    implements android.view.View.OnClickListener
{

    ClearTextClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onClick(View view)
    {
        searchBox.editText.setText("");
        StatCollector.recordSample("op01");
    }

    private SearchDialog searchBox;
}
