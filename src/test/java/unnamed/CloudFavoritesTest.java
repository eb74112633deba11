package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.pageserver.PageServer;

/**
 * D4: the cloud favourites commands of an engine window go to the page server as form fields;
 * the upload carries the bookmarks of store B as text.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFavoritesTest {

    @Test
    public void favouriteCommandsReachThePageServer() throws Exception {
        Vector stored = new Vector();
        BookmarkEntry entry = new BookmarkEntry();
        entry.id = 1;
        entry.parentId = -1;
        entry.title = "Example";
        entry.url = "http://example.test/";
        stored.addElement(entry);
        FavoriteManager.writeFavorites(stored, 1);
        FavoriteManager.bookmarks = null;

        PageServer server = PageServer.start();
        try {
            Settings3.getSettings().setDestServer(server.getAddress());
            ConnectionManager.getInstance().reconnect();
            BrowserController engine = new BrowserController();
            CacheManager.instance = engine;
            engine.addWindow(null);

            engine.open("ext:upload_favo", 1);
            String upload = waitForBody(server, 0);
            assertTrue(upload, upload.contains("command=uploadFavo"));
            assertTrue(upload, upload.contains(URLEncoder.encode("http://example.test/", "UTF-8")));

            engine.open("u:bsd", 1);
            assertTrue(waitForBody(server, 1).contains("command=downloadFavo"));
        } finally {
            server.stop();
        }
    }

    private static String waitForBody(PageServer server, int index) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<String> bodies = server.getBodies();
            if (bodies.size() > index) {
                return bodies.get(index);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no request " + index);
    }
}
