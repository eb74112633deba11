/*
 * Runs the whole ActivityBrowser under Robolectric and drives the bookmark page through its menu
 * ids: 65538 exports and 65537 opens the file chooser for import. Dialogs are confirmed with their
 * right button, and the main looper is idled after each step because dialogs, views and toasts
 * appear only once posted work runs. The store is flushed between export and import, so the
 * bookmark found at the end can only have come from the file.
 */
package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityChooseFile;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/**
 * The bookmark page's export writes an .aucf file to the download folder; importing it back
 * through the file chooser's result brings the bookmarks back.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFileTest {
    private ActivityBrowser activity;

    @Before
    public void setUp() {
        // The host binds the download service (its own process on a device).
        Application app = RuntimeEnvironment.getApplication();
        // Done before the activity is built, so the activity finds the service in this process.
        InProcessDownloadService.bind(app);
        PlatformPrefs.markFirstMarketingOpened();
        activity = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Lets the launch's posted work finish before the test starts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressPositive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.uc_custom_dialog_right_button).performClick();
        idle();
    }

    @Test
    public void exportedBookmarksComeBackByImport() {
        MessageBus.send(MessageIds.MSG_OPEN_BOOKMARKS);
        idle();
        BookmarkPageView page = (BookmarkPageView) AppContext.getPopupManager().getCurrentView();
        TabController tabs = TabController.getInstance();
        UrlItem item = new UrlItem();
        item.setUrlTitle("Example");
        item.setUrlAddress("http://example.com/");
        // 0 means added; a null parent puts the bookmark at the top level.
        assertEquals(0, tabs.addBookmark(null, item));

        page.onMenuItemSelected(new RoboMenuItem(65538));
        idle();
        // The first press confirms the export dialog.
        pressPositive();
        File dir = new File(StorageManager.getInstance().getDefaultPath());
        String[] files = dir.list();
        // The folder holds only this export, so exactly one file is expected.
        assertEquals(1, files.length);
        // The default file name is theme string 671 plus ".aucf".
        assertEquals(ThemeManager.getInstance().getString(671) + ".aucf", files[0]);
        assertEquals("Bookmarks exported", ShadowToast.getTextOfLatestToast());
        // The same name again asks before the file is replaced.
        ShadowToast.reset();
        page.onMenuItemSelected(new RoboMenuItem(65538));
        idle();
        pressPositive();
        // The name already exists, so this press brings up a replace question instead of
        // exporting, and no toast appears yet.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        pressPositive();
        assertEquals("Bookmarks exported", ShadowToast.getTextOfLatestToast());
        // The file is replaced, not written beside the old one.
        assertEquals(1, dir.list().length);

        // After the flush, null means there are no top-level bookmarks left.
        tabs.flushBookmarks();
        assertEquals(null, tabs.getChildBookmarks(null));

        // The chooser opens under request code 7; its answer comes back to the page.
        page.onMenuItemSelected(new RoboMenuItem(65537));
        // The page starts the chooser for a result instead of reading files itself.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityChooseFile.class.getName(), chooser.intent.getComponent().getClassName());
        Intent chosen = new Intent();
        chosen.putExtra("choose_file_path", dir.getPath());
        chosen.putExtra("choose_file_name", files[0]);
        // The chooser's reply, result code 12289, carries the folder and the file name of the
        // export.
        shadowOf(activity).receiveResult(chooser.intent, 12289, chosen);
        idle();

        // The first top-level bookmark after the import has the exported title and address.
        UrlItem back = (UrlItem) tabs.getChildBookmarks(null).get(0);
        assertEquals("Example", back.getUrlTitle());
        assertEquals("http://example.com/", back.getUrlAddress());
    }
}
