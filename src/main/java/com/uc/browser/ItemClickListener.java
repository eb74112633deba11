/*
 * Built per row by AutoCompleteAdapter.getView. On click it passes the row's position and
 * displayed text to the adapter's listener, and does nothing when no listener is set.
 */
package com.uc.browser;

import android.view.View;

final class ItemClickListener
    implements View.OnClickListener
{
    private AutoCompleteAdapter adapter;
    private String keyword;
    private int position;

    ItemClickListener(AutoCompleteAdapter paramAutoCompleteAdapter, int paramInt, String paramString)
    {
        this.adapter = paramAutoCompleteAdapter;
        this.position = paramInt;
        this.keyword = paramString;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (this.adapter.listener != null)
            this.adapter.listener.select(this.position, this.keyword);
    }
}
