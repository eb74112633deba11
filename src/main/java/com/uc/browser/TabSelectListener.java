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
            // Does nothing for a null tab list, an out-of-range index or the group already shown.
            // Exceptions are swallowed.
            if(searchBox.tabs != null && i >= 0 && i < searchBox.tabs.size() && searchBox.tabs.get(i) != searchBox.engineGroup)
            {
                StatCollector.recordSample("f10");
                searchBox.engineGroup = (SearchCategory)searchBox.tabs.get(i);
                // The group, the engine list and the rebuilt items must stay in step with the
                // manager's current index.
                SearchManager.getInstance().setCurrentIndex(i);
                searchBox.engines = searchBox.engineGroup.getItems();
                searchBox.buildEngineItems();
                searchBox.layoutEngineItems();
                return;
            }
        }
        catch(Exception exception) { }
    }

    private SearchDialog searchBox;
}
