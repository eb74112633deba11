/*
 * Handles a tap on a suggestion row. It stores the row position in AppState, records statistics,
 * sets AppState.searchSource from the item's type, tells the dialog which suggestion was picked,
 * and then searches. The query is the trimmed text shown in the row's TextView, not a value read
 * from the UrlItem.
 */
package com.uc.browser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.AppState;
import unnamed.StatCollector;
import unnamed.StringUtil;
import unnamed.UrlItem;

final class SuggestionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SuggestionItemClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position is stored first, even when the adapter returns no item for it.
        AppState.suggestionIndex = i;
        AutoCompleteAdapter autocompleteadapter = searchBox.suggestionAdapter;
        StatCollector.recordSample("f01");
        UrlItem urlitem = (UrlItem)autocompleteadapter.getItem(i);
        if(urlitem != null)
        {
            if(urlitem != null)
            {
                // Types 3, 5 and 7 map to sources 1, 2 and 3. Any other type leaves searchSource
                // at its earlier value.
                switch(urlitem.getType())
                {
                case 3: // '\003'
                    AppState.searchSource = 1;
                    break;

                case 5: // '\005'
                    AppState.searchSource = 2;
                    break;

                case 7: // '\007'
                    AppState.searchSource = 3;
                    break;
                }
            }
            // The same three types each add their own sample after "f01"; other types add none.
            switch(urlitem.getType())
            {
            case 3: // '\003'
                StatCollector.recordSample("f11");
                break;

            case 5: // '\005'
                StatCollector.recordSample("f12");
                break;

            case 7: // '\007'
                StatCollector.recordSample("f05");
                break;
            }
        }
        SearchDialog.selectSuggestion(searchBox, i);
        // If the trimmed row text is empty, no search runs, but selectSuggestion has already been
        // called.
        String s = ((TextView)view.findViewById(R.id.textView)).getText().toString().trim();
        if(StringUtil.isNotEmpty(s))
            searchBox.search(s);
    }

    private SearchDialog searchBox;
}
