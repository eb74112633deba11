/*
 * Watches one cookie, read for the .facebook.com domain, and tells listeners registered per host
 * when it changes. registerListener files each listener under the host of its URL and records the
 * cookie value at that moment as the host's baseline in cookieCache; notifyCookieChanged rereads
 * the cookie for a page's host, compares it with the baseline in lastCookie, notifies on a
 * difference and moves the baseline. getCookie2 serves a cached copy that clearCache or a detected
 * change refreshes.
 */
package unnamed;

import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.uc.browser.ActivityBrowser;
import com.uc.util.StringSplitter;
import com.uc.util.UrlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 监视facebook的cookie变化，并通知按域名注册的监听者
public final class FacebookCookieWatcher {
    /**
     * Created eagerly when the class loads.
     */
    private static FacebookCookieWatcher INSTANCE = new FacebookCookieWatcher();
    /**
     * Comparison baseline: first is the host, second the cookie value last seen for it.
     */
    private Pair lastCookie;
    /**
     * Cached value returned by getCookie2; null means it will be fetched again.
     */
    private String cookie;
    private Map cookieCache;
    private Map cookieListeners;

    public static FacebookCookieWatcher getInstance() {
        return INSTANCE;
    }

    private static String fetchFacebookCookie() {
        String s = null;
        // The cookie source setting picks the store: 0 reads historyStore of BrowserController, 1
        // reads the WebView cookie store, and any other value returns null.
        int method = Settings3.getInstance().getCookieSource();
        if (method == 0) {
            s = BrowserController.getInstance().historyStore.getCookieString(".facebook.com");
        } else if (method == 1) {
            try {
                // The CookieSyncManager is created from the application context before
                // CookieManager is used; any error leaves the result null.
                CookieSyncManager.createInstance(ActivityBrowser.getInstance()
                        .getApplicationContext());
                CookieManager cm = CookieManager.getInstance();
                s = cm.getCookie("https://facebook.com");
            } catch (Throwable ignore) {
            }
        }
        return s;
    }

    public final void clearCache() {
        cookie = null;
    }

    public final void registerListener(String url, CookieListener l) {
        if (!StringSplitter.isEmpty(url) && l != null) {
            String host = null;
            try {
                // The key is the URL's domain; an unparsable URL leaves host null and nothing is
                // registered.
                UrlInfo info = new UrlInfo(url);
                host = info.getDomain();
            } catch (Exception ignore) {
            }
            if (!StringSplitter.isEmpty(host)) {
                if (cookieListeners == null) {
                    cookieListeners = new HashMap();
                }

                List list;
                if (!cookieListeners.containsKey(host)) {
                    list = new ArrayList();
                    cookieListeners.put(host, list);
                } else {
                    list = (List) cookieListeners.get(host);
                }
                // Registering the same listener for the same host twice adds it only once.
                if (list != null && !list.contains(l)) {
                    list.add(l);
                }
                // The cookie at registration time becomes this host's baseline, overwriting any
                // earlier one; the value read is the same cookie whatever the host is.
                String ck = fetchFacebookCookie();
                if (cookieCache == null) {
                    cookieCache = new HashMap();
                }
                cookieCache.put(host, ck);
            }
        }
    }

    public final void notifyCookieChanged(String url) {
        if (!StringSplitter.isEmpty(url) && cookieListeners != null) {
            String host = null;
            try {
                UrlInfo box = new UrlInfo(url);
                host = box.getDomain();
            } catch (Exception ignore) {
            }
            if (host != null) {
                // When the host is registered and differs from the baseline's host, the baseline
                // is reset to the cached value for this host. Example: register for host h while
                // the cookie is A; a later call for h sets lastCookie to (h, A), reads B, notifies
                // and moves the baseline to (h, B).
                if (!StringSplitter.isEmpty(host) && cookieListeners.containsKey(host)
                        && (lastCookie == null || !host.equals(lastCookie.first))) {

                    String ck = (String) cookieCache.get(host);
                    lastCookie = new Pair(host, ck);
                }
                if (lastCookie != null
                        && !StringSplitter.isEmpty(host)
                        && host.equals(lastCookie.first)) {
                    String ck = fetchFacebookCookie();
                    // isEqual decides whether anything changed, so a call with the cookie
                    // unchanged notifies no one.
                    if (!StringSplitter.isEqual(ck, (String) lastCookie.second)) {
                        cookie = ck;
                        List list = (List) cookieListeners.get(host);
                        if (list != null && list.size() > 0) {
                            // Listeners are copied, skipping nulls, before any callback runs, so a
                            // callback that registers a listener on the same host does not change
                            // the list being iterated.
                            List ls = new ArrayList(list.size());
                            Iterator it = list.iterator();

                            CookieListener l;
                            while (it.hasNext()) {
                                l = (CookieListener) it.next();
                                if (l != null) {
                                    ls.add(l);
                                }
                            }

                            it = ls.iterator();
                            while (it.hasNext()) {
                                l = (CookieListener) it.next();
                                l.onCookieChanged();
                            }
                        }
                        // The new value becomes both the baseline and this host's cached value
                        // before historyStore is saved.
                        lastCookie = new Pair(host, ck);
                        cookieCache.put(host, ck);
                        BrowserController.getInstance().historyStore.save();
                    }
                }
            }
        }
    }

    public final String getCookie2() {
        if (cookie == null) {
            // Fetched lazily; a null result is fetched again on the next call.
            cookie = fetchFacebookCookie();
        }
        return cookie;
    }
}
