/*
 * Backs the search box's suggestion dropdown. search() rebuilds the item list on each call. An
 * empty keyword shows only the saved history. A non-empty keyword is lowercased, SuggestionCache's
 * string suggestions are wrapped as UrlItems, and then history and preset hot keywords are merged
 * in through DefaultSuggestFilter. SuggestionCache calls back onSuggestionsUpdated(), which
 * replays the stored keyword, and getView() attaches an ItemClickListener that hands the row's
 * position and text to the SuggestSelector set through setListener().
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.util.StringSplitter;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.PresetManager;
import unnamed.SearchManager;
import unnamed.StringUtil;
import unnamed.SuggestionCache;
import unnamed.SuggestionSource;
import unnamed.ThemeManager;
import unnamed.UrlItem;

public final class AutoCompleteAdapter extends BaseAdapter implements SuggestionSource
{
    /**
     * Loaded from SearchManager on the first search that needs it, then reused across searches
     * until clear() sets it back to null.
     */
    private ArrayList historyItems = null;
    /**
     * Preset keywords from PresetManager, loaded lazily the first time a non-empty keyword is
     * searched, and reused until clear().
     */
    private ArrayList hotItems = null;
    /**
     * Rows shown by the adapter; emptied at the start of every search and replaced by the list
     * that mergeSuggestions returns.
     */
    private ArrayList items = null;
    /**
     * Created on the first non-empty search with this adapter as its callback target, so it can
     * later call onSuggestionsUpdated().
     */
    private SuggestionCache suggester = null;
    /**
     * Last query as passed to search(), lowercased when non-empty; onSuggestionsUpdated() searches
     * it again.
     */
    private String keyword = null;
    SuggestSelector listener;
    private SuggestFilter filter = null;

    public final void setListener(SuggestSelector paramItemSelectedListener)
    {
        this.listener = paramItemSelectedListener;
    }

    public final void search(String paramString)
    {
        try
        {
            // The list is reused rather than reallocated, but the merge calls below may replace it
            // with another list.
            if (this.items == null)
                this.items = new ArrayList();
            else
                this.items.clear();
            if (this.filter == null)
                this.filter = new DefaultSuggestFilter();
            // Empty input resets the suggester and clears its query, then shows the cached history
            // rows unfiltered.
            if (StringUtil.isEmpty(paramString))
            {
                this.keyword = paramString;
                if (this.suggester != null)
                {
                    this.suggester.reset();
                    this.suggester.clearQuery();
                }
                if (this.historyItems == null)
                    this.historyItems = SearchManager.getInstance().loadSuggestions();
                // If loading history returned null, the list stays empty and the dropdown shows
                // nothing.
                if (this.historyItems != null)
                    this.items.addAll(this.historyItems);
            }
            else
            {
                this.keyword = paramString.toLowerCase();
                if (this.suggester == null)
                    this.suggester = new SuggestionCache(this);
                // Null when the suggester has no strings for this keyword, so only history and hot
                // keywords can contribute.
                Vector s = toSuggestItems(this.suggester.suggest(this.keyword));
                if (s != null)
                    this.items.addAll(s);
                if (this.historyItems == null)
                    this.historyItems = SearchManager.getInstance().loadSuggestions();
                // History is merged before hot keywords; each call passes the keyword, the source
                // list, the rows so far, the filter and 5, and the returned list becomes the new
                // rows.
                this.items = com.google.android.gcm.AppUtils.mergeSuggestions(this.keyword, this.historyItems, this.items, this.filter, 5);
                if (this.hotItems == null)
                    this.hotItems = PresetManager.getInstance().getKeywords();
                this.items = com.google.android.gcm.AppUtils.mergeSuggestions(this.keyword, this.hotItems, this.items, this.filter, 5);
            }
            return;
        }
        catch (Exception p1)
        {
            // Any exception ends the search with whatever rows were added before it.
            return;
        }
        finally
        {
            // Runs on the normal return and on the exception path alike, so the dropdown is always
            // told to redraw.
            notifyDataSetChanged();
        }
    }

    /**
     * Drops all three cached lists so the next search reloads history and presets from their
     * managers, then redraws as empty.
     */
    public final void clear()
    {
        if (this.suggester != null)
            this.suggester.reset();
        if (this.historyItems != null)
        {
            this.historyItems.clear();
            this.historyItems = null;
        }
        if (this.hotItems != null)
        {
            this.hotItems.clear();
            this.hotItems = null;
        }
        if (this.items != null)
        {
            this.items.clear();
            this.items = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        if (this.items == null)
            return 0;
        return items.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        // Positions wrap around: with 5 rows, position 7 returns row 2; no rows gives null.
        if ((this.items == null) || (this.items.size() == 0))
            return null;
        return this.items.get(paramInt % this.items.size());
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // With no rows or an out-of-range position, no view is built and null is returned.
        if ((this.items == null) || (this.items.size() == 0) || (paramInt < 0) || (paramInt >= this.items.size()))
            return null;
        ThemeManager localThemeManager = ThemeManager.getInstance();
        int i = ThemeManager.getColor(46);
        // A recycled row view is reused; a new one is inflated only when none is passed in.
        if (paramView == null)
            paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.autocomplete_item, paramViewGroup, false);
        TextView localTextView = (TextView)paramView.findViewById(R.id.textView);
        UrlItem localMyUrlItem = (UrlItem)this.items.get(paramInt);
        String displayText;
        // The address is shown when present, the title otherwise, and either one goes through
        // formatDisplayUrl before display.
        if (StringSplitter.isEmpty(localMyUrlItem.getUrlAddress()))
        {
            displayText = localMyUrlItem.getUrlTitle();
        }
        else
            displayText = localMyUrlItem.getUrlAddress();
        displayText = StringUtil.formatDisplayUrl(displayText);
        localTextView.setText(displayText);
        localTextView.setTextColor(i);
        paramView.setBackgroundDrawable(localThemeManager.getDrawable(10380));
        Drawable localDrawable = localThemeManager.getDrawable(10328);
        ImageView localImageView = (ImageView)paramView.findViewById(R.id.icon);
        localImageView.setImageDrawable(localDrawable);
        // Only the icon is clickable here; its listener captures this row's position and the
        // formatted text shown.
        localImageView.setOnClickListener(new ItemClickListener(this, paramInt, displayText));
        return paramView;
    }

    @Override
    public final void onSuggestionsUpdated()
    {
        // Rebuilds the list with the last keyword so that rows reflect the suggester's updated
        // results.
        search(this.keyword);
    }

    /**
     * Wraps each suggested string as a UrlItem with that string as its address and type 7, then
     * empties the input vector; null or empty input returns null.
     */
    private static Vector toSuggestItems(Vector paramVector)
    {
        if ((paramVector == null) || (paramVector.isEmpty()))
            return null;
        Vector localVector = new Vector();
        for (int i = 0; i < paramVector.size(); i++)
        {
            UrlItem localMyUrlItem = new UrlItem();
            localMyUrlItem.setUrlAddress((String)paramVector.elementAt(i));
            localMyUrlItem.setType(7);
            localVector.add(localMyUrlItem);
        }
        paramVector.clear();
        return localVector;
    }
}
