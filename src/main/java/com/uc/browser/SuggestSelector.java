package com.uc.browser;

import unnamed.AppState;
import unnamed.StatCollector;

public final class SuggestSelector
{
    private SearchDialog panel;

    /**
     * Puts the chosen text into the search box and submits it with its position. Ignored while the
     * panel has no edit text.
     */
    public final void select(int paramInt, String paramString)
    {
        if (this.panel.searchEditText != null)
        {
            this.panel.mockEnterKey();
            this.panel.searchEditText.setText(paramString);
            AppState.searchInputType = 4;
            this.panel.handleEnterKey(paramInt);
            SearchDialog.access$2400(this.panel.searchEditText);
            StatCollector.recordSample("op02");
        }
    }

    SuggestSelector(SearchDialog paramSearchPanel)
    {
        this.panel = paramSearchPanel;
    }
}
