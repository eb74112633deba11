package com.uc.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A parsed absolute URL. The constructor throws for text that is not one.
 */
public final class UrlInfo {
    private final URL url;

    public UrlInfo(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    /** True when the URL names a host. */
    public boolean isValid() {
        String host = url.getHost();
        return host != null && host.length() > 0;
    }

    /** The lower-case host, e.g. "m.example.com". */
    public String getDomain() {
        String host = url.getHost();
        return host == null ? "" : host.toLowerCase();
    }
}
