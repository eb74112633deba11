package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.pageserver.PageServer;

/**
 * Pending: the engine (BrowserController, PageLoader) waits on com.uc.browser.BrowserController and
 * ActivityBrowser entering the build set. Job: a page asked for in an engine window is fetched
 * through the page server and read into records (title, link); the cookie the server sets comes
 * back with the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class EnginePageServerTest {
    private static final String PAGE = "<html><head><title>Stub page</title></head>"
            + "<body><p>Hello</p><a href=\"http://example.test/next\">Next</a></body></html>";

    @Test
    public void pageComesThroughThePageServerAndItsCookieGoesBack() throws Exception {
        PageServer server = PageServer.start(PAGE);
        try {
            Settings3.getSettings().setDestServer(server.getAddress());
            ConnectionManager.getInstance().reconnect();
            BrowserController engine = new BrowserController();
            CacheManager.instance = engine;
            BrowserFrame frame = engine.addWindow(null);

            engine.open("http://example.test/", 1);
            PageRequest page = waitForPage(frame, "http://example.test/");
            assertEquals("Stub page", page.getTitle());
            assertEquals("http://example.test/next", findLink(page));
            assertTrue(server.getBodies().get(0).contains("url=http%3A%2F%2Fexample.test%2F"));
            assertEquals("", server.getCookies().get(0));

            engine.open("http://example.test/next", 1);
            waitForPage(frame, "http://example.test/next");
            List<String> cookies = server.getCookies();
            assertEquals("sid=1", cookies.get(1));
        } finally {
            server.stop();
        }
    }

    private static PageRequest waitForPage(BrowserFrame frame, String url) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            PageRequest page = frame.getPage();
            if (page != null && url.equals(page.getUrl()) && page.getTitle() != null) {
                return page;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no page for " + url);
    }

    private static String findLink(PageRequest page) {
        List items = page.getItems();
        assertNotNull(items);
        for (int i = 0; i < items.size(); i++) {
            byte[] rec = (byte[]) items.get(i);
            if (PageRequest.isLinkRecord(rec[0])) {
                return RecordReader.readString(rec, PageRequest.FIELD_URL, 0);
            }
        }
        return null;
    }
}
