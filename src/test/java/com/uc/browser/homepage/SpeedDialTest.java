package com.uc.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser.NavCommand;
import com.uc.browser.WindowUCWeb;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;
import com.uc.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.configserver.ConfigServer;
import stub.iconserver.IconServer;
import stub.fileserver.FileServer;
import stub.pageserver.PageServer;

import unnamed.AppContext;
import unnamed.Folder;
import unnamed.HistoryManager;
import unnamed.ImageCache;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.NaviItem;
import unnamed.NaviManager;
import unnamed.Settings3;
import unnamed.ThemeManager;

/**
 * The start page's speed dial as ActivityBrowser builds it: preset sites on a first run,
 * saved and read back; a tap opens a site or a folder; editing (drag onto a tile makes a folder,
 * rename, delete, open in background); adding a site; the most-visited folder; a new tile's
 * icon fetched from the icon server the config reply names. Back leaves an open folder, then edit
 * mode; a page opened over the start page ends a drag and edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialTest {
    private ActivityBrowser activity;
    private ConfigServer config;
    private IconServer icons;
    private WidgetCenter center;
    /** Addresses the home page asked to open: "OPEN_URL url" or "OPEN_URL_IN_WINDOW url". */
    private final ArrayList opened = new ArrayList();

    @Before
    public void setUp() throws Exception {
        // Each test stands for a fresh install: no speed-dial data or home page views yet.
        setStatic(NaviManager.class, "instance", null);
        setStatic(WidgetCenter.class, "instance", null);
        if (DeviceInfo.getInstance() != null) {
            FileUtils.deleteDir(DeviceInfo.getInstance().getDataDir() + "/user/homepage/");
        }
        // The config reply names the icon server.
        icons = IconServer.start();
        config = ConfigServer.start();
        config.addItem("sl_uc_param", "m1", ConfigServer.params("navi_icon_addr", icons.getAddress()), true);
        activity = LaunchedBrowser.start(config);
        center = WidgetCenter.getInstance(activity);
        new AppContext() {
            {
                registerMessage(MessageIds.OPEN_URL);
                registerMessage(MessageIds.OPEN_URL_IN_WINDOW);
            }

            @Override
            public void handleMessage(Message msg) {
                opened.add((msg.what == MessageIds.OPEN_URL ? "OPEN_URL " : "OPEN_URL_IN_WINDOW ")
                        + (msg.obj instanceof NavCommand ? ((NavCommand) msg.obj).getUrl() : msg.obj));
            }
        };
    }

    @After
    public void tearDown() {
        WidgetImageCache.setIconUrl("");
        config.stop();
        icons.stop();
    }

    @Test
    public void presetSitesAreSavedAndOpen() {
        String[] titles = ThemeManager.getInstance().getStringArray(3);
        String[] urls = ThemeManager.getInstance().getStringArray(4);
        ArrayList widgets = widgets();
        // The presets, then the add-site tile with its word.
        assertEquals(titles.length + 1, widgets.size());
        assertEquals(ThemeManager.getInstance().getString(1), ((TextView) ((HomeWidget) widgets.get(titles.length))
                .findViewById(R.id.home_widget_title_text)).getText().toString());
        assertEquals(titles[0], ((HomeWidget) widgets.get(0)).getItem().getTitle());

        // Saved on the first run: a new start reads them back.
        setStatic(NaviManager.class, "instance", null);
        NaviManager reread = NaviManager.getInstance();
        assertTrue(reread.loadData());
        assertEquals(urls[titles.length - 1], reread.getItem(titles.length - 1).getUrl());

        ((HomeWidget) widgets.get(1)).performClick();
        idle();
        assertEquals("[OPEN_URL " + urls[1] + "]", opened.toString());
    }

    @Test
    public void dragMakesAFolderThatIsRenamedOpenedAndEdited() {
        ArrayList widgets = widgets();
        HomeWidget first = (HomeWidget) widgets.get(0);
        HomeWidget second = (HomeWidget) widgets.get(1);
        HomeWidget last = (HomeWidget) widgets.get(3);
        String firstTitle = first.getItem().getTitle();
        String secondTitle = second.getItem().getTitle();

        // Long press starts edit mode and the drag; dropped on the second tile, both make a folder.
        touch(MotionEvent.ACTION_DOWN, first);
        first.performLongClick();
        assertTrue(center.isInEditMode());
        touch(MotionEvent.ACTION_MOVE, second);
        touch(MotionEvent.ACTION_UP, second);
        idle();
        NaviManager manager = NaviManager.getInstance();
        Folder folder = (Folder) manager.getItem(0);
        assertEquals(2, folder.getChildCount());
        assertEquals(firstTitle, folder.getChild(0).getTitle());
        assertEquals(secondTitle, folder.getChild(1).getTitle());

        // The close mark deletes a tile.
        int count = manager.getItemCount();
        last.findViewById(R.id.home_widget_close_button).performClick();
        assertEquals(count - 1, manager.getItemCount());
        assertFalse(manager.containsItem(last.getItem()));

        // In edit mode a tap on the folder opens it; its title is renamed and saved.
        HomeWidget folderWidget = (HomeWidget) widgets().get(0);
        folderWidget.performClick();
        assertTrue(center.isFolderOpen());
        center.getFolderPanel().findViewById(R.id.homepage_folder_panel_title).performClick();
        android.widget.EditText edit = (android.widget.EditText) center.getFolderPanel()
                .findViewById(R.id.homepage_folder_panel_edittext);
        edit.setText("Reading");
        edit.onEditorAction(6);
        assertEquals("Reading", folder.getTitle());
        setStatic(NaviManager.class, "instance", null);
        NaviManager reread = NaviManager.getInstance();
        reread.loadData();
        assertEquals("Reading", reread.getItem(0).getTitle());
        setStatic(NaviManager.class, "instance", manager);

        // A tile of the open folder, tapped in edit mode, is focused and opens in a window behind
        // the current one.
        ArrayList inFolder = new ArrayList();
        collect(center.getFolderPanel(), inFolder);
        HomeWidget child = (HomeWidget) inFolder.get(1);
        child.performClick();
        int windows = BrowserController.getInstance().getWindowList().getWindowCount();
        center.findViewById(R.id.homepage_open_background).performClick();
        idle();
        assertEquals(windows + 1, BrowserController.getInstance().getWindowList().getWindowCount());
        assertEquals("[OPEN_URL_IN_WINDOW " + child.getItem().getUrl() + "]", opened.toString());
    }

    @Test
    public void backOrAPageEndsEditModeAndALongPressDragsAgain() {
        ArrayList widgets = widgets();
        HomeWidget first = (HomeWidget) widgets.get(0);
        touch(MotionEvent.ACTION_DOWN, first);
        first.performLongClick();
        touch(MotionEvent.ACTION_MOVE, (HomeWidget) widgets.get(1));
        touch(MotionEvent.ACTION_UP, (HomeWidget) widgets.get(1));
        ((HomeWidget) widgets().get(0)).performClick();
        assertTrue(center.isFolderOpen());

        // A long press in the folder released without a move ends its drag.
        ArrayList inFolder = new ArrayList();
        collect(center.getFolderPanel(), inFolder);
        HomeWidget child = (HomeWidget) inFolder.get(0);
        touch(MotionEvent.ACTION_DOWN, child);
        child.performLongClick();
        touch(MotionEvent.ACTION_UP, child);
        assertFalse(center.isDragging());

        // Back closes the folder, then ends edit mode; a long press then starts editing again.
        back();
        assertFalse(center.isFolderOpen());
        assertTrue(center.isInEditMode());
        back();
        assertFalse(center.isInEditMode());
        HomeWidget tile = (HomeWidget) widgets().get(1);
        touch(MotionEvent.ACTION_DOWN, tile);
        tile.performLongClick();
        assertTrue(center.isDragging());

        // A page opened from outside mid-drag ends the drag and edit mode: back home, a long press
        // drags again.
        new Instrumentation().callActivityOnNewIntent(activity,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.test/a.html")));
        idle();
        back();
        assertTrue(BrowserController.getInstance().isStartPage());
        assertFalse(center.isInEditMode());
        tile = (HomeWidget) widgets().get(1);
        touch(MotionEvent.ACTION_DOWN, tile);
        tile.performLongClick();
        touch(MotionEvent.ACTION_UP, tile);
        assertTrue(center.isInEditMode());
    }

    @Test
    public void addedSiteJoinsTheGridOnce() {
        int count = NaviManager.getInstance().getItemCount();
        ArrayList widgets = widgets();
        int tiles = widgets.size();
        ((HomeWidget) widgets.get(widgets.size() - 1)).performClick();
        idle();
        View layout = AppContext.getPopupManager().getCurrentView();
        android.widget.EditText url = (android.widget.EditText) layout.findViewById(R.id.mynavi_url);
        url.setText("news.example.test");
        layout.findViewById(R.id.mynavi_ok_button).performClick();
        idle();
        NaviManager manager = NaviManager.getInstance();
        assertEquals(count + 1, manager.getItemCount());
        assertEquals("news.example.test", manager.getItem(count).getUrl());
        assertEquals(tiles + 1, widgets().size());

        // The same address again adds nothing.
        ((HomeWidget) widgets().get(tiles)).performClick();
        idle();
        layout = AppContext.getPopupManager().getCurrentView();
        ((android.widget.EditText) layout.findViewById(R.id.mynavi_url)).setText("news.example.test");
        layout.findViewById(R.id.mynavi_ok_button).performClick();
        idle();
        assertEquals(count + 1, manager.getItemCount());
    }

    @Test
    public void aTopSiteKeepsItsTitleAndIsOfferedForTheLauncher() {
        ArrayList widgets = widgets();
        ((HomeWidget) widgets.get(widgets.size() - 1)).performClick();
        idle();
        View layout = AppContext.getPopupManager().getCurrentView();
        View tabs = layout.findViewById(R.id.container);
        ThemeManager theme = ThemeManager.getInstance();
        int tab = theme.getDimension(R.dimen.download_tab_height);
        tap(tabs, tabs.getWidth() * 5 / 6, tab / 2);
        tap(tabs, 100, tab + theme.getDimension(R.dimen.bookmark_item_height) / 2);
        android.widget.EditText url = (android.widget.EditText) layout.findViewById(R.id.mynavi_url);
        assertEquals("http://www.google.com/", url.getText().toString());
        layout.findViewById(R.id.mynavi_ok_button).performClick();
        idle();
        NaviManager manager = NaviManager.getInstance();
        NaviItem added = manager.getItem(manager.getItemCount() - 1);
        assertEquals("Google", added.getTitle());
        assertEquals("http://www.google.com/", added.getUrl());
        // The site added is offered for the launcher in a popup whose title fits any site.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView title = (TextView) popup.getContentView().findViewById(R.id.pin_facebook_to_launcher_title_text);
        assertFalse(title.getText().toString().contains("Facebook"));
        // The site's picture is an icon beside the title, not a page over the popup.
        View icon = popup.getContentView().findViewById(R.id.pin_facebook_to_launcher_title_icon);
        assertTrue(icon.getWidth() < popup.getContentView().getWidth() / 4);
    }

    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void visitedPagesFillTheMostVisitedFolder() throws Exception {
        // A page the own engine loads counts as a visit; its address is known while it loads.
        PageServer server = PageServer.start();
        FileServer site = FileServer.start();
        site.put("/a", "<html><head><title>News A</title></head><body>a</body></html>".getBytes("UTF-8"));
        String news = site.getUrl("/a");
        Settings3.getSettings().setDestServer(server.getAddress());
        WindowUCWeb window = BrowserController.getInstance().getCurrentWindow();
        Settings3.getSettings().setBrowserMode(0);
        window.onNavigate(new NavCommand(news, 4));
        assertEquals(news, window.getCurrentUrl());
        for (int i = 0; i < 50 && NaviManager.getInstance().getMostVisitedGroup().getChildCount() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        // An address typed that fails ends on the error page, which is no visit.
        BrowserController.getInstance().showAddressDialog(null);
        android.widget.EditText address = (android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.address_bar_editText);
        address.setText(site.getUrl("/none"));
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        for (int i = 0; i < 50 && !"Page not available".equals(window.getCurrentTitle()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("Page not available", window.getCurrentTitle());
        idle();
        assertEquals(news, NaviManager.getInstance().getMostVisitedGroup().getChild(0).getUrl());
        server.stop();
        site.stop();
        MessageBus.postMessage(MessageIds.ADD_URL, 0, 0,
                new String[] {"http://sport.example.test/", "Sport", "1"});
        idle();
        Folder folder = NaviManager.getInstance().getMostVisitedGroup();
        assertEquals(2, folder.getChildCount());
        assertEquals(news, folder.getChild(0).getUrl());
        // The folder's tile appears on the grid.
        assertTrue(mostVisitedShown(2));

        // The "show most visited" switch (what its settings row posts) hides and shows the tile.
        Settings3.getSettings().setShowmostvisited(false);
        MessageBus.post(MessageIds.MSG_MOST_VISITED_CHANGED);
        idle();
        assertFalse(mostVisitedShown(2));
        Settings3.getSettings().setShowmostvisited(true);
        MessageBus.post(MessageIds.MSG_MOST_VISITED_CHANGED);
        idle();
        assertTrue(mostVisitedShown(2));
        // Clearing the history empties the folder and takes its tile away.
        HistoryManager.getInstance().clearAll();
        idle();
        assertEquals(0, folder.getChildCount());
        assertFalse(mostVisitedShown(0));
    }

    private boolean mostVisitedShown(int children) {
        boolean shown = false;
        ArrayList widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            NaviItem item = ((HomeWidget) widgets.get(i)).getItem();
            shown |= NaviManager.isMostVisited(item) && ((Folder) item).getChildCount() == children;
        }
        return shown;
    }

    @Test
    public void addedSiteGetsItsIconFromTheIconServer() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        icons.addIcon("news.example.test", png.toByteArray());
        icons.addIcon("other.example.test", png.toByteArray());
        int asked = icons.getRequests().size();

        ArrayList widgets = widgets();
        ((HomeWidget) widgets.get(widgets.size() - 1)).performClick();
        idle();
        View layout = AppContext.getPopupManager().getCurrentView();
        ((android.widget.EditText) layout.findViewById(R.id.mynavi_url)).setText("news.example.test");
        layout.findViewById(R.id.mynavi_ok_button).performClick();
        idle();
        NaviManager manager = NaviManager.getInstance();
        NaviItem item = manager.getItem(manager.getItemCount() - 1);
        for (int i = 0; i < 100 && item.isIconRemote(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();

        // One request naming the site; only its icon comes back, is kept on disk and in the
        // image cache, and the tile shows it.
        assertEquals(asked + 1, icons.getRequests().size());
        assertTrue(icons.getRequests().get(asked).contains("news.example.test"));
        String path = NaviManager.userIconPath("news.example.test.png");
        assertEquals(path, item.getIconPath());
        assertFalse(item.hasFlag(4 | 16));
        assertTrue(new java.io.File(DeviceInfo.getInstance().getDataDir()
                + "/user/homepage/usericons/news.example.test.png").isFile());
        assertFalse(new java.io.File(DeviceInfo.getInstance().getDataDir()
                + "/user/homepage/usericons/other.example.test.png").exists());
        ArrayList tiles = widgets();
        ImageView image = (ImageView) ((HomeWidget) tiles.get(tiles.size() - 2))
                .findViewById(R.id.home_widget_content_image);
        assertSame(ImageCache.getInstance().getCached(path), image.getDrawable());

        // Saved: a new start reads the icon path back.
        setStatic(NaviManager.class, "instance", null);
        NaviManager reread = NaviManager.getInstance();
        reread.loadData();
        assertEquals(path, reread.getItem(reread.getItemCount() - 1).getIconPath());
    }

    /** Sends a touch at the middle of the view, in screen coordinates, to the home page. */
    private void touch(int action, View over) {
        int[] location = new int[2];
        over.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, location[0] + over.getWidth() / 2,
                location[1] + over.getHeight() / 2, 0);
        center.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private ArrayList widgets() {
        ArrayList found = new ArrayList();
        collect(center.getWidgetView(), found);
        return found;
    }

    private static void collect(View view, ArrayList found) {
        if (view instanceof HomeWidget) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
