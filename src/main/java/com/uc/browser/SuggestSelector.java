/*
 * Handles a tapped suggestion. It flags the selection on the SearchDialog, puts the text into its
 * edit field, sets the input type to 4, selects the suggestion by position, moves the cursor to
 * the end and records a statistics sample. Nothing happens when the dialog has no edit field.
 */
package com.uc.browser;

import unnamed.AppState;
import unnamed.StatCollector;

public final class SuggestSelector
{
    private SearchDialog panel;

    public final void select(int paramInt, String paramString)
    {
        if (this.panel.editText != null)
        {
            SearchDialog.markSuggestionSelected(this.panel);
            this.panel.editText.setText(paramString);
            AppState.searchInputType = 4;
            SearchDialog.selectSuggestion(this.panel, paramInt);
            SearchDialog.moveCursorToEnd(this.panel.editText);
            StatCollector.recordSample("op02");
        }
    }

    SuggestSelector(SearchDialog paramSearchPanel)
    {
        this.panel = paramSearchPanel;
    }
}
