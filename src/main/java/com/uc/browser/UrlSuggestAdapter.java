/*
 * Builds and displays the address-bar suggestion list for a typed query. updateSuggestions
 * lowercases the query and fills items in a fixed order: first an interleaved run from history
 * URLs, search history and hot sites capped at maxItems, then preset URL matches, domain
 * completions, cached typed suggestions and preset keyword matches, and last a search entry for
 * the query itself. Sources are loaded lazily and kept between calls. SuggestionCache calls back
 * through onSuggestionsUpdated to rebuild with silent set, which switches which statistics are
 * recorded. getView renders each item and wires its icon to the click handler.
 */
package com.uc.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import unnamed.HistoryManager;
import unnamed.PresetManager;
import unnamed.SearchManager;
import unnamed.StatCollector;
import unnamed.StatsConfig;
import unnamed.StringUtil;
import unnamed.SuggestionCache;
import unnamed.SuggestionSource;
import unnamed.ThemeManager;
import unnamed.UrlItem;

public final class UrlSuggestAdapter extends BaseAdapter implements SuggestionSource
{
  /**
   * Sources loaded on first use and kept between updates. clear drops urlList, shortcutList and
   * searchList, while hotSiteList and recentList stay cached.
   */
  private ArrayList urlList = null;
  private ArrayList shortcutList = null;
  private ArrayList searchList = null;
  
  /**
   * The list the adapter shows, rebuilt on each update; it is null until the first update and
   * again after clear.
   */
  private ArrayList items = null;
  private ArrayList hotSiteList = null;
  private ArrayList recentList = null;
  private SuggestionCache sourceProvider = null;
  
  private String query = null;
  /**
   * Defaults that updateSuggestions overwrites from StatsConfig on every call. Being static, they
   * are shared by all adapters.
   */
  private static int maxItems = 2; private static int maxFilterItems = 2;
  private SuggestFilter matcher = null;

  /**
   * When true, most statistics samples are skipped; onSuggestionsUpdated sets it, and nothing in
   * this class sets it back to false.
   */
  public boolean silent = false;
  /**
   * The search entry added last by updateSuggestions; getView hides the icon button for exactly
   * this object, compared by identity.
   */
  private UrlItem typedItem;
  SuggestionClickHandler listener;
  
  public final void setClickListener(SuggestionClickHandler paramSuggestionClickHandler)
  {
    listener = paramSuggestionClickHandler;
  }

  /**
   * An empty query leaves items empty. Every path, including a swallowed exception, ends in
   * notifyDataSetChanged through the finally block.
   */
  public final void updateSuggestions(String paramString)
  {
    try
    {
      if (items == null) {
        items = new ArrayList();
      }
      else {
        items.clear();
      }
      
      maxItems = StatsConfig.accurateMatchNum;
      maxFilterItems = StatsConfig.fuzzyMatchNum;
      
      if (matcher == null) {
        matcher = new DefaultSuggestMatcher();
      }
      if (StringUtil.isEmpty(paramString))
      {
        query = paramString;
        return;
      }
      // Lowercased because the matcher compares it against lowercased item text.
      query = paramString.toLowerCase();
      if (urlList == null)
      {
        HistoryManager localHistoryManager = HistoryManager.getInstance();
        urlList = HistoryManager.getHistoryItems();
      }
      
      ArrayList localArrayList1 = new ArrayList();
      
      // Each source is merged into a fresh list through the matcher. History URLs and search
      // history take maxItems as the limit, and hot sites a fixed 2.
      ArrayList localArrayList3 = com.google.android.gcm.AppUtils.mergeSuggestions(query, urlList, localArrayList1, matcher, maxItems);
      if (hotSiteList == null)
      {
        SearchManager localSearchManager = SearchManager.getInstance();
        hotSiteList = SearchManager.loadSuggestions();
      }
      
      ArrayList localArrayList2 = new ArrayList();
      ArrayList localArrayList5 = com.google.android.gcm.AppUtils.mergeSuggestions(query, hotSiteList, localArrayList2, matcher, 2);

      if (searchList == null) {
        searchList = HistoryManager.getInstance().getHistory();
      }
      ArrayList localArrayList4 = new ArrayList();
      localArrayList4 = com.google.android.gcm.AppUtils.mergeSuggestions(query, searchList, localArrayList4, matcher, maxItems);

      // Starting at index 0, this interleaves the three lists until maxItems is reached;
      // everything appended after it is not capped by maxItems.
      fillFromSources(0, localArrayList3, localArrayList5, localArrayList4);

      addShortcutMatches();
      
      addDomainSuggestions();

      addTypedSuggestions();

      addSearchMatches();

      ArrayList localArrayList6 = items;
      String str = query;
      // The trailing entry, of type 101, searches for the query itself: its title is a theme
      // string followed by the quoted query, and its address is the query.
      UrlItem localUrlItem = new UrlItem();
      String str1 = ThemeManager.getInstance().getString(621);
      localUrlItem.setType(101);
      localUrlItem.setUrlTitle(str1 + "\"" + str + "\"");
      localUrlItem.setUrlAddress(str);
      typedItem = localUrlItem;
      
      if (!silent) {
        StatCollector.recordSample("f16_2");
      }
      localArrayList6.add(localUrlItem);

      return;
    }
    catch (Exception localException) {}finally
    {
      notifyDataSetChanged();
    }
  }
  
