/*
 * Mutable cookie record whose toString renders the name=value fragment that CookieManager2 joins
 * into a Cookie request header.
 */
package unnamed;

public final class Cookie2 {
    private static final String separator = ";";
    public String name;
    public String cookieValue;
    public String domain;
    public String path;
    public long expires = 0;
    public long maxAge = 0;

    @Override
    public final String toString() {
        StringBuffer ret = new StringBuffer();
        if (StringUtil.isNotEmpty(name)) {
            ret.append(name);
            // Side effect: the field is overwritten with StringUtil.normalize's result, so each
            // toString call changes this cookie's stored value.
            this.cookieValue = StringUtil.normalize(cookieValue);
            if (StringUtil.isNotEmpty(cookieValue)) {
                ret.append("=").append(cookieValue);
            }
            // The separator is appended even when there is no value, so "a" yields "a;" and an
            // empty name yields ""; joinCookies relies on this trailing separator.
            ret.append(separator);
        }
        return ret.toString();
    }
}
