/*
 * Click handler for a suggestion row's icon; it captures the row's values when the row is bound
 * and forwards them to the adapter's SuggestionClickHandler.
 */
package com.uc.browser;

import android.view.View;

final class SuggestClickListener implements View.OnClickListener {
    private UrlSuggestAdapter adapter;
    /** 位置 */
    private int position;
    private String url;
    private String title;
    private int type;

    SuggestClickListener(final UrlSuggestAdapter urlSuggestAdapter, final int showTopSchListener, final String url,
                         final String title, final int type) {
        this.adapter = urlSuggestAdapter;
        this.position = showTopSchListener;
        this.url = url;
        this.title = title;
        this.type = type;
    }

    public void onClick(View paramView) {
        // The handler is read at click time, so one set after binding is used, and a click with
        // none set does nothing.
        if (this.adapter.listener != null)
            this.adapter.listener.showSuggestion(this.position, this.url, this.title, this.type);
    }
}
