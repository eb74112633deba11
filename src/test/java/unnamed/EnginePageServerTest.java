package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;

/**
 * B5: a page asked for in an engine window is fetched through the page server from its address
 * and read into records (title, link); the cookie the server sets comes back with the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class EnginePageServerTest {

    @Test
    public void pageComesThroughThePageServerAndItsCookieGoesBack() throws Exception {
        PageServer server = PageServer.start();
        FileServer site = FileServer.start();
        String first = site.getUrl("/");
        String next = site.getUrl("/next");
        site.put("/", ("<html><head><title>Stub page</title></head><body><p>Hello</p><a href=\"" + next
                + "\">Next</a></body></html>").getBytes("UTF-8"));
        site.put("/next", "<html><head><title>Next page</title></head><body>Two</body></html>".getBytes("UTF-8"));
        try {
            Settings3.getSettings().setDestServer(server.getAddress());
            ConnectionManager.getInstance().reconnect();
            BrowserController engine = new BrowserController();
            CacheManager.instance = engine;
            BrowserFrame frame = engine.addWindow(null);

            engine.open(first, 1);
            PageRequest page = waitForPage(frame, first);
            assertEquals("Stub page", page.getTitle());
            assertEquals(next, findLink(page));
            assertTrue(server.getBodies().get(0).contains("url=" + URLEncoder.encode(first, "UTF-8")));
            assertEquals("", server.getCookies().get(0));

            engine.open(next, 1);
            assertEquals("Next page", waitForPage(frame, next).getTitle());
            List<String> cookies = server.getCookies();
            assertEquals("sid=1", cookies.get(1));
        } finally {
            server.stop();
            site.stop();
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
