/*
 * Runs the whole browser activity under Robolectric with native graphics against two local
 * servers: a page server set as the destination server, and a file server that holds the pages the
 * tests open. Each test calls launch and open, which hand intents to the activity and then run the
 * main looper in 100 ms steps. Input goes through tap, touch and key, which send events to root
 * views as the screen would. Results are read from BrowserController, the bar's item container,
 * the latest dialog and private fields reached by reflection. drawWindows draws every attached
 * window twice, so fades that advance while drawing get to finish.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.uc.browser.bookmark.AddBookmarkView;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import unnamed.AppContext;
import unnamed.BrowserFrame;
import unnamed.Settings3;
import unnamed.TabController;

/**
 * From the launched browser, with own-engine pages from a loopback site: the bottom bar
 * (forward, home, windows, menu), back and swipe, stop and reload, tabs in the window list, the
 * full-screen bar, the page buttons, the menu's icon row and save page, the shortcut popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserBarTest {
    /**
     * Ids of the bottom bar's items; WINDOWS has the same value as WinNumItem.ID, and the item
     * with that id is cast to WinNumItem below.
     */
    private static final int BOOKMARKS = 10060, FORWARD = 10061, HOME = 10066, WINDOWS = 10071;

    private PageServer pages;
    private FileServer site;
    private ActivityController controller;
    private ActivityBrowser activity;
    private BrowserController hub;

    @Before
    public void setUp() throws Exception {
        pages = PageServer.start();
        site = FileServer.start();
        // Pages p1 to p3 exist before every test; tests add or replace pages through the same
        // helper.
        for (int i = 1; i <= 3; i++)
            page("/p" + i, "Page " + i, "Text " + i);
        // The setting is saved before launch, so the activity starts with the page server as its
        // destination.
        Settings3.getSettings().setDestServer(pages.getAddress());
        Settings3.save();
        PlatformPrefs.markFirstMarketingOpened();
        Application app = RuntimeEnvironment.getApplication();
        InProcessDownloadService.bind(app);
    }

    @After
    public void tearDown() {
        pages.stop();
        site.stop();
    }

    /** Back (key and swipe), the bar's forward and home items step through the pages. */
    @Test
    public void backForwardAndHomeStepThroughPages() throws Exception {
        launch();
        open("/p1");
        open("/p2");
        assertEquals("Page 2", title());
        // History so far is p1 then p2, so back shows p1.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("Page 1", title());
        // The top bar names the page shown.
        assertEquals("Page 1", barTitle());
        tapBar(FORWARD);
        assertEquals("Page 2", title());
        assertEquals("Page 2", barTitle());
        // A swipe to the right goes back.
        View page = hub.getCurrentWindow();
        // The finger moves 200 px right and 10 px down within 100 ms, which counts as a back
        // swipe.
        long t = SystemClock.uptimeMillis();
        touch(page, MotionEvent.ACTION_DOWN, t, 20, 200);
        touch(page, MotionEvent.ACTION_UP, t + 100, 220, 210);
        idle(20);
        assertEquals("Page 1", title());
        // A new page there drops the pages ahead: forward now leads to it.
        open("/p3");
        key(KeyEvent.KEYCODE_BACK);
        tapBar(FORWARD);
        assertEquals("Page 3", title());
        assertTrue(barItem(HOME).isEnabled());
        tapBar(HOME);
        // The start page reached through home is part of history: the backs below go p3, p1, then
        // the start page again.
        assertTrue(hub.isStartPage());
        // On the start page the home item is off and history takes the forward item's place.
        assertFalse(barItem(HOME).isEnabled());
        // An x of -1 means the item is not on the bar; tapBar would fail its check for it.
        assertEquals(-1, bar().getMainBar().getBarContainer().getItemPoint(FORWARD).x);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("Page 3", title());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("Page 1", title());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(hub.isStartPage());
    }

    /**
     * While a page loads the progress bar shows and the forward item stops it: the page stays
     * when the site answers after all. Else it reloads: a page that failed shows its site's page alone.
     */
    @Test
    public void forwardItemStopsALoadElseReloads() throws Exception {
        launch();
        open("/p1");
        View progress = hub.getBrowserView().getProgressBar();
        assertTrue(progress.getVisibility() != View.VISIBLE);
        // The site holds its answers, so the next request stays pending until release.
        site.hold();
        page("/slow", "Slow", "Never shown");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(site.getUrl("/slow"))));
        idle(10);
        assertEquals(View.VISIBLE, progress.getVisibility());
        tapBar(FORWARD);
        assertEquals(View.GONE, progress.getVisibility());
        // Stopping keeps the window on p1 instead of the pending page.
        assertEquals(site.getUrl("/p1"), hub.getCurrentWindow().getCurrentUrl());
        site.release();
        idle(30);
        // The late answer for /slow does not replace the page that was kept.
        assertEquals("Page 1", title());
        open("/p4");
        // p4 does not exist on the site, so the error page shows.
        assertEquals("Page not available", title());
        // The site's page has no title: the error page's does not stay.
        site.put("/p4", "<html><body>Four</body></html>".getBytes("UTF-8"));
        // No load is running now, so the forward item reloads p4, which now exists.
        tapBar(FORWARD);
        idle(30);
        assertEquals("Four", pageText());
        // The bar shows a fixed string from the theme manager, not the error page's title.
        assertEquals(unnamed.ThemeManager.getInstance().getString(24), barTitle());
    }

    /** The window list opens a new window, shows titles and snapshots, switches and closes. */
    @Test
    public void tabsOpenSwitchAndCloseFromTheWindowList() throws Exception {
        launch();
        open("/p1");
        tapBar(WINDOWS);
        MultiWindowDialog list = (MultiWindowDialog) ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        list.findViewById(R.id.new_window_button).performClick();
        // The list dialog's fade runs only while it draws, so it is drawn before its state is
        // checked.
        drawWindows();
        assertFalse(list.isShowing());
        assertEquals(2, hub.getWindowList().getWindowCount());
        // The window counter on the bar follows the window count.
        assertEquals(2, ((unnamed.WinNumItem) barItem(WINDOWS)).getNumber());
        assertTrue(hub.isStartPage());
        open("/p3");

        tapBar(WINDOWS);
        drawWindows();
        assertTrue(list.isShowing());
        MultiWindowListLayout rows = find(list.getWindow().getDecorView(), MultiWindowListLayout.class);
        assertEquals("Page 1", field(rows.itemList.getItem(0), "title"));
        assertEquals("Page 3", field(rows.itemList.getItem(1), "title"));
        assertNotNull(hub.getWindowList().getWindow(0).getSnapshot());
        assertNotNull(hub.getWindowList().getWindow(1).getSnapshot());
        // With two rows, half the list's height is one row; a tap at x 100 and half a row down
        // hits the middle of the first row.
        int rowHeight = rows.getHeight() / 2;
        tap(list.getWindow().getDecorView(), rows, 100, rowHeight / 2);
        drawWindows();
        assertEquals(0, hub.getCurrentWindowIndex());
        assertEquals("Page 1", title());

        tapBar(WINDOWS);
        drawWindows();
        rows = find(list.getWindow().getDecorView(), MultiWindowListLayout.class);
        // A tap 10 px from the right edge of the first row closes that window (Page 1), leaving
        // the Page 3 window.
        tap(list.getWindow().getDecorView(), rows, rows.getWidth() - 10, rowHeight / 2);
        drawWindows();
        assertEquals(1, hub.getWindowList().getWindowCount());
        assertEquals("Page 3", title());

        // Closing the last window leaves one on the start page, and the list shows it.
        rows = find(list.getWindow().getDecorView(), MultiWindowListLayout.class);
        tap(list.getWindow().getDecorView(), rows, rows.getWidth() - 10, rowHeight / 2);
        assertTrue(hub.isStartPage());
        rows = find(list.getWindow().getDecorView(), MultiWindowListLayout.class);
        assertEquals(1, rows.itemList.getItemCount());
    }

    /**
     * In full screen the bar folds to its popup button, which unfolds it; its window item
     * folds it again for the window list; its first item leaves full screen.
     */
    @Test
    public void fullScreenBarUnfoldsAndActs() throws Exception {
        launch();
        open("/p1");
        key(KeyEvent.KEYCODE_MENU);
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        // The menu item keyed 365 is the one that turns full screen on, as the checks below show.
        menuItem(menu, 365).performClick();
        idle(10);
        assertTrue(hub.isFullScreen());
        assertEquals(View.GONE, hub.getBrowserView().getControlBar().getVisibility());
        ToolbarDialog bar = hub.toolbarDialog;
        drawWindows();
        View root = bar.getWindow().getDecorView();
        // The folded height is kept to check that the bar unfolds and later folds back to it.
        int folded = root.getHeight();
        tap(root, bar.findViewById(R.id.controlbar_fs_popup), 2, 2);
        assertTrue(bar.getControlBar().isBarVisible());
        assertTrue(root.getHeight() > folded);
        // Its title part names the page.
        assertEquals("Page 1", field(field(bar.getControlBar().getUrlBar(), "drawable"), "offText"));

        BarLayout items = (BarLayout) bar.findViewById(R.id.controlbar_fs_main);
        // The point 10 px right of the windows item, at the bar's middle height.
        tap(root, items, items.bar.getItemPoint(WINDOWS).x + 10, items.getHeight() / 2);
        assertFalse(bar.getControlBar().isBarVisible());
        assertEquals(folded, root.getHeight());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultiWindowDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(root, bar.findViewById(R.id.controlbar_fs_popup), 2, 2);
        // 10060 is the same value as BOOKMARKS; here it is the item that leaves full screen.
        tap(root, items, items.bar.getItemPoint(10060).x + 10, items.getHeight() / 2);
        assertFalse(hub.isFullScreen());
        assertFalse(bar.isShowing());
        assertEquals(View.VISIBLE, hub.getBrowserView().getControlBar().getVisibility());
    }

    /** The page up/down buttons scroll the page; a fast flick brings the bottom button. */
    @Test
    public void pageButtonsScrollThePage() throws Exception {
        Settings3.getSettings().setPageUpLocation(2);
        Settings3.getSettings().setNeedShowTopBottomButton(true);
        Settings3.save();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 200; i++)
            lines.append("<p>Line ").append(i).append("</p>");
        page("/long", "Long", lines.toString());
        launch();
        open("/long");
        View root = activity.getWindow().getDecorView();
        View down = root.findViewById(R.id.page_down);
        assertTrue(down.isShown());
        long t = SystemClock.uptimeMillis();
        // Real time passes between down and up to match the 100 ms gap in the event times.
        touch(down, MotionEvent.ACTION_DOWN, t, 5, 5);
        Thread.sleep(100);
        touch(down, MotionEvent.ACTION_UP, t + 100, 5, 5);
        idle(10);
        assertTrue(scrollY() > 0);

        // A flick up brings the button to the end, a flick down the one to the top; a tap on it
        // goes there and takes it away.
        View button = root.findViewById(R.id.page_top);
        // The finger moves up from 380 to 120, so the page moves towards its end and the button
        // appears.
        flick(380, 120);
        assertTrue(button.isShown());
        tap(root, button, 5, 5);
        // A new PageRequestState reads the scroll at this moment; y equal to max means the page is
        // at its end.
        PageRequestState end = new PageRequestState();
        assertEquals(end.max, end.y);
        assertFalse(button.isShown());
        // The finger moves down this time; the tap on the same button then takes the page to its
        // top.
        flick(120, 380);
        tap(root, button, 5, 5);
        assertEquals(0, scrollY());
    }

    /**
     * Sends a down, two moves and an up 10 ms apart, a third of the distance each. Example:
     * flick(380, 120) touches y 380, 294, 207 and 120 at t, t+10, t+20 and t+30; x stays at 150.
     */
    private void flick(int from, int to) throws InterruptedException {
        View page = hub.getCurrentWindow();
        long t = SystemClock.uptimeMillis();
        touch(page, MotionEvent.ACTION_DOWN, t, 150, from);
        for (int i = 1; i <= 3; i++)
            touch(page, i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, t + 10 * i, 150, from + (to - from) * i / 3);
        idle(1);
    }

    /**
     * The menu key opens the menu through the bar; its icon row adds the page as a bookmark,
     * loads it again and shares it; save page writes a picture of it.
     */
    @Test
    public void menuIconsAndSavePageActOnThePage() throws Exception {
        // Save page writes into the download folder set here, inside the app's files dir.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved");
        Settings3.getSettings().setDownloadDefaultPath(folder.getPath());
        Settings3.save();
        launch();
        open("/p1");
        key(KeyEvent.KEYCODE_MENU);
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        assertFalse(menu.isHidden());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_icon_item_container).getVisibility());
        menu.findViewById(R.id.menu_icon_bookmark).performClick();
        idle(10);
        View shown = AppContext.getPopupManager().getCurrentView();
        assertTrue(shown instanceof AddBookmarkView);
        assertNotNull(find(shown, android.widget.EditText.class));
        // Saved (the form's first bar item), the first bookmark turns the bar's Bookmarks item on.
        assertFalse(barItem(BOOKMARKS).isEnabled());
        BarLayout form = find(shown, BarLayout.class);
        // x 24 on the form's bar falls on its first item, the one that saves.
        tap(activity.getWindow().getDecorView(), form, 24, form.getHeight() / 2);
        assertTrue(barItem(BOOKMARKS).isEnabled());

        // p1 now answers with a new title, so a reload can be told from the page kept in memory.
        page("/p1", "Page 1 again", "Again");
        key(KeyEvent.KEYCODE_MENU);
        menu.findViewById(R.id.menu_icon_refresh).performClick();
        idle(30);
        assertEquals("Page 1 again", title());

        key(KeyEvent.KEYCODE_MENU);
        menu.findViewById(R.id.menu_icon_share).performClick();
        idle(5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent arrives inside a chooser, under EXTRA_INTENT.
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(site.getUrl("/p1")));

        key(KeyEvent.KEYCODE_MENU);
        menuItem(menu, 606).performClick();
        idle(5);
        // The saved file is named after the page title with .png added, and the toast shows its
        // path.
        File saved = new File(folder, "Page 1 again.png");
        assertEquals(saved.getPath(), ShadowToast.getTextOfLatestToast());
        byte[] png = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The picture is as wide as the window the page shows in.
        assertEquals(hub.getCurrentWindow().getWidth(), picture.getWidth());
    }

    /** The shortcut popup's switches: no images turns on, and the popup shows it on. */
    @Test
    public void shortcutPopupSwitchTurnsImagesOff() throws Exception {
        launch();
        open("/p1");
        Settings3.getSettings().setImageQuality(2);
        PopupMenuManager popup = PopupMenuManager.getInstance();
        popup.show(activity);
        drawWindows();
        // Bit 1 of the item's flags reads clear before the tap and set after it, showing the
        // no-image switch off and then on.
        assertEquals(0, popup.getItem(1).flags & 1);
        View images = popup.getItem(1).view;
        long t = SystemClock.uptimeMillis();
        touch(images, MotionEvent.ACTION_DOWN, t, 2, 2);
        touch(images, MotionEvent.ACTION_UP, t + 50, 2, 2);
        idle(5);
        assertTrue(Settings3.getSettings().isNoImageMode());
        assertFalse(popup.isShowing());
        popup.show(activity);
        assertEquals(1, popup.getItem(1).flags & 1);
    }

    // ---- helpers

    private void page(String path, String title, String body) throws Exception {
        // put stores the bytes under the path, replacing any earlier page there.
        site.put(path, ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes("UTF-8"));
    }

    private void launch() throws Exception {
        // setup takes the activity through create, start and resume before the controller
        // singleton is read.
        controller = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = (ActivityBrowser) controller.get();
        hub = BrowserController.getInstance();
        idle(10);
    }

    private void open(String path) throws Exception {
        // Each page is opened as a view intent to the running activity; 30 steps give about 3
        // seconds of looper time to load it.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(site.getUrl(path))));
        idle(30);
    }

    private String title() {
        return hub.getCurrentWindow().getCurrentTitle();
    }

    /** The title the top bar shows. */
    private String barTitle() throws Exception {
        return (String) field(field(hub.getBrowserView().getWebSchView(), "drawable"), "offText");
    }

    /** The texts of the current window's engine page, one after the other. */
    private static String pageText() {
        unnamed.RecordReader records = unnamed.BrowserController.getInstance().getCurrentFrame().getPage().rootRecord;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < records.count; i++) {
            String shown = unnamed.RecordReader.readString(records.recordAt(i), unnamed.PageRequest.FIELD_TEXT, 0);
            text.append(shown != null ? shown : "");
        }
        return text.toString();
    }

    /**
     * Each step runs 100 ms of main looper time and then sleeps 20 ms of real time, so work on
     * other threads can progress between steps.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void key(int code) throws Exception {
        // Back goes to a dialog that is showing, so it closes that dialog; other keys, and back
        // with no dialog showing, go to the activity.
        View focused = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code), up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (focused != null && code == KeyEvent.KEYCODE_BACK) {
            focused.dispatchKeyEvent(down);
            focused.dispatchKeyEvent(up);
        } else {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
        idle(10);
    }

    /**
     * The control bar's first child is the workspace that holds the main bar.
     */
    private Workspace bar() {
        return (Workspace) hub.getBrowserView().getControlBar().getChildAt(0);
    }

    private com.uc.widget.StripItem barItem(int id) {
        // A linear search by id; an id not on the bar fails the test with its number.
        for (Object item : bar().getMainBar().getBarContainer().getItems())
            if (((com.uc.widget.StripItem) item).getId() == id)
                return (com.uc.widget.StripItem) item;
        throw new AssertionError("bar item " + id);
    }

    private void tapBar(int item) throws Exception {
        Workspace bar = bar();
        // getItemPoint gives x -1 for an item that is not shown, which the check below turns into
        // a failure naming the item.
        Point at = bar.getMainBar().getBarContainer().getItemPoint(item);
        assertTrue("bar item " + item, at.x >= 0);
        tap(activity.getWindow().getDecorView(), bar, at.x + 10, bar.getHeight() / 2);
    }

    /** A tap where the view is, sent to the window's root as the screen sends it. */
    private static void tap(View root, View view, float x, float y) throws Exception {
        // The view's place in its window turns view-relative points into root coordinates.
        // Example: a view at (0, 1700) tapped at (24, 20) sends (24, 1720) to the root.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, then 10 idle steps.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle(10);
    }

    /**
     * A single event with a time the caller chooses, so callers can build presses, swipes and
     * flicks from it.
     */
    private static void touch(View view, int action, long time, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0));
    }

    /** Draws every window twice, a while apart: the panels' fade animations run as they draw. */
    @SuppressWarnings("unchecked")
    private static void drawWindows() throws Exception {
        // The list of attached root views is a private field of WindowManagerGlobal and is read by
        // reflection.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        for (int pass = 0; pass < 2; pass++) {
            // A copy is walked, so windows opened or closed while drawing do not disturb the loop.
            for (View root : new ArrayList<View>((List<View>) views.get(WindowManagerGlobal.getInstance()))) {
                // Roots not laid out yet are skipped, since a bitmap cannot have zero width.
                if (root.getWidth() > 0)
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            // 300 ms of real time between the two passes lets time-based animations move on.
            Thread.sleep(300);
            idle(2);
        }
    }

    private static MenuItemView menuItem(MenuDialog menu, int key) {
        List<MenuItemView> views = new ArrayList<MenuItemView>();
        collect(menu.getWindow().getDecorView(), MenuItemView.class, views);
        // The key is compared with what the item's getWidth returns; a key that matches no item
        // fails the test.
        for (MenuItemView view : views)
            if (view.item != null && view.item.getWidth() == key)
                return view;
        throw new AssertionError("menu item " + key);
    }

    /**
     * The first match in depth-first order, the root itself included, or null when nothing
     * matches.
     */
    private static <T> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view))
            out.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), type, out);
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private int scrollY() {
        // A new state object scans the frames each time, so the value is current.
        return new PageRequestState().y;
    }

    /** The scroll of the page the current window's engine frame shows. */
    private final class PageRequestState {
        int y;
        int max;

        PageRequestState() {
            // Scans every frame for the page loaded from /long; when none is found, y and max stay
            // 0.
            for (Object frame : TabController.getInstance().pages.values()) {
                unnamed.PageRequest page = ((BrowserFrame) frame).getPage();
                if (page != null && site.getUrl("/long").equals(page.getUrl())) {
                    y = page.scrollY;
                    // max comes from the current window, not from the matched frame.
                    max = hub.getCurrentWindow().getMaxScrollY();
                }
            }
        }
    }
}
