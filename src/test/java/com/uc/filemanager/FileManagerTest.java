/*
 * Exercises FileManagerLayout on a folder "fm" under Robolectric's external storage, which holds
 * the folder "docs" and the five-byte file "a.txt". setUp rebuilds this tree before each test and
 * points the download-path setting at "fm", so a freshly opened file manager lists it. Some tests
 * open the panel through MessageBus and the popup manager, others build the layout directly and
 * call setFile and refreshFileList. Menu actions work on the layout's selectedItem, so each step
 * sets it before sending a menu item. Dialog, toast and refresh work is posted to the main looper
 * and only runs when idle() advances it.
 */
package com.uc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppContext;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.ThemeManager;

/** The file manager on a folder of the (Robolectric) SD card. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Set in setUp. They are "fm", "fm/docs" and "fm/a.txt" under the external storage directory.
     */
    private File dir;
    private File docs;
    private File text;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the theme and app
        // context attach to a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeManager.getInstance().attach(activity);
        ThemeManager.getInstance().setLanguage("en");
        AppContext.init(activity, null);
        // Storage is marked mounted before any file is created under getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "fm");
        docs = new File(dir, "docs");
        // mkdirs creates both "fm" and "fm/docs". It returns false if they already exist, so the
        // assertion relies on each test getting fresh storage.
        assertTrue(docs.mkdirs());
        text = new File(dir, "a.txt");
        write(text, "hello");
        // With this path, the file manager opens at "fm", as the first assertions of the panel
        // test show.
        Settings3.getSettings().setDownloadDefaultPath(dir.getPath());
    }

    @Test
    public void panelBrowsesCreatesRenamesDeletesAndGoesBack() {
        FileManagerPanel panel = new FileManagerPanel();
        FileManagerLayout layout = show();
        // Parent row, then folders before files.
        assertEquals(dir, layout.adapter.getDirectory());
        // There are three rows: the parent row at 0, then the folder "docs" at 1, then the file
        // "a.txt" at 2.
        assertEquals(3, layout.adapter.getCount());
        assertEquals(docs, ((FileItem) layout.adapter.getItem(1)).file);
        assertEquals(text, ((FileItem) layout.adapter.getItem(2)).file);

        // Entering a folder is remembered: the next open starts there.
        layout.onItemClick(null, null, 1, 0);
        assertEquals(docs, layout.adapter.getDirectory());
        // Hiding and showing again makes show() fetch the popup's current view anew, and that view
        // still starts in "docs".
        MessageBus.post(MessageIds.HIDE_FILE_MANAGER);
        idle();
        layout = show();
        assertEquals(docs, layout.adapter.getDirectory());

        // New folder from the bottom button; the same name again keeps the dialog open.
        layout.findViewById(R.id.file_manager_layout_bottom_new_folder_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bookmark_dlg_foldername)).setText(" new ");
        // The name " new " is trimmed before the folder is made, which is why "docs/new" exists.
        clickPositive(dialog);
        File created = new File(docs, "new");
        assertTrue(created.isDirectory());
        assertFalse(dialog.isShowing());
        // "docs" now lists the parent row and "new", giving 2 rows.
        assertEquals(2, layout.adapter.getCount());
        layout.findViewById(R.id.file_manager_layout_bottom_new_folder_image).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bookmark_dlg_foldername)).setText("new");
        clickPositive(dialog);
        assertTrue(dialog.isShowing());
        // The toast is compared with theme string 158 rather than a literal, so the check follows
        // the language chosen in setUp.
        assertEquals(ThemeManager.getInstance().getString(158), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // Rename, then delete, from the row menu.
        layout.selectedItem = (FileItem) layout.adapter.getItem(1);
        // The layout acts on the selectedItem set just above, here the "new" folder at row 1.
        layout.onMenuItemSelected(new RoboMenuItem(462853));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bookmark_dlg_foldername)).setText("renamed");
        clickPositive(dialog);
        File renamed = new File(docs, "renamed");
        assertTrue(renamed.isDirectory());
        assertFalse(created.exists());
        // Row 1 is fetched again after the rename, because the refreshed list holds a new item for
        // "renamed".
        layout.selectedItem = (FileItem) layout.adapter.getItem(1);
        assertEquals(renamed, layout.selectedItem.file);
        layout.onMenuItemSelected(new RoboMenuItem(462854));
        clickPositive(ShadowDialog.getLatestDialog());
        assertFalse(renamed.exists());
        // Only the parent row is left once "renamed" is deleted.
        assertEquals(1, layout.adapter.getCount());

        // Back goes up a level; at the storage root it closes the panel.
        assertTrue(layout.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(dir, layout.adapter.getDirectory());
        assertTrue(layout.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        // A second Back from "fm" lands on the storage root.
        assertEquals(Environment.getExternalStorageDirectory(), layout.adapter.getDirectory());
        assertTrue(layout.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        // A third Back closes the panel. The removal only shows once the main looper has run, and
        // after that the layout has no parent.
        idle();
        assertNull(layout.getParent());
    }

    @Test
    public void copyCutPasteAndProperties() throws Exception {
        // The layout is built without the message bus or popup manager, so the list only loads
        // when refreshFileList is called.
        FileManagerLayout layout = new FileManagerLayout(AppContext.context);
        layout.setFile(dir);
        layout.refreshFileList();
        FileItem docsItem = (FileItem) layout.adapter.getItem(1);
        FileItem textItem = (FileItem) layout.adapter.getItem(2);

        // Properties show path and size, each under its own label.
        layout.selectedItem = textItem;
        // The row menu's properties dialog is opened for the file "a.txt".
        layout.onMenuItemSelected(new RoboMenuItem(462855));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Size:", ((TextView) dialog.findViewById(R.id.filesize)).getText().toString());
        assertEquals("Modified:", ((TextView) dialog.findViewById(R.id.lastmodify)).getText().toString());
        assertEquals(text.getPath(), ((TextView) dialog.findViewById(R.id.fileattr_filepath)).getText().toString());
        // "hello" is five UTF-8 bytes, which shows as "5byte".
        assertEquals("5byte", ((TextView) dialog.findViewById(R.id.fileattr_filesize)).getText().toString());
        dialog.dismiss();

        // Copy, then paste onto the folder row: copied off the UI thread, the original stays.
        layout.onMenuItemSelected(new RoboMenuItem(462849));
        layout.selectedItem = docsItem;
        // Pasting onto a folder row puts the clip inside that folder, so the copy is "docs/a.txt".
        layout.onMenuItemSelected(new RoboMenuItem(458753));
        File copy = new File(docs, "a.txt");
        // The copy runs off the main thread, so the test polls for up to five seconds until the
        // five bytes are there.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        while (copy.length() < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("hello", read(copy));
        assertTrue(text.exists());

        // Cut onto a folder that already holds the name: asks, then replaces and removes the source.
        write(text, "world");
        layout.selectedItem = textItem;
        layout.onMenuItemSelected(new RoboMenuItem(462850));
        layout.selectedItem = docsItem;
        layout.onMenuItemSelected(new RoboMenuItem(458753));
        // "docs/a.txt" already exists, so the paste first asks for confirmation. The replace only
        // happens after the positive button.
        clickPositive(ShadowDialog.getLatestDialog());
        assertEquals("world", read(copy));
        assertFalse(text.exists());

        // A folder is never pasted into itself.
        layout.selectedItem = docsItem;
        layout.onMenuItemSelected(new RoboMenuItem(462850));
        // selectedItem is still "docs", so this pastes "docs" onto itself. The layout refuses with
        // a toast and leaves the contents alone.
        layout.onMenuItemSelected(new RoboMenuItem(458753));
        assertEquals(ThemeManager.getInstance().getString(156), ShadowToast.getTextOfLatestToast());
        assertTrue(copy.exists());
        // ...but into a folder beside it whose name starts the same.
        File docs2 = new File(dir, "docs2");
        assertTrue(docs2.mkdir());
        layout.refreshFileList();
        // Folders come before files and "docs" sorts before "docs2". "a.txt" is gone after the
        // cut, so the rows are the parent, "docs" and "docs2".
        FileItem docs2Item = (FileItem) layout.adapter.getItem(2);
        assertEquals(docs2, docs2Item.file);
        layout.selectedItem = docsItem;
        layout.onMenuItemSelected(new RoboMenuItem(462850));
        layout.selectedItem = docs2Item;
        layout.onMenuItemSelected(new RoboMenuItem(458753));
        // The cut moves the whole "docs" tree, including its "a.txt", into "docs2". This shows the
        // self-paste check above does not reject a folder just because its name starts the same.
        assertEquals("world", read(new File(docs2, "docs/a.txt")));
        assertFalse(docs.exists());

        // A cut whose copy fails, as the name there is a folder, keeps the source.
        write(text, "kept");
        // A folder named "a.txt" inside "docs2" makes the copy's target a directory.
        assertTrue(new File(docs2, "a.txt").mkdir());
        layout.setFile(dir);
        layout.refreshFileList();
        // In "fm" the rows are now the parent, "docs2" and "a.txt", so row 2 is the recreated
        // file.
        layout.selectedItem = (FileItem) layout.adapter.getItem(2);
        layout.onMenuItemSelected(new RoboMenuItem(462850));
        // docs2Item still refers to "docs2", so it is reused as the paste target.
        layout.selectedItem = docs2Item;
        layout.onMenuItemSelected(new RoboMenuItem(458753));
        clickPositive(ShadowDialog.getLatestDialog());
        // The copy cannot replace the folder, so the cut keeps its source with its new text.
        assertEquals("kept", read(text));
    }

    @Test
    public void withoutADownloadFolderSettingOpensTheStorageDefault() {
        // The storage default folder is created so that it exists when the layout falls back to
        // it.
        File downloads = new File(StorageManager.getInstance().getDefaultPath());
        assertTrue(downloads.mkdirs());
        // An empty download path means no folder is set, and the layout picks the storage default
        // instead.
        Settings3.getSettings().setDownloadDefaultPath("");
        FileManagerLayout layout = new FileManagerLayout(AppContext.context);
        layout.refreshFileList();
        assertEquals(downloads, layout.adapter.getDirectory());
    }

    @Test
    public void pasteOnAFileRowPastesBesideItAndNoFolderShowsTheStorageRoot() throws Exception {
        FileManagerLayout layout = new FileManagerLayout(AppContext.context);
        layout.setFile(dir);
        layout.refreshFileList();
        // Row 2 of "fm" is "a.txt", which is the file copied.
        layout.selectedItem = (FileItem) layout.adapter.getItem(2);
        layout.onMenuItemSelected(new RoboMenuItem(462849));
        File other = new File(docs, "b.txt");
        write(other, "b");
        // loadDirectory switches the adapter to "docs", where the rows are the parent and then
        // "b.txt".
        layout.adapter.loadDirectory(docs);
        layout.selectedItem = (FileItem) layout.adapter.getItem(1);
        assertEquals(other, layout.selectedItem.file);
        // The paste targets a file row, so the clip lands in that file's folder, "docs", beside
        // it.
        layout.onMenuItemSelected(new RoboMenuItem(458753));
        File copy = new File(docs, "a.txt");
        // The test waits for at most 100 × 20 ms, two seconds, for the off-thread copy to reach
        // five bytes. It then idles so the posted list refresh runs.
        for (int i = 0; i < 100 && copy.length() < 5; i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals("hello", read(copy));
        assertEquals(docs, layout.adapter.getDirectory());
        // The rows are now the parent, "a.txt" and "b.txt".
        assertEquals(3, layout.adapter.getCount());

        // Neither the download folder set nor the default one exists: the storage root.
        Settings3.getSettings().setDownloadDefaultPath(new File(dir, "gone").getPath());
        layout = new FileManagerLayout(AppContext.context);
        layout.refreshFileList();
        assertEquals(Environment.getExternalStorageDirectory(), layout.adapter.getDirectory());
    }

    /** A text file whose name holds a space shows as written: its lines, its '<' and '&'. */
    @Test
    public void aTextFileTappedShowsInTheBrowserAsWritten() throws Exception {
        // The text holds a newline, '<' and '&', so the assertion below checks that these reach
        // the page as written.
        write(new File(dir, "my list.txt"), "hello\n< 12 - <milk> & eggs\n");
        // Settings are saved so that the browser started below reads the download path "fm".
        Settings3.save();
        // Download binding inside the browser reaches a service running in this process.
        InProcessDownloadService.bind(RuntimeEnvironment.getApplication());
        PlatformPrefs.markFirstMarketingOpened();
        // The full browser activity is started, so the file manager is reached the same way as
        // from its own UI.
        ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        // The menu key, then the menu's file manager item.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        ((View) LaunchedBrowser.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                ThemeManager.getInstance().getString(630)).getParent()).performClick();
        // After the click, the file manager is the popup manager's current view, opened at "fm".
        idle();
        FileManagerLayout layout = (FileManagerLayout) AppContext.getPopupManager().getCurrentView();
        assertEquals(dir, layout.adapter.getDirectory());
        // The rows are the parent, "docs", "a.txt" and "my list.txt", so row 3 is the text file.
        layout.onItemClick(null, null, 3, 0);
        idle();
        BrowserController hub = BrowserController.getInstance();
        // The file manager gives way to the window, whose own engine takes "file://" addresses.
        assertSame(hub.getBrowserView(), AppContext.getPopupManager().getCurrentView());
        assertTrue(hub.getCurrentWindow().isJucCurrent());
        // The engine reads the file: its text is the page, line by line.
        unnamed.BrowserFrame frame = unnamed.BrowserController.getInstance().getCurrentFrame();
        String shown = null;
        // The test polls for up to 50 × 100 ms, five seconds, rebuilding the page text each time
        // until it starts with "hello".
        for (int i = 0; i < 50 && (shown == null || !shown.startsWith("hello")); i++) {
            Thread.sleep(100);
            unnamed.PageRequest page = frame.getPage();
            StringBuilder text = new StringBuilder();
            // Break records become "\n" and any other record adds its text field, or nothing when
            // it has none, so the result is the file's lines in order.
            for (int r = 0; page != null && r < page.rootRecord.count; r++) {
                byte[] rec = page.rootRecord.recordAt(r);
                String words = unnamed.RecordReader.readString(rec, unnamed.PageRequest.FIELD_TEXT, 0);
                text.append(rec[0] == unnamed.PageRequest.TYPE_BREAK ? "\n" : words != null ? words : "");
            }
            shown = text.toString();
        }
        assertEquals("hello\n< 12 - <milk> & eggs\n", shown);
    }

    /**
     * Opens the file manager through the message bus and returns the view the popup manager now
     * shows, failing the test if it is null.
     */
    private static FileManagerLayout show() {
        MessageBus.post(MessageIds.SHOW_FILE_MANAGER);
        idle();
        FileManagerLayout layout = (FileManagerLayout) AppContext.getPopupManager().getCurrentView();
        assertNotNull(layout);
        return layout;
    }

    /**
     * After clicking the right button, the looper is idled so the dialog's posted file work and
     * list refresh finish before the caller asserts.
     */
    private static void clickPositive(Dialog dialog) {
        dialog.findViewById(R.id.uc_custom_dialog_right_button).performClick();
        idle();
    }

    /**
     * Advances the main looper's clock by one second, running every task that comes due in that
     * time, including delayed posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * FileOutputStream truncates an existing file, so rewriting "a.txt" replaces its bytes instead
     * of appending.
     */
    private static void write(File file, String s) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(s.getBytes("UTF-8"));
        out.close();
    }

    private static String read(File file) throws Exception {
        java.io.FileInputStream in = new java.io.FileInputStream(file);
        // The buffer is sized from the file length, and a single read fills it for these small
        // files.
        byte[] b = new byte[(int) file.length()];
        int n = in.read(b);
        in.close();
        // Math.max keeps the count from being negative if read reports end of stream with -1, in
        // which case an empty string results.
        return new String(b, 0, Math.max(n, 0), "UTF-8");
    }
}
