package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;
import unnamed.ContextMenuDialog;
import unnamed.FavoriteManager;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * A bookmark added through the add form is listed on the panel and opens from there; moved into a new folder and renamed through the edit
 * form is kept in record store B; deleting the folder takes its bookmarks with it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    private ActivityBrowser activity;

    @Before
    public void setUp() {
        // The host binds the download service (its own process on a device).
        Application app = RuntimeEnvironment.getApplication();
        InProcessDownloadService.bind(app);
        PlatformPrefs.markFirstMarketingOpened();
        // One JVM runs the class: the list the last test left is read again from the fresh store.
        FavoriteManager.bookmarks = null;
        activity = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
    }

    /** A tap (or, held, a long press) at a point of the screen. */
    public static void touch(View root, int x, int y, boolean hold) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? 1200 : 50));
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void touch(int x, int y, boolean hold) {
        touch(activity.getWindow().getDecorView(), x, y, hold);
    }

    /** The middle of row i of the panel's list. */
    private static int row(int i) {
        ThemeManager theme = ThemeManager.getInstance();
        return theme.getDimension(R.dimen.download_tab_height) + theme.getDimension(R.dimen.bookmark_item_height) * (2 * i + 1) / 2;
    }

    /** Slot i of the panel's bottom bar (three slots); -1 the form's first item (save), at the left end. */
    private void bar(int slot) {
        View root = activity.getWindow().getDecorView();
        ThemeManager theme = ThemeManager.getInstance();
        int x = slot < 0 ? 24 : root.getWidth() * (2 * slot + 1) / 6;
        touch(x, root.getHeight() - theme.getDimension(R.dimen.controlbar_height) / 2, false);
    }

    /** Picks the entry with this label in the menu shown. */
    private static void choose(String label) {
        ListView list = ((ContextMenuDialog) ShadowDialog.getLatestDialog()).listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                list.performItemClick(child, list.getPositionForView(child), 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.uc_custom_dialog_right_button).performClick();
        idle();
    }

    /** The menu key, the menu's History item, then the panel's bookmarks tab. */
    public static BookmarkPageView openPanel(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        View item = LaunchedBrowser.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ThemeManager.getInstance().getString(377));
        ((View) item.getParent()).performClick();
        idle();
        BookmarkPageView page = (BookmarkPageView) AppContext.getPopupManager().getCurrentView();
        tap(page.tabContainer, ThemeManager.getInstance().getDimension(R.dimen.download_tab_height) / 2);
        return page;
    }

    @Test
    public void panelMenusAddEditOpenAndDeleteAFolder() {
        ThemeManager theme = ThemeManager.getInstance();
        TabController tabs = TabController.getInstance();
        openPanel(activity);
        // "Add" opens the panel's menu; its "Add bookmark" an empty form, which asks for a title.
        bar(0);
        choose(theme.getString(0));
        EditableDialog form = (EditableDialog) AppContext.getPopupManager().getCurrentView();
        assertTrue(form instanceof AddBookmarkView);
        bar(-1);
        assertEquals(theme.getString(39), ShadowToast.getTextOfLatestToast());
        form.fileNameEdit.setText("Alpha");
        form.filePathEdit.setText("http://127.0.0.1:9/a");
        bar(-1);
        bar(0);
        choose(theme.getString(121));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bookmark_dlg_foldername)).setText("Work");
        confirm();
        UrlItem folder = (UrlItem) tabs.getRootBookmarks().get(0);

        // The folder's row, then Alpha's: its menu's "Edit" moves it into the folder.
        touch(100, row(1), true);
        choose(theme.getString(80));
        form = (EditableDialog) AppContext.getPopupManager().getCurrentView();
        assertEquals("Alpha", form.fileNameEdit.getText().toString());
        form.folderSpinner.setSelectedIndex(1);
        bar(-1);
        assertEquals(1, tabs.getChildBookmarks(folder).size());

        // A second folder with a bookmark of the same name at the top level.
        BookmarkPageView.createFolder((BookmarkPageView) AppContext.getPopupManager().getCurrentView(), "Home");
        UrlItem twin = new UrlItem();
        twin.setUrlTitle("Work");
        twin.setUrlAddress("http://127.0.0.1:9/w");
        tabs.addBookmark(null, twin);
        openPanel(activity);
        // Alpha, opened in the background from the folder, gives a second window.
        touch(100, row(0), false);
        touch(100, row(1), true);
        choose(theme.getString(109));
        assertEquals(2, BrowserController.getInstance().getWindowList().getWindowCount());
        // "Delete folder" on Work takes the folder and Alpha; Home and the bookmark called Work stay.
        touch(100, row(0), true);
        choose(theme.getString(79));
        confirm();
        reload();
        assertEquals(2, FavoriteManager.bookmarks.size());
        assertEquals("Home", ((UrlItem) tabs.getRootBookmarks().get(0)).getUrlTitle());
        assertEquals("http://127.0.0.1:9/w", ((UrlItem) tabs.getChildBookmarks(null).get(0)).getUrlAddress());
    }

    private static void idle() {
        // Time passes too: views shown are laid out and their animations end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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