  private void addDomainSuggestions()
  {
    String str = query;
    Vector localVector = null;
    if (!StringUtil.isEmpty(str))
    {
      int i = str.length();
      
      Iterator localIterator = new ArrayList(Arrays.asList(new String[] { "www.", "wap.", "http://", "https://", "bbs." })).iterator();
      while (localIterator.hasNext())
      {
        String str1 = (String)localIterator.next();
        if ((str1.startsWith(str)) && (i < str1.length()))
        {
          localVector = appendSuggestion(null, str1);
          break;
        }
      }

      if ((!"www.".startsWith(str)) && (!"wap.".startsWith(str)))
      {
        String str2 = null;
        // The part up to and including the last dot becomes the stem, so "a.b.c" yields "a.b.com",
        // while a query without dots gets a dot appended.
        int j = str.lastIndexOf(".");
        if (j < 0) {
          str2 = str + ".";
        } else {
          str2 = str.substring(0, j + 1);
        }
        if ((!str.endsWith(".com")) && (!str.endsWith(".com."))) {
          localVector = appendSuggestion(localVector, str2 + "com");
        }
        // The wider set of endings is offered only while the query ends in a dot and its stem is
        // not already ".com.".
        if ((str.endsWith(".")) && (!str2.endsWith(".com.")))
        {
          localVector = appendSuggestion(appendSuggestion(localVector, str2 + "net"), str2 + "org");
          Vector localObject3 = buildSuffixSuggestions(str2);
          if (localObject3 != null) {
            localVector.addAll(localObject3);
          }
        }
      }
    }
    if (localVector != null)
    {
      int localSize = items.size();
      items.addAll(localVector);
      if ((items.size() - localSize > 0) && (!silent)) {
        for (int k = 0; k < items.size() - localSize; k++) {
          StatCollector.recordSample("f15_2");
        }
      }
    }
  }
  

  /**
   * Works round-robin: at each index it takes one item from the history URL, search history and
   * hot site lists, in that order, while items is below maxItems. It stops once full or when a
   * round adds nothing. With maxItems 4, URLs [a, b], search [c] and hot sites [d, e], round 0
   * adds a, c, d and round 1 adds b, giving a, c, d, b.
   */
  private void fillFromSources(int paramInt, ArrayList paramArrayList1, ArrayList paramArrayList2, ArrayList paramArrayList3)
  {
    int i;
    do
    {
      i = 0;
      if ((paramArrayList1.size() > paramInt) && (items.size() < maxItems))
      {
        items.add(paramArrayList1.get(paramInt));
        if (!silent) StatCollector.recordSample("f06_2");
        i = 1;
      }
      if ((paramArrayList3.size() > paramInt) && (items.size() < maxItems))
      {
        items.add(paramArrayList3.get(paramInt));
        if (!silent) StatCollector.recordSample("f17_2");
        i = 1;
      }
      if ((paramArrayList2.size() > paramInt) && (items.size() < maxItems))
      {
        items.add(paramArrayList2.get(paramInt));
        if (!silent) StatCollector.recordSample("f11_2");
        i = 1;
      }
      if (items.size() >= maxItems) {
        return;
      }
      paramInt++;
    } while (i != 0);
  }

