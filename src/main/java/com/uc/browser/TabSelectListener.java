/*
 * Switches the search dialog to another engine category when a tab is selected, then rebuilds and
 * lays out that category's engine items.
 */
package com.uc.browser;

import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.StatCollector;

final class TabSelectListener
    implements com.uc.browser.widget.OnTabSelectListener
{

    TabSelectListener(SearchDialog searchdialog)
    {
        searchBox = searchdialog;
    }

    @Override
    public final void onItemSelected(int i)
    {
        try
        {
            // Ignores a null category list, out-of-range indexes and reselecting the current
            // category (compared by reference), so a repeated tap rebuilds nothing. An exception
            // anywhere in the switch is caught and ignored, and the steps already done stay in
            // effect.
            if(searchBox.categories != null && i >= 0 && i < searchBox.categories.size() && searchBox.categories.get(i) != searchBox.currentCategory)
            {
                StatCollector.recordSample("f10");
                searchBox.currentCategory = (SearchCategory)searchBox.categories.get(i);
                SearchManager.getInstance().setCurrentIndex(i);
                searchBox.engines = searchBox.currentCategory.getItems();
                searchBox.buildEngineItems();
                searchBox.layoutEngineItems();
                return;
            }
        }
        catch(Exception exception) { }
    }

    private SearchDialog searchBox;
}
