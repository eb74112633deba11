/*
 * Shows the search editor's cursor only while the editor holds focus, matching the hidden cursor
 * set at construction and after a search.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class SearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    SearchFocusListener(SearchCardLayout searchcardlayout)
    {
        owner = searchcardlayout;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
            owner.searchEditor.setCursorVisible(true);
        else
            owner.searchEditor.setCursorVisible(false);
    }

    private SearchCardLayout owner;
}
