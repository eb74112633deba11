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
        // Does nothing, including no stat sample, when no engine group is set.
        if(searchBox.engineGroup != null)
        {
            StatCollector.recordSample("f09");
            int i = searchBox.indexOfEngine(view);
            // Receives -1 unchanged when the view is not an engine entry.
            searchBox.engineGroup.setSelectedIndex(i);
            searchBox.hideEngineList();
            if(i != -1)
            {
                searchBox.engineIcon = ((UrlItem)searchBox.engines.get(i)).getUrlBitmap();
                Drawable drawable = SearchDialog.access$1700(searchBox, ActivityBrowser.isNightModeOn());
                searchBox.engineIconView.setImageDrawable(drawable);
            }
        }
    }

    private SearchDialog searchBox;
}
