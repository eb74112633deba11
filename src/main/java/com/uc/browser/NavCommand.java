package com.uc.browser;

import java.util.Locale;

import unnamed.TabController;

/**
 * A navigation command handed to a window (WindowUCWeb.onNavigate). It holds the text it was made
 * from, the URL to load (the "InLink:" prefix of in-page links removed), the kind of source that
 * made it (1 in-page link, 2/3/10 home page, 4 address bar, 5 search, 6/7 bookmark), a type told by
 * the pseudo-URL, and flag bits.
 */
public final class NavCommand {
    /** Type of an ordinary address. */
    public static final int TYPE_URL = 0;
    /** "ext:startpage": show the start page. */
    public static final int TYPE_START_PAGE = 1;
    /** "ext:back": step back in the window's history. */
    public static final int TYPE_BACK = 2;
    /** "ext:showurl": show the current URL. */
    public static final int TYPE_SHOW_URL = 3;
    /** "ext:juc:" + url: load in the own engine without showing it. */
    public static final int TYPE_JUC = 4;

    /** Flag of "ext:navi:" + path: a path on the navigation page, loaded in the system WebView. */
    public static final int TYPE_INTERNAL = 1;
    /** Flag of a form submit ("ext:submit:" + url): always the system WebView. */
    public static final int TYPE_FORM_SUBMIT = 2;
    /** Flag of a long-pressed link ("press_link:" suffix). */
    public static final int FLAG_PRESS_LINK = 4;
    /** Flag set by markRedirect: the URL is on the download white list. */
    public static final int FLAG_REDIRECT = 8;

    /** Source kinds that ask for a background load and a preload. */
    public static final int KIND_BACKGROUND = 8;
    public static final int KIND_PRELOAD = 9;

    private static final String IN_LINK = "InLink:";
    private static final String PRESS_LINK = "press_link:";

    private final String target;
    private String url;
    private final int kind;
    private int type = TYPE_URL;
    private int flags;
    private final boolean inLink;

    public NavCommand(String text) {
        this(text, 0);
    }

    public NavCommand(String text, int kind) {
        this.kind = kind;
        String s = text == null ? "" : text.trim();
        this.inLink = s.startsWith(IN_LINK);
        if (inLink) {
            s = s.substring(IN_LINK.length());
        }
        this.target = s;
        if (s.endsWith(PRESS_LINK)) {
            flags |= FLAG_PRESS_LINK;
            s = s.substring(0, s.length() - PRESS_LINK.length());
        }
        if (s.equals("ext:startpage")) {
            type = TYPE_START_PAGE;
        } else if (s.equals("ext:back")) {
            type = TYPE_BACK;
        } else if (s.equals("ext:showurl")) {
            type = TYPE_SHOW_URL;
        } else if (s.startsWith("ext:juc:")) {
            type = TYPE_JUC;
            s = s.substring("ext:juc:".length());
        } else if (s.startsWith("ext:navi:")) {
            flags |= TYPE_INTERNAL;
            s = s.substring("ext:navi:".length());
        } else if (s.startsWith("ext:submit:")) {
            flags |= TYPE_FORM_SUBMIT;
            s = s.substring("ext:submit:".length());
        }
        this.url = s;
    }

    public String getUrl() {
        return url;
    }

    /** The text the command was made from, less the "InLink:" prefix. */
    public String getTargetUrl() {
        return target;
    }

    /** The source kind, handed on to the own engine with the load. */
    public int getExtra() {
        return kind;
    }

    public boolean isType(int t) {
        return type == t;
    }

    public boolean isKind(int k) {
        return kind == k;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /** True for a link followed inside a page (made from "InLink:" + url). */
    public boolean isFresh() {
        return inLink;
    }

    /** An "ext:" page of the own engine (help, traffic, local pages, commands). */
    public boolean isLocal() {
        return url.startsWith("ext:");
    }

    public boolean isBackgroundLoad() {
        return kind == KIND_BACKGROUND;
    }

    public boolean isPreload() {
        return kind == KIND_PRELOAD;
    }

    public boolean equalsUrl(String s) {
        return url.equals(s);
    }

    public boolean startsWithUrl(String s) {
        return s != null && url.startsWith(s);
    }

    public void markRedirect() {
        flags |= FLAG_REDIRECT;
    }

    private static boolean hasScheme(String s) {
        // A "://" further on, as in "host/r?u=http://x", belongs to the path or query.
        int schemeEnd = s.indexOf("://");
        if (schemeEnd > 0 && s.substring(0, schemeEnd).indexOf('/') == -1
                && s.substring(0, schemeEnd).indexOf('?') == -1) {
            return true;
        }
        int colon = s.indexOf(':');
        if (colon <= 0) {
            return false;
        }
        for (int i = 0; i < colon; i++) {
            char c = s.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-') || (i == 0 && !Character.isLetter(c))) {
                return false;
            }
        }
        // "host:8080/..." is a host with a port, not a scheme.
        return colon + 1 >= s.length() || !Character.isDigit(s.charAt(colon + 1));
    }

    /** Trims the text, turns spaces into %20 and puts "http://" before an address without a scheme. */
    public static String normalizeUrl(String s) {
        if (s == null) {
            return null;
        }
        String u = s.trim();
        if (u.length() == 0) {
            return u;
        }
        if (!u.startsWith("javascript:")) {
            u = u.replace(" ", "%20");
        }
        if (!hasScheme(u)) {
            u = "http://" + u;
        }
        return u;
    }

    /** The URL as the system WebView takes it: engine prefixes and the press-link suffix removed. */
    public static String processUrl(String s) {
        if (s == null) {
            return null;
        }
        String u = s.trim();
        if (u.startsWith(IN_LINK)) {
            u = u.substring(IN_LINK.length());
        }
        if (u.startsWith("wap:")) {
            u = u.substring(4);
        }
        if (u.endsWith(PRESS_LINK)) {
            u = u.substring(0, u.length() - PRESS_LINK.length());
        }
        return u;
    }

    /**
     * True when the URL is one only the own engine handles: an engine command prefix, or a host of
     * the engine's own servers.
     */
    public static boolean isDirectUrl(String s) {
        if (s == null) {
            return false;
        }
        TabController tc = TabController.getInstance();
        for (int i = 0; i < tc.commandPrefixes.length; i++) {
            if (s.startsWith(tc.commandPrefixes[i])) {
                return true;
            }
        }
        String rest = s;
        int p = rest.indexOf("://");
        if (p >= 0) {
            rest = rest.substring(p + 3);
        }
        for (int i = 0; i < tc.hostPrefixes.length; i++) {
            if (rest.startsWith(tc.hostPrefixes[i])) {
                return true;
            }
        }
        return false;
    }

    /** The key two spellings of one site share: lower case, no scheme, no "www.", no trailing "/". */
    public static String canonicalize(String s) {
        if (s == null) {
            return null;
        }
        String u = processUrl(s).toLowerCase(Locale.ENGLISH);
        int p = u.indexOf("://");
        if (p >= 0) {
            u = u.substring(p + 3);
        }
        if (u.startsWith("www.")) {
            u = u.substring(4);
        }
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    /** The command text for an address typed or stored by the user. */
    public static String buildCommand(String s) {
        if (s == null) {
            return null;
        }
        String u = s.trim();
        if (u.startsWith("ext:") || u.startsWith(IN_LINK)) {
            return u;
        }
        return normalizeUrl(u);
    }
}
