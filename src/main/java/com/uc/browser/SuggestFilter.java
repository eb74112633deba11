/*
 * Matching rules used by the suggestion adapter: whether an item matches a query, and whether two
 * items share a site.
 */
package com.uc.browser;

import unnamed.UrlItem;

public abstract interface SuggestFilter {
    public abstract boolean matches(String paramString, UrlItem paramUrlItem);

    public abstract boolean isSameSite(UrlItem paramUrlItem1, UrlItem paramUrlItem2);
}