  /**
   * Drops the loaded sources and the shown list so the next update reloads those sources, then
   * tells the view the list is empty.
   */
  public final void clear()
  {
    if (urlList != null)
    {
      urlList.clear();
      urlList = null;
    }
    if (shortcutList != null)
    {
      shortcutList.clear();
      shortcutList = null;
    }
    if (searchList != null)
    {
      searchList.clear();
      searchList = null;
    }
    if (items != null)
    {
      items.clear();
      items = null;
    }
    notifyDataSetChanged();
  }

  /**
   * Merges preset URLs into items in place with maxFilterItems as the limit; the size difference
   * counts what was added for statistics.
   */
  private void addShortcutMatches()
  {
    if (shortcutList == null)
    {
      PresetManager localPresetManager = PresetManager.getInstance();
      shortcutList = localPresetManager.getUrls();
    }
    int i = items.size();
    

    items = com.google.android.gcm.AppUtils.mergeSuggestions(query, shortcutList, items, matcher, maxFilterItems);
    

    if ((items.size() - i > 0) && (!silent)) {
      for (int j = 0; j < items.size() - i; j++) {
        StatCollector.recordSample("f07_2");
      }
    }
  }

  /**
   * Same as for preset URLs, but for preset keywords with a fixed limit of 2.
   */
  private void addSearchMatches()
  {
    if (recentList == null)
    {
      PresetManager localPresetManager = PresetManager.getInstance();
      recentList = localPresetManager.getKeywords();
    }
    int i = items.size();
    
    items = com.google.android.gcm.AppUtils.mergeSuggestions(query, recentList, items, matcher, 2);
    
    if ((items.size() - i > 0) && (!silent)) {
      for (int j = 0; j < items.size() - i; j++) {
        StatCollector.recordSample("f12_2");
      }
    }
  }

  /**
   * The cache is given this adapter as its source so it can later call onSuggestionsUpdated. Its
   * strings become type 7 items appended to items, and the returned vector is cleared after
   * copying.
   */
  private void addTypedSuggestions()
  {
    if (sourceProvider == null) {
      sourceProvider = new SuggestionCache(this);
    }
    Vector localVector1 = sourceProvider.suggest(query);
    Vector localVector2 = null;
    
    if ((localVector1 != null) && (!localVector1.isEmpty()))
    {
      localVector2 = new Vector();
      for (int i = 0; i < localVector1.size(); i++)
      {
        UrlItem localUrlItem = new UrlItem();
        localUrlItem.setUrlAddress((String)localVector1.elementAt(i));
        localUrlItem.setType(7);
        localVector2.add(localUrlItem);
      }
      localVector1.clear();
    }
    
    if (localVector2 != null)
    {
      int j = items.size();
      items.addAll(localVector2);
      
      // Recorded only on the refresh pass
      if ((items.size() - j > 0) && (silent)) {
        for (int k = 0; k < items.size() - j; k++) {
          StatCollector.recordSample("f05_2");
        }
      }
    }
  }
  
  /**
   * Creates the vector on first use, so callers can chain calls starting from null; each string
   * becomes a type 8 item.
   */
  private static Vector appendSuggestion(Vector paramVector, String paramString) {
    if (paramVector == null) {
      paramVector = new Vector(1);
    }
    UrlItem localUrlItem = new UrlItem();
    localUrlItem.setUrlAddress(paramString);
    localUrlItem.setType(8);
    paramVector.add(localUrlItem);
    return paramVector;
  }
  
