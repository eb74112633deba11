package com.google.android.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.uc.browser.SuggestFilter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UrlItem;

@RunWith(RobolectricTestRunner.class)
public class GcmHelperTest {

    @Test
    public void urlTestsTellWebAddressesStoreLinksAndLocalPagesApart() {
        // t decides whether address-bar input is opened or searched, and the token server
        // stand-in lives on the loopback address.
        assertTrue(a.t("example.com"));
        assertTrue(a.t("www.example.co.uk/path?q=1"));
        assertTrue(a.t("http://127.0.0.1:8001/tokenRegister"));
        assertTrue(a.t("localhost:8080"));
        assertTrue(a.t("https://intranet/"));
        assertFalse(a.t("hello world"));
        assertFalse(a.t("hello"));
        assertFalse(a.t("example.c0m"));
        assertFalse(a.t("javascript:alert(1)"));
        assertFalse(a.t("http://example.com:99999/"));
        assertFalse(a.t(null));

        assertTrue(a.s("market://details?id=x"));
        assertTrue(a.s("https://play.google.com/store/apps/details?id=x"));
        assertFalse(a.s("https://example.com/store/apps/"));
        assertTrue(a.r("file:///sdcard/a.html#top"));
        assertFalse(a.r("http://example.com/#top"));
    }

    @Test
    public void keysPortsAndSameUrl() {
        // k is the site key (host) used for most-visited, icons and the server address.
        assertEquals("www.example.com", a.k("HTTP://user@WWW.Example.com:8080/a?b#c"));
        assertEquals("10.1.2.3", a.k("10.1.2.3:8080"));
        assertEquals("", a.k("about:blank"));
        assertEquals("", a.k(null));
        assertEquals(8080, a.l("10.1.2.3:8080/x"));
        assertEquals(-1, a.l("http://example.com/a:b"));
        assertEquals("example.com", a.n(a.k("http://www.example.com/")));
        assertEquals(a.p("http://www.example.com/a"), a.p("example.com/b"));
        assertEquals("http://example.com/x", a.o(" example.com/x "));
        assertEquals("about:blank", a.o("about:blank"));

        assertTrue(a.b("http://Example.com/", "example.com"));
        assertFalse(a.b("https://example.com", "http://example.com"));
        assertFalse(a.b("http://example.com/A", "http://example.com/a"));
        assertFalse(a.b("", "http://example.com"));

        assertArrayEquals(new String[] {"12345", "hi there"}, a.i("sms:12345?body=hi%20there"));
        assertArrayEquals(new String[] {"", "http://x.com (note)"}, a.i("ext:sms/http://x.com (note)"));
        assertNull(a.i("tel:12345"));
    }

    private static UrlItem item(String address) {
        UrlItem item = new UrlItem();
        item.setUrlAddress(address);
        return item;
    }

    @Test
    public void suggestionMergeKeepsSourceOrderSkipsKnownSitesAndStopsAtTheLimit() {
        SuggestFilter filter = new SuggestFilter() {
            public boolean matches(String keyword, UrlItem item) {
                return item.getUrlAddress().indexOf(keyword) >= 0;
            }

            public boolean isSameSite(UrlItem first, UrlItem second) {
                return first.getUrlAddress().equals(second.getUrlAddress());
            }
        };
        UrlItem known = item("abc.com");
        ArrayList result = new ArrayList();
        result.add(known);
        ArrayList source = new ArrayList();
        source.add(item("xyz.com"));
        source.add(item("abc.com"));
        source.add(item("abc.org"));
        source.add(item("abc.net"));
        source.add(item("abc.io"));

        ArrayList merged = a.a("abc", source, result, filter, 2);
        assertSame(result, merged);
        assertEquals(3, merged.size());
        assertSame(known, merged.get(0));
        assertEquals("abc.org", ((UrlItem) merged.get(1)).getUrlAddress());
        assertEquals("abc.net", ((UrlItem) merged.get(2)).getUrlAddress());
        assertEquals(0, a.a("abc", null, new ArrayList(), filter, 5).size());
    }

    @Test
    public void pushTokenCodecRoundTripsAndHidesTheToken() {
        String token = "APA91bH-x_y:z/\u00e9";
        String stored = a.g(token);
        assertNotEquals(token, stored);
        assertEquals(token, a.h(stored));
        // An unset preference reads as no token.
        assertEquals("", a.h(""));
        assertEquals("", a.g(null));
    }
}
