/*
 * Holds one HTTP request. The constructor splits a URL into host, port and a path that carries the
 * raw query; callers add method, headers and body. ConnectionThread reads these fields to build an
 * HttpExchange and records the exchange here, so clear can release it.
 */
package unnamed;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * HTTP请求数据
 */

public final class HttpRequest2 {

    private HashMap headers;
    private String method;
    private String host;
    private int port;
    private String path;
    private byte[] body;
    private HttpExchange executor;

    public HttpRequest2(String s) {
        headers = new HashMap();
        method = "GET";
        host = null;
        port = 80;
        path = null;
        body = null;
        executor = null;
        URI uri;
        try {
            uri = new URI(s);
        } catch (URISyntaxException e) {
            uri = null;
            try {
                // 从出错位置起对剩余部分进行编码后重试
                String s1 = s.substring(0, e.getIndex());
                s1 += Uri.encode(s.substring(e.getIndex(), s.length()), "%@#$&+:?=;,/");
                uri = new URI(s1);
            } catch (URISyntaxException e1) {
            }
        }
        uri.getScheme();
        host = uri.getHost();
        // Example: "abc" has no host, so "abc" itself becomes the host. Its raw path "abc" equals
        // the whole URI text, so the path becomes "/".
        if (host == null) {
            host = s;
        }
        port = uri.getPort();
        if (port == -1) {
            port = 80;
        }
        path = uri.getRawPath();
        if (path == null || path.equalsIgnoreCase("") || path.equalsIgnoreCase(uri.toString())) {
            path = "/";
        }
        String query = uri.getRawQuery();
        if (query != null) {
            path += "?" + query;
        }
    }

    public final HashMap getHeaders() {
        return headers;
    }

    public final void putHeader(String s, String s1) {
        headers.put(s, s1);
    }

    public final String getHeader(String s) {
        return (String) headers.get(s);
    }

    public final String getMethod() {
        return method;
    }

    public final void setMethod(String s) {
        method = s;
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    public final String getPath() {
        return path;
    }

    public final void setBody(byte body[]) {
        this.body = body;
    }

    public final byte[] getBody() {
        return body;
    }

    public final int getRequestSize() {
        if (host == null) {
            return 0;
        }
        int i = 0;
        // Example: for GET, host "ab.c" and one header "A: b", the sum is 3+11+4+(4+3)+(1+1+2) =
        // 29. The path and body are not counted.
        i = i + method.length() + 11;
        i += 4;
        i = i + host.length() + 3;
        for (Iterator iterator = headers.keySet().iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            String s1 = (String) headers.get(s);
            i = i + s.length() + s1.length() + 2;
        }

        return i;
    }

    public final void setExecutor(HttpExchange httpexchange) {
        executor = httpexchange;
    }

    public final void clear() {
        headers.clear();
        if (executor != null) {
            executor.release();
        }
        if (body != null) {
            body = null;
        }
    }
}
