package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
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

import unnamed.AppContext;
import unnamed.FavoriteManager;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * D1: a bookmark added through the add form is listed on the panel and opens from there; moved into a new folder and renamed through the edit
 * form is kept in record store B; deleting the folder takes its bookmarks with it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Before
    public void setUp() {
        // The host binds the download service (its own process on a device).
        Application app = RuntimeEnvironment.getApplication();
        InProcessDownloadService.bind(app);
        PlatformPrefs.markFirstMarketingOpened();
        Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the form's save item. */
    private static void save() {
        EditableDialog form = (EditableDialog) AppContext.getPopupManager().getCurrentView();
        new EditableDialogListener(form).onItemClick2(74);
        idle();
    }

    private static void tap(View view, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, y, 0));
        idle();
    }

    /** Drops the live list and reads store B again. */
    private static void reload() {
        FavoriteManager.bookmarks = null;
        new FavoriteManager(null);
    }

    @Test
    public void bookmarksAndFoldersAreEditedAndKeptInTheStore() {
        MessageBus.send(MessageIds.MSG_OPEN_BOOKMARKS);
        idle();
        assertTrue(AppContext.getPopupManager().getCurrentView() instanceof BookmarkPageView);

        MessageBus.send(MessageIds.MSG_ADD_BOOKMARK, 0, 0, new String[] { "Example", "http://127.0.0.1:9/" });
        idle();
        assertTrue(AppContext.getPopupManager().getCurrentView() instanceof AddBookmarkView);
        save();
        TabController tabs = TabController.getInstance();
        UrlItem added = (UrlItem) tabs.getChildBookmarks(null).get(0);
        assertEquals("http://127.0.0.1:9/", added.getUrlAddress());

        // The panel lists it; a tap on its row opens it in the current window.
        BookmarkPageView page = (BookmarkPageView) AppContext.getPopupManager().getCurrentView();
        tap(page.tabContainer, ThemeManager.getInstance().getDimension(R.dimen.download_tab_height)
                + ThemeManager.getInstance().getDimension(R.dimen.bookmark_item_height) / 2);
        assertFalse(BrowserController.getInstance().getCurrentWindow().isStartPageCurrent());
        // The same title again at the same level is a conflict, not a second entry.
        UrlItem twin = new UrlItem();
        twin.setUrlTitle("Example");
        twin.setUrlAddress("http://127.0.0.1:9/other");
        assertEquals(3, tabs.addBookmark(null, twin));

        // The panel's new-folder dialog: the name is trimmed.
        BookmarkPageView.createFolder(page, " Work ");
        UrlItem folder = (UrlItem) tabs.getRootBookmarks().get(0);
        assertEquals("Work", folder.getUrlTitle());

        // The edit form preselects the folder given as arg1; the new title is typed in.
        MessageBus.send(MessageIds.MSG_EDIT_BOOKMARK, folder.getUrlId(), added.getUrlId(),
                new String[] { "Example", "http://127.0.0.1:9/" });
        idle();
        EditableDialog form = (EditableDialog) AppContext.getPopupManager().getCurrentView();
        assertTrue(form instanceof EditBookmarkView);
        form.fileNameEdit.setText("Renamed");
        save();

        reload();
        assertEquals(0, tabs.getChildBookmarks(null).size());
        ArrayList inFolder = tabs.getChildBookmarks(folder);
        assertEquals(1, inFolder.size());
        assertEquals("Renamed", ((UrlItem) inFolder.get(0)).getUrlTitle());

        assertTrue(tabs.removeBookmark(folder));
        reload();
        assertEquals(0, FavoriteManager.bookmarks.size());
    }
}
