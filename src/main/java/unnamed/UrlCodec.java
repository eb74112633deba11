package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL parsing and percent-encoding. An instance holds the parts of one URL; a URL without a
 * scheme is read as http.
 */
public final class UrlCodec {
    private static final String[] COMMAND_PREFIXES = {"u:", "ext:", "t:"};

    public String scheme = "http";
    public String host = "";
    public int port = -1;
    /** Starts with "/"; "/" when the URL has no path. */
    public String path = "/";
    public String query = null;
    /** Kept only when the URL was parsed with keepAnchor. */
    public String anchor = null;
    /** The URL without its "#" anchor. */
    public String address = "";

    public UrlCodec(String url) {
        this(url, true);
    }

    public UrlCodec(String url, boolean keepAnchor) {
        String s = url == null ? "" : url.trim();
        int hash = s.indexOf('#');
        if (hash != -1) {
            if (keepAnchor) {
                anchor = s.substring(hash + 1);
            }
            s = s.substring(0, hash);
        }
        address = s;
        int schemeEnd = s.indexOf("://");
        if (schemeEnd > 0 && s.substring(0, schemeEnd).indexOf('/') == -1
                && s.substring(0, schemeEnd).indexOf('?') == -1) {
            scheme = s.substring(0, schemeEnd).toLowerCase();
            s = s.substring(schemeEnd + 3);
        }
        int q = s.indexOf('?');
        if (q != -1) {
            query = s.substring(q + 1);
            s = s.substring(0, q);
        }
        int slash = s.indexOf('/');
        String authority = slash == -1 ? s : s.substring(0, slash);
        if (slash != -1) {
            path = s.substring(slash);
        }
        int at = authority.lastIndexOf('@');
        if (at != -1) {
            authority = authority.substring(at + 1);
        }
        int colon = authority.lastIndexOf(':');
        if (colon != -1) {
            try {
                port = Integer.parseInt(authority.substring(colon + 1));
                authority = authority.substring(0, colon);
            } catch (NumberFormatException e) {
            }
        }
        host = authority.toLowerCase();
    }

    /** Lower-case host, "" when there is none. */
    public static String getHost(String url) {
        return url == null ? "" : new UrlCodec(url, false).host;
    }

    /** Lower-case extension of the path's last segment ("mp4"), "" when there is none. */
    public static String getExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = new UrlCodec(url, false).path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * scheme://host[:port]path[?query][#anchor] with scheme and host in lower case, the port left
     * out when it is the scheme's default and "/" for an empty path.
     */
    public static String normalize(UrlCodec url) {
        // the engine's own commands (ext:lp:lp_help) have no parts to normalize.
        if (url.address.indexOf("://") < 0 && isCommand(url.address)) {
            return url.anchor != null ? url.address + '#' + url.anchor : url.address;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url.scheme).append("://").append(url.host);
        boolean defaultPort = url.port == -1 || (url.port == 80 && "http".equals(url.scheme))
                || (url.port == 443 && "https".equals(url.scheme));
        if (!defaultPort) {
            sb.append(':').append(url.port);
        }
        sb.append(url.path);
        if (url.query != null) {
            sb.append('?').append(url.query);
        }
        if (url.anchor != null) {
            sb.append('#').append(url.anchor);
        }
        return sb.toString();
    }

    public static String normalize(String url) {
        return url == null ? "" : normalize(new UrlCodec(url, true));
    }

    /** The engine's own commands: "u:...", "ext:...", "t:...". */
    public static boolean isCommand(String url) {
        if (url == null) {
            return false;
        }
        for (int i = 0; i < COMMAND_PREFIXES.length; i++) {
            if (url.startsWith(COMMAND_PREFIXES[i])) {
                return true;
            }
        }
        return false;
    }

    /** Non-blank text without spaces or control characters. */
    public static boolean isValidUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }
        String s = url.trim();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) <= ' ') {
                return false;
            }
        }
        return true;
    }

    /** {host[:port], path[?query]} of a URL, the scheme left out. */
    public static String[] split(String url) {
        UrlCodec u = new UrlCodec(url, false);
        String hostPart = u.port == -1 ? u.host : u.host + ":" + u.port;
        return new String[]{hostPart, u.query == null ? u.path : u.path + "?" + u.query};
    }

    /** The fields between separators; with an empty separator the whole text (a download's values). */
    public static String[] split(String s, String sep) {
        return com.uc.util.StringSplitter.split(s, sep);
    }

    /** {url without its anchor, then the extra fields as given}. */
    public static String[] splitUrl(String url, String... extra) {
        int n = extra == null ? 0 : extra.length;
        String[] out = new String[1 + n];
        out[0] = url == null ? null : new UrlCodec(url, false).address;
        for (int i = 0; i < n; i++) {
            out[1 + i] = extra[i];
        }
        return out;
    }

    public static String encode(String s) {
        return encode(s, null, "UTF-8");
    }

    /**
     * Percent-encodes s in the charset (UTF-8 when unknown), spaces as "%20"; characters in keep
     * stay as they are. Null gives "".
     */
    public static String encode(String s, String keep, String charset) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            String c = new String(Character.toChars(cp));
            if (keep != null && keep.indexOf(c) != -1) {
                sb.append(c);
                continue;
            }
            String one;
            try {
                one = URLEncoder.encode(c, charset == null ? "UTF-8" : charset);
            } catch (UnsupportedEncodingException e) {
                try {
                    one = URLEncoder.encode(c, "UTF-8");
                } catch (UnsupportedEncodingException e2) {
                    one = c;
                }
            }
            sb.append("+".equals(one) ? "%20" : one);
        }
        return sb.toString();
    }

    /** UTF-8 percent-decoding; text that does not decode is returned as it is. */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
