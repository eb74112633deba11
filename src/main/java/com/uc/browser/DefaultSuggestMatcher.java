/*
 * Decides whether a saved URL item matches a typed query by keyword, displayed address or title,
 * and whether two items share a host. The query is compared as given while item text is
 * lowercased, so callers must lowercase the query first.
 */
package com.uc.browser;

import unnamed.StringUtil;
import unnamed.UrlItem;

final class DefaultSuggestMatcher implements SuggestFilter {
    /**
     * Keywords are split on commas without trimming and must equal the query exactly, so "news,
     * tv" matches "news" but not "tv".
     */
    public final boolean matches(String paramString, UrlItem paramUrlItem) {
        if (paramUrlItem.getKeyword() != null) {
            String str1 = paramUrlItem.getKeyword().toLowerCase();
            String[] arrayOfString = str1.split(",");
            for (String str2 : arrayOfString) {
                if (paramString.equals(str2)) {
                    return true;
                }
            }
        }

        if (paramUrlItem.getUrlAddress() != null) {
            String str3 = StringUtil.formatDisplayUrl(paramUrlItem.getUrlAddress());
            // The length check excludes an address that is exactly the query: query "abc.com"
            // against display "abc.com" fails here, while "abc" matches.
            if ((str3.toLowerCase().contains(paramString)) && (str3.length() != paramString.length())) {
                return true;
            }
        }

        if ((paramUrlItem.getUrlTitle() != null) && (paramUrlItem.getUrlTitle().toLowerCase().contains(paramString))) {
            return true;
        }
        return false;
    }

    public final boolean isSameSite(UrlItem paramUrlItem1, UrlItem paramUrlItem2) {
        // False if either address is empty; otherwise the hosts extracted by UrlCodec must be
        // equal.
        return (StringUtil.isNotEmpty(paramUrlItem1.getUrlAddress())) && (StringUtil.isNotEmpty(paramUrlItem2.getUrlAddress())) && (unnamed.UrlCodec.getHost(paramUrlItem1.getUrlAddress()).equals(unnamed.UrlCodec.getHost(paramUrlItem2.getUrlAddress())));
    }
}
