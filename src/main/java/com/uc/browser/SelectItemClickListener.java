/*
 * Handles a click on an engine item. It stores the choice in the current category, closes the
 * engine list and shows the chosen engine's icon for the current night-mode setting.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.StatCollector;
import unnamed.UrlItem;

final class SelectItemClickListener
    implements android.view.View.OnClickListener
{

    SelectItemClickListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    public final void onClick(View view)
    {
        // With no current category the click does nothing: no sample is recorded and the list
        // stays open.
        if(searchBox.currentCategory != null)
        {
            StatCollector.recordSample("f09");
            int i = searchBox.indexOfEngineItem(view);
            // The index is stored even when it is -1 (view not found); only the icon update below
            // is skipped then.
            searchBox.currentCategory.setSelectedIndex(i);
            searchBox.hideEngineList();
            if(i != -1)
            {
                searchBox.engineIcon = ((UrlItem)searchBox.engines.get(i)).getUrlBitmap();
                Drawable drawable = SearchDialog.getEngineIconDrawable(searchBox, ActivityBrowser.isNightModeOn());
                searchBox.engineIconView.setImageDrawable(drawable);
            }
        }
    }

    private SearchDialog searchBox;
}
