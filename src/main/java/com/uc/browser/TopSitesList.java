/*
 * Shows a themed, grouped list of preset top sites. They are read from a bundled raw resource as
 * title and URL line pairs, and each is wrapped in a BookmarkItemView tied to the bookmark tab
 * container. The constructor registers for theme changes, fills the list, hands it to the base
 * list and then applies the theme styling. onThemeChanged reapplies that same styling, so colors,
 * drawables and sizes follow the current theme.
 */
package com.uc.browser;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.uc.browser.bookmark.BookmarkItemView;
import com.uc.browser.bookmark.BookmarkTabContainer;
import com.uc.browser.bookmark.SpacerDrawable;
import com.uc.browser1042.handler400.R;
import com.uc.widget.GroupedAnimatedList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Objects;
import java.util.Vector;

import unnamed.StringUtil;
import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.UrlItem;

public final class TopSitesList extends GroupedAnimatedList implements ThemeListener {
    private BookmarkTabContainer container;
    private Vector sites;

    public TopSitesList(BookmarkTabContainer paramBookmarkTabContainer) {
        this.container = paramBookmarkTabContainer;
        ThemeManager.getInstance().addListener(this);
        this.sites = new Vector();
        loadTopSites();
        setChildren(this.sites);
        stopAnimations();
    }

    // Reads title/URL line pairs from the bundled top sites resource.
    private void loadTopSites() {
        Object localBufferedReader = null;
        Object localObject2 = null;
        Object localObject3 = null;
        // Any exception ends loading quietly and keeps the items read so far.
        try {
            localObject2 = com.google.android.gcm.AppUtils.getResources().openRawResource(R.raw.top_sites);
            localObject3 = new InputStreamReader((InputStream) localObject2);
            localBufferedReader = new BufferedReader((Reader) localObject3);
            // Each entry takes two lines, title first; a trailing title with no URL line is
            // dropped, and reading stops at the end of the stream.
            while (true) {
                String str2 = ((BufferedReader) localBufferedReader).readLine();
                if (str2 == null)
                    break;
                String str1 = ((BufferedReader) localBufferedReader).readLine();
                if (str1 == null)
                    break;
                UrlItem localUrlItem = new UrlItem();
                localUrlItem.setUrlTitle(str2);
                localUrlItem.setUrlAddress(str1);
                // requireNonNull throws if the container is null, which the catch turns into an
                // empty list.
                BookmarkItemView localBookmarkItemView = new BookmarkItemView(Objects.requireNonNull(this.container), localUrlItem);
                this.sites.add(localBookmarkItemView);
            }
        } catch (Exception e) {
        } finally {
            // The buffered reader, the stream reader and the raw stream are each closed
            // separately, outermost first.
            StringUtil.closeQuietly((Reader) localBufferedReader);
            StringUtil.closeQuietly((Reader) localObject3);
            StringUtil.closeQuietly((InputStream) localObject2);
        }
    }

    @Override
    public final void onThemeChanged() {
        stopAnimations();
    }

    /**
     * Reads every value from the theme on each call, so calling it after a theme change restyles
     * the list in place. It also sets the container as item listener and fixes the item height and
     * scrollbar.
     */
    public final void stopAnimations() {
        ThemeManager localThemeManager = ThemeManager.getInstance();
        int i = ThemeManager.getColor(38);
        // Two drawables are made for the same color because each Drawable instance keeps its own
        // bounds and state, so one instance should not fill two slots.
        ColorDrawable localColorDrawable1 = new ColorDrawable(i);
        ColorDrawable localColorDrawable2 = new ColorDrawable(i);
        int j = ThemeManager.getColor(210);
        int k = ThemeManager.getColor(211);
        int m = ThemeManager.getColor(87);
        setBackground(new ColorDrawable(m));
        setItemBackgrounds(new Drawable[]{null, null, localColorDrawable2, localColorDrawable1});
        setDividers(new Drawable[]{null, null, new SpacerDrawable(j, k)}, new int[]{0, 0, 2});

        clearDividerHeight();
        setListener(this.container);
        int i1 = localThemeManager.getDimension(R.dimen.bookmark_item_height);
        setItemHeight(i1);
        setScrollbarDrawable(localThemeManager.getDrawable(10336));
        setScrollbarMargin(localThemeManager.getDimension(R.dimen.list_scrollbar_size));
    }
}
