/*
 * Checks the static address and token helpers of AppUtils by calling them directly under the
 * Robolectric runner. The tests cover which inputs count as web addresses, store links or local
 * pages, and how a host, a port and a completed URL are taken out of an address. They also cover
 * when two addresses name the same page, how sms links split into a number and a body, how
 * suggestions are appended to an existing list up to a limit, and that the token codec gives back
 * what it was given. No test reads another's state.
 */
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
public class AppUtilsTest {

    @Test
    public void urlTestsTellWebAddressesStoreLinksAndLocalPagesApart() {
        // t decides whether address-bar input is opened or searched, and the token server
        // stand-in lives on the loopback address.
        assertTrue(AppUtils.isWebAddress("example.com"));
        assertTrue(AppUtils.isWebAddress("www.example.co.uk/path?q=1"));
        assertTrue(AppUtils.isWebAddress("http://127.0.0.1:8001/tokenRegister"));
        assertTrue(AppUtils.isWebAddress("localhost:8080"));
        assertTrue(AppUtils.isWebAddress("https://intranet/"));
        // A space in the input rules it out.
        assertFalse(AppUtils.isWebAddress("hello world"));
        // A single word with no dot or port is not taken as an address.
        assertFalse(AppUtils.isWebAddress("hello"));
        // A digit in the last label rules the input out.
        assertFalse(AppUtils.isWebAddress("example.c0m"));
        assertFalse(AppUtils.isWebAddress("javascript:alert(1)"));
        // 99999 lies above 65535, the highest port number, and the address is refused.
        assertFalse(AppUtils.isWebAddress("http://example.com:99999/"));
        // Null gives false rather than an exception.
        assertFalse(AppUtils.isWebAddress(null));

        assertTrue(AppUtils.isStoreAddress("market://details?id=x"));
        assertTrue(AppUtils.isStoreAddress("https://play.google.com/store/apps/details?id=x"));
        // The store path alone is not enough: the same path on another host is not a store
        // address.
        assertFalse(AppUtils.isStoreAddress("https://example.com/store/apps/"));
        // A file address counts as local even with a fragment; the same fragment on an http
        // address does not.
        assertTrue(AppUtils.isLocalPage("file:///sdcard/AppUtils.html#top"));
        assertFalse(AppUtils.isLocalPage("http://example.com/#top"));
    }

    @Test
    public void keysPortsAndSameUrl() {
        // k is the site key (host) used for most-visited, icons and the server address.
        assertEquals("www.example.com", AppUtils.getHost("HTTP://user@WWW.Example.com:8080/a?b#c"));
        assertEquals("10.1.2.3", AppUtils.getHost("10.1.2.3:8080"));
        // An address with no host, and null, both give the empty string, not null.
        assertEquals("", AppUtils.getHost("about:blank"));
        assertEquals("", AppUtils.getHost(null));
        assertEquals(8080, AppUtils.getPort("10.1.2.3:8080/x"));
        // The colon in the path is not read as a port, so the result is -1.
        assertEquals(-1, AppUtils.getPort("http://example.com/a:b"));
        assertEquals("example.com", AppUtils.stripWww(AppUtils.getHost("http://www.example.com/")));
        // The two addresses differ in scheme, www and path, yet give the same icon file name.
        assertEquals(AppUtils.iconFileName("http://www.example.com/a"), AppUtils.iconFileName("example.com/b"));
        assertEquals("http://example.com/x", AppUtils.completeUrl(" example.com/x "));
        assertEquals("about:blank", AppUtils.completeUrl("about:blank"));

        // Host case, a trailing slash and a missing scheme do not make pages differ.
        assertTrue(AppUtils.isSamePage("http://Example.com/", "example.com"));
        assertFalse(AppUtils.isSamePage("https://example.com", "http://example.com"));
        // Path case does matter.
        assertFalse(AppUtils.isSamePage("http://example.com/A", "http://example.com/a"));
        assertFalse(AppUtils.isSamePage("", "http://example.com"));

        assertArrayEquals(new String[] {"12345", "hi there"}, AppUtils.parseSmsLink("sms:12345?body=hi%20there"));
        // The ext:sms/ form gives an empty number and keeps the rest as the body, spaces and
        // brackets as they are.
        assertArrayEquals(new String[] {"", "http://x.com (note)"}, AppUtils.parseSmsLink("ext:sms/http://x.com (note)"));
        assertNull(AppUtils.parseSmsLink("tel:12345"));
    }

    /**
     * A UrlItem with only its address set, which is all the filter below reads.
     */
    private static UrlItem item(String address) {
        UrlItem item = new UrlItem();
        item.setUrlAddress(address);
        return item;
    }

    @Test
    public void suggestionMergeKeepsSourceOrderSkipsKnownSitesAndStopsAtTheLimit() {
        // Matches by substring and treats two items as the same site only when their addresses are
        // equal.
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

        // Trace: xyz.com does not contain abc; abc.com matches but is the same site as the item
        // already in result and is skipped; abc.org and abc.net are added; the limit of 2 is then
        // reached, so abc.io is left out. The limit counts added items, not the list's size: 1 + 2
        // = 3.
        ArrayList merged = AppUtils.mergeSuggestions("abc", source, result, filter, 2);
        // The items are appended to the list passed in, and that same list is returned.
        assertSame(result, merged);
        assertEquals(3, merged.size());
        assertSame(known, merged.get(0));
        assertEquals("abc.org", ((UrlItem) merged.get(1)).getUrlAddress());
        assertEquals("abc.net", ((UrlItem) merged.get(2)).getUrlAddress());
        // A null source leaves the result list as it was, here empty.
        assertEquals(0, AppUtils.mergeSuggestions("abc", null, new ArrayList(), filter, 5).size());
    }

    @Test
    public void pushTokenCodecRoundTripsAndHidesTheToken() {
        // The token holds characters that need escaping in URLs and a non-ASCII letter, so the
        // round trip covers them.
        String token = "APA91bH-x_y:z/\u00e9";
        String stored = AppUtils.encodeToken(token);
        assertNotEquals(token, stored);
        assertEquals(token, AppUtils.decodeToken(stored));
        // An unset preference reads as no token.
        assertEquals("", AppUtils.decodeToken(""));
        // Null encodes to the empty string rather than null.
        assertEquals("", AppUtils.encodeToken(null));
    }
}
