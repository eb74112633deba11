/*
 * Points the engine at a stub page server and checks what the server receives. The first test
 * stores one bookmark with writeFavorites, then opens the upload and download commands in an
 * engine window, and checks the first and second request bodies. The second test builds the full
 * browser activity, opens the bookmarks panel and taps the middle of its bar. It then checks the
 * request and which view the popup manager now shows. Requests go out off the test thread, so
 * waitForBody polls the server for them.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.bookmark.BookmarkTest;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.pageserver.PageServer;

/**
 * The cloud favourites commands of an engine window go to the page server as form fields;
 * the upload carries the bookmarks of store B as text. The bookmarks panel's bar opens the list.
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
        // The single entry's URL is later looked for, URL-encoded, in the upload body.
        stored.addElement(entry);
        FavoriteManager.writeFavorites(stored, 1);
        FavoriteManager.bookmarks = null;

        PageServer server = PageServer.start();
        try {
            Settings3.getSettings().setDestServer(server.getAddress());
            // The destination is set before reconnect, so the new connection uses the stub
            // server's address.
            ConnectionManager.getInstance().reconnect();
            BrowserController engine = new BrowserController();
            CacheManager.instance = engine;
            engine.addWindow(null);

            engine.open("ext:upload_favo", 1);
            // Index 0 is the first body the server recorded. Passing the body as the assertion
            // message prints it when the check fails.
            String upload = waitForBody(server, 0);
            assertTrue(upload, upload.contains("command=uploadFavo"));
            assertTrue(upload, upload.contains(URLEncoder.encode("http://example.test/", "UTF-8")));

            engine.open("u:bsd", 1);
            // The download command is the second request, at index 1.
            assertTrue(waitForBody(server, 1).contains("command=downloadFavo"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void panelBarOpensTheCloudBookmarks() throws Exception {
        PageServer server = PageServer.start();
        try {
            Settings3.getSettings().setDestServer(server.getAddress());
            Settings3.save();
            InProcessDownloadService.bind(RuntimeEnvironment.getApplication());
            PlatformPrefs.markFirstMarketingOpened();
            ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            // Startup work posted to the main looper gets 500 ms of clock to run before the panel
            // is opened.
            idle();
            BookmarkTest.openPanel(activity);
            // The middle of the panel's three bar items.
            View root = activity.getWindow().getDecorView();
            // x is half the screen width, and y is half a control-bar height above the bottom,
            // which is the bar's centre. For example, a height of 800 with a 48 px bar gives y
            // 776.
            BookmarkTest.touch(root, root.getWidth() / 2,
                    root.getHeight() - ThemeManager.getInstance().getDimension(R.dimen.controlbar_height) / 2, false);
            assertTrue(waitForBody(server, 0).contains("command=favo"));
            // After the tap, the popup manager's current view is the browser view.
            assertSame(com.uc.browser.BrowserController.getInstance().getBrowserView(),
                    AppContext.getPopupManager().getCurrentView());
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 s in all, for the body at the given index in
     * arrival order. It throws an AssertionError naming the index if that body never arrives.
     */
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
