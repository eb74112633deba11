package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.WindowUCWeb;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;

import unnamed.AppContext;
import unnamed.HistoryManager;
import unnamed.InputValue;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.SearchManager;
import unnamed.Settings3;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * Visited pages are kept newest first, one entry per address; an entry opened from the
 * history tab loads in the current window and its star bookmarks it; removing and clearing are kept across a reload. Typed
 * addresses and search words are kept in lists of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private ActivityController controller;

    @Before
    public void setUp() {
        // The host binds the download service (its own process on a device).
        Application app = RuntimeEnvironment.getApplication();
        InProcessDownloadService.bind(app);
        PlatformPrefs.markFirstMarketingOpened();
        controller = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
    }

    /** A VIEW intent for the address, then time for the own engine to load it. */
    private void view(String url) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        for (int i = 0; i < 50 && !url.equals(lastVisit()); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static String lastVisit() {
        ArrayList list = HistoryManager.getInstance().getHistory();
        return list.isEmpty() ? null : url(list, 0);
    }

    @Test
    public void ownEnginePagesAreKeptAndClearedFromThePanel() throws Exception {
        PageServer server = PageServer.start();
        FileServer site = FileServer.start();
        try {
            site.put("/alpha", "<html><head><title>Alpha</title></head><body>a</body></html>".getBytes("UTF-8"));
            site.put("/beta", "<html><head><title>Beta</title></head><body>b</body></html>".getBytes("UTF-8"));
            Settings3.getSettings().setDestServer(server.getAddress());
            view(site.getUrl("/alpha"));
            view(site.getUrl("/beta"));
        } finally {
            server.stop();
            site.stop();
        }
        ArrayList list = HistoryManager.getInstance().getHistory();
        assertEquals(2, list.size());
        assertEquals("Beta", ((UrlItem) list.get(0)).getUrlTitle());
        assertEquals(site.getUrl("/alpha"), url(list, 1));

        // The menu's History item, the History tab, then its bar's "Clear history" and OK.
        ActivityBrowser activity = (ActivityBrowser) controller.get();
        BookmarkTest.openPanel(activity);
        View root = activity.getWindow().getDecorView();
        ThemeManager theme = ThemeManager.getInstance();
        BookmarkTest.touch(root, root.getWidth() * 3 / 4, theme.getDimension(R.dimen.download_tab_height) / 2, false);
        BookmarkTest.touch(root, root.getWidth() / 6, root.getHeight() - theme.getDimension(R.dimen.controlbar_height) / 2, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.uc_custom_dialog_right_button).performClick();
        idle();
        assertTrue(reloaded().getHistory().isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the next start reads back. */
    private static HistoryManager reloaded() {
        HistoryManager next = new HistoryManager();
        next.load();
        return next;
    }

    private static String url(ArrayList list, int i) {
        return ((UrlItem) list.get(i)).getUrlAddress();
    }

    @Test
    public void historyIsListedOpenedRemovedClearedAndKept() {
        HistoryManager history = HistoryManager.getInstance();
        history.addHistory("A", "http://127.0.0.1:9/a", null);
        history.addHistory("B", "http://127.0.0.1:9/b", null);
        history.addHistory("A again", "http://127.0.0.1:9/a", null);
        ArrayList list = history.getHistory();
        assertEquals(2, list.size());
        assertEquals("http://127.0.0.1:9/a", url(list, 0));

        MessageBus.send(MessageIds.MSG_OPEN_HISTORY);
        idle();
        BookmarkPageView page = (BookmarkPageView) AppContext.getPopupManager().getCurrentView();
        page.onBookmarkOpen((UrlItem) list.get(1), 2);
        idle();
        // The start page gives way to the page view that loads the entry.
        WindowUCWeb window = BrowserController.getInstance().getCurrentWindow();
        assertTrue(window.isJucCurrent() || window.isZoomCurrent());

        // The star of an entry adds it to the bookmarks and takes it off again.
        page.onBookmarkToggle((UrlItem) list.get(1), true);
        assertTrue(TabController.getInstance().hasBookmark("B", "http://127.0.0.1:9/b"));
        page.onBookmarkToggle((UrlItem) list.get(1), false);
        assertFalse(TabController.getInstance().hasBookmark("B", "http://127.0.0.1:9/b"));

        history.removeHistory("http://127.0.0.1:9/b");
        list = reloaded().getHistory();
        assertEquals(1, list.size());
        assertEquals("http://127.0.0.1:9/a", url(list, 0));

        // Typed addresses lose their scheme; search words are a list of their own.
        history.recordInputUrl("http://typed.example/x");
        SearchManager.addKeyword("kittens");
        assertEquals("typed.example/x", url(HistoryManager.getHistoryItems(), 0));
        assertEquals("kittens", ((InputValue) history.getInputUrls().get(0)).getValue());

        history.clearAll();
        history.save();
        assertEquals(0, reloaded().getHistory().size());
    }
}
