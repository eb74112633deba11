/*
 * Finishes closing the search dialog: it dismisses the dialog and then calls clearHiding.
 */
package com.uc.browser;

final class DismissRunnable
    implements Runnable
{

    DismissRunnable(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void run()
    {
        searchBox.dismiss();
        SearchDialog.clearHiding(searchBox);
        // Only when a dismiss listener is set is it notified, with a null dialog, and the
        // suggestion adapter cleared; without one the suggestions stay in the adapter.
        if(searchBox.dismissListener != null)
        {
            searchBox.dismissListener.onDismiss(null);
            searchBox.suggestionAdapter.clear();
        }
    }

    private SearchDialog searchBox;
}
