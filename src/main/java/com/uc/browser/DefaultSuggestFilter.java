/*
 * Supplies the match and same-site tests that mergeSuggestions is given when rows are combined in
 * AutoCompleteAdapter.
 */
package com.uc.browser;

import unnamed.StringUtil;
import unnamed.UrlItem;

final class DefaultSuggestFilter
    implements SuggestFilter
{
    @Override
    public final boolean matches(String paramString, UrlItem paramMyUrlItem)
    {
        // The keyword is expected in lowercase, as search() passes it. An address only counts if
        // its length differs from the keyword's, so keyword "abc" does not match address "ABC"
        // that way, but a title containing "abc" still matches.
        return (((paramMyUrlItem.getUrlAddress() != null) && (paramMyUrlItem.getUrlAddress().toLowerCase().indexOf(paramString) >= 0) && (paramMyUrlItem.getUrlAddress().length() != paramString.length())) || ((paramMyUrlItem.getUrlTitle() != null) && (paramMyUrlItem.getUrlTitle().toLowerCase().indexOf(paramString) >= 0)));
    }

    @Override
    public final boolean isSameSite(UrlItem paramUrlItem1, UrlItem paramUrlItem2)
    {
        // Same site only when both addresses are non-empty and exactly equal, case included.
        return (StringUtil.isNotEmpty(paramUrlItem1.getUrlAddress())) && (StringUtil.isNotEmpty(paramUrlItem2.getUrlAddress())) && (paramUrlItem1.getUrlAddress().equals(paramUrlItem2.getUrlAddress()));
    }
}