  /**
   * Joins the stem to each entry of a ';'-separated theme string, one type 8 item per entry.
   */
  private static Vector buildSuffixSuggestions(String paramString) {
    if (paramString == null) return null;
    
    String str1 = ThemeManager.getInstance().getString(420);
    
    String[] arrayOfString = str1.split(";");
    
    if ((arrayOfString == null) || (arrayOfString.length <= 0)) {
      return null;
    }
    
    Vector localVector = null;
    for (int i = 0; i < arrayOfString.length; i++)
    {
      String str2 = paramString + arrayOfString[i];
      localVector = appendSuggestion(localVector, str2);
    }
    
    return localVector;
  }
  
  /**
   * Zero before the first update and after clear.
   */
  public final int getCount()
  {
    return items == null ? 0 : items.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return items == null ? null : (UrlItem)items.get(paramInt % items.size());
  }
  
  /**
   * Every row reports id 0.
   */
  public final long getItemId(int paramInt)
  {
    return 0L;
  }
  
  /**
   * Returns null while the list is empty and otherwise reuses a recycled row view when one is
   * given.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if ((items == null) || (items.size() == 0)) { return null;
    }
    ThemeManager localThemeManager = ThemeManager.getInstance();
    int i = ThemeManager.getColor(46);
    int j = ThemeManager.getColor(47);
    View localView = paramView;
    if (localView == null) {
      localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.autocomplete_urlitem, paramViewGroup, false);
    }
    RelativeLayout localRelativeLayout = (RelativeLayout)localView.findViewById(R.id.add_sch_listitem_content_layout);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.title);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.subtitle);
    ImageView localImageView1 = (ImageView)localView.findViewById(R.id.icon);
    ImageView localImageView2 = (ImageView)localView.findViewById(R.id.type_icon);
    UrlItem localUrlItem = (UrlItem)items.get(paramInt);
    String str1 = StringUtil.formatDisplayUrl(localUrlItem.getUrlAddress());
    String str2 = StringUtil.isEmpty(localUrlItem.getUrlTitle()) ? str1 : localUrlItem.getUrlTitle();
    int k = localUrlItem.getType();
    localTextView1.setText(str2);
    localTextView1.setTextColor(i);
    localTextView2.setText(str1);
    localTextView2.setTextColor(j);
    // Type 8 items, or those whose formatted address is a web address, show the subtitle, unless
    // they are the type 101 search entry. All others hide the subtitle (GONE) and center the row
    // content vertically.
    if (((k == 8) || (com.google.android.gcm.AppUtils.isWebAddress(str1))) && (k != 101))
    {
      localImageView2.setImageDrawable(localThemeManager.getDrawable(10010));
      localTextView2.setVisibility(0);
    }
    else
    {
      localImageView2.setImageDrawable(localThemeManager.getDrawable(10009));
      localTextView2.setVisibility(8);
      localRelativeLayout.setGravity(16);
    }
    
    localView.setBackgroundDrawable(localThemeManager.getDrawable(10380));
    localView.setPadding(0, localThemeManager.getDimension(R.dimen.add_sch_urlitem_paddingtop), 0, localThemeManager.getDimension(R.dimen.add_sch_urlitem_paddingtop));
    
    boolean bool = false;
    // Every row except the search entry shows a visible icon whose click listener receives the row
    // position, shown title, formatted address and type. For the search entry, the icon is
    // invisible but keeps its space.
    if ((localUrlItem != null) && (localUrlItem == typedItem)) {
      bool = true;
    }
    if (!bool)
    {
      localImageView1.setVisibility(0);
      localImageView1.setImageDrawable(localThemeManager.getDrawable(10328));
      localImageView1.setOnClickListener(new SuggestClickListener(this, paramInt, str2, str1, k));
    }
    else
    {
      localImageView1.setVisibility(4);
    }
    
    return localView;
  }

  /**
   * Rebuilds from the stored query, which is already lowercased.
   */
  public final void onSuggestionsUpdated()
  {
    silent = true;
    updateSuggestions(query);
  }
}
