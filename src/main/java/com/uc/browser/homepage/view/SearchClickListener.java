/*
 * Runs a search on a button click. A non-empty query hides the cursor and the soft keyboard, is
 * URL-encoded as UTF-8 into the item's URL in place of %s, and the result goes to the card's
 * listener.
 */
package com.uc.browser.homepage.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.StringUtil;
import unnamed.UrlCodec;

final class SearchClickListener
    implements android.view.View.OnClickListener
{

    SearchClickListener(SearchCardLayout searchcardlayout)
    {
        owner = searchcardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.searchEditor.getText() != null)
        {
            String s = owner.searchEditor.getText().toString();
            if (!StringUtil.isEmpty(s))
            {
                owner.searchEditor.setCursorVisible(false);
                ((InputMethodManager)owner.context.getSystemService("input_method")).hideSoftInputFromWindow(owner.searchEditor.getWindowToken(), 0);
                // With no URL on the item, the listener is called with a null URL.
                String s1 = null;
                if (owner.item.getUrl() != null)
                    s1 = StringUtil.replace(owner.item.getUrl(), "%s", UrlCodec.encode(s, null, "UTF-8"));
                owner.listener.onItemSelected(owner.item, s1);
            }
        }
    }

    private SearchCardLayout owner;
}
