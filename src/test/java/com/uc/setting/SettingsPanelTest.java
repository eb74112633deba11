/*
 * Drives the settings pages under Robolectric by calling the list controller's click handler and
 * the screen's back-key handling directly. It then checks the stored BrowserSettings, the dialogs
 * and the popup manager's current view. setUp attaches the theme and app context to a bare
 * activity, builds a SettingsPanel and posts the open message, so most tests start on the root
 * page; two tests instead launch ActivityBrowser on a URL and reopen settings from there. Helpers
 * read private fields (settingScreen, listController, checked) by reflection. Every step that
 * posts work is followed by idle(), so assertions see the handled messages.
 */
package com.uc.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppContext;
import unnamed.BrowserSettings;
import unnamed.HistoryManager;
import unnamed.LocaleManager;
import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.ThemeManager;

/** The settings pages, driven the way a tap and the back key reach them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

    /**
     * Set afresh by setUp before each test. The tests change values through the pages and read
     * them back from this object, so it is the same object the pages write to.
     */
    private ThemeManager theme;
    private BrowserSettings settings;
    private SettingsPanel panel;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        theme = ThemeManager.getInstance();
        theme.attach(activity);
        theme.setLanguage("en");
        AppContext.init(activity, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As at start-up (once a process): the language choice reads the stored language.
        com.google.android.gcm.AppUtils.appContext = activity.getApplicationContext();
        LocaleManager.initLanguage(activity);
        settings = Settings3.getSettings();
        // The panel is built before the open message is posted, and idle() lets that message be
        // handled, so page() returns the root page when each test begins.
        panel = new SettingsPanel();
        MessageBus.post(MessageIds.MSG_SETTINGS_OPEN);
        idle();
    }

    @Test
    public void choiceSubPagesDownloadFolderAndBack() {
        SettingScreenPageView root = page();
        // Titles are looked up through the theme by string id, so each check compares against the
        // text of the language set above.
        assertEquals(theme.getString(3), root.getSettingGroup().getTitle());

        // A choice row: its dialog stores the picked value and shows its label.
        settings.setImageQuality(0);
        // Quality starts at 0 so the pick below is a change; tap returns the row so its text can
        // still be checked after the dialog closes.
        SettingItem quality = tap(root, theme.getString(546));
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.uc_custom_dialog_content_listview);
        // Row index 3 is stored as quality 4, while the row's label is entry 3 of string array 21,
        // so the stored value is not the row index for this choice.
        list.performItemClick(null, 3, 0);
        idle();
        assertEquals(4, settings.getImageQuality());
        assertTrue(quality.toString().contains(theme.getStringArray(21)[3]));

        // Download page, then its folder page: picking the folder saves and creates it.
        settings.setDownloadDefaultPath("/elsewhere");
        // The path is set to something else first, so the later equality with the storage
        // manager's default path shows that the folder row wrote it.
        tap(root, theme.getString(573));
        SettingScreenPageView download = page();
        assertEquals(theme.getString(573), download.getSettingGroup().getTitle());
        tap(download, theme.getString(574));
        SettingScreenPageView folders = page();
        // Picking this row saves the storage manager's default path and creates that directory,
        // which works here because setUp marked external storage as mounted.
        tap(folders, theme.getString(577));
        String path = StorageManager.getInstance().getDefaultPath();
        assertEquals(path, settings.getDownloadDefaultPath());
        assertTrue(new File(path).isDirectory());

        // Back pops one page at a time; the folder row then names the folder picked.
        back(folders);
        assertSame(download, page());
        // The row's description is read back from its text, which shows the download page
        // refreshed the folder row after the child page closed.
        assertEquals(theme.getString(577), subtitle(download, theme.getString(574)));
        back(download);
        assertSame(root, page());
        // Back on the root page closes the whole panel: the popup manager has no current view and
        // the panel drops its own reference.
        back(root);
        assertNull(AppContext.getPopupManager().getCurrentView());
        assertNull(panel.currentView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyServicePageShowsItsRowsAndItsSwitchesWriteThrough() {
        SettingScreenPageView root = page();
        // Native graphics mode makes draw() rasterize for real, so a row that fails while painting
        // fails the test; the root page is drawn once before any navigation.
        draw(root);
        // Each id is both a root row's title and the title of the page it opens; 571 also holds
        // the nested page 582, and 586 holds the switch 533.
        int[] ids = { 566, 571, 573, 586 };
        for (int i = 0; i < ids.length; i++) {
            tap(root, theme.getString(ids[i]));
            assertEquals(theme.getString(ids[i]), page().getSettingGroup().getTitle());
            // Drawn as the screen draws it: a row without its words throws.
            draw(page());
            // The nested page needs its own back before the back at the end of the loop; without
            // it, that back would land on page 571 instead of the root.
            if (ids[i] == 571) {
                tap(page(), theme.getString(582));
                assertEquals(theme.getString(582), page().getSettingGroup().getTitle());
                draw(page());
                back(page());
            }
            if (ids[i] == 586) {
                // Reading the switch before tapping lets the check pass from either stored value:
                // one tap must flip it.
                boolean before = settings.getShowmostvisited();
                tap(page(), theme.getString(533));
                assertEquals(!before, settings.getShowmostvisited());
            }
            // One back per level must return the very same root instance, not a rebuilt page.
            back(page());
            assertSame(root, page());
        }
    }

    @Test
    public void clearRecordsClearsTickedKindsAndKeepsTheMask() {
        // One history entry is added so the clear has something to remove.
        HistoryManager history = HistoryManager.getInstance();
        history.addHistory("a", "http://a.test/", null);
        // Mask 0 means nothing is ticked, so only the row clicked below is set.
        settings.setClearOptionFlag(0);
        tap(page(), theme.getString(569));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.uc_custom_dialog_content_listview);
        // Ticking row 4 sets bit 4, so the stored mask becomes 1 << 4 = 16, and that row's kind is
        // the history cleared below.
        list.performItemClick(null, 4, 0);
        idle();
        // The right button confirms: the ticked kinds are cleared, the mask is kept, and the
        // dialog is dismissed.
        dialog.findViewById(R.id.uc_custom_dialog_right_button).performClick();
        idle();
        assertTrue(history.getHistory().isEmpty());
        assertEquals(16, settings.getClearOptionFlag());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetDropsTheStoredSettings() {
        // Value 2 is saved and reloaded first, so the later check shows that the delete removed
        // stored data and not just an unsaved change.
        settings.setSavePassword(2);
        Settings3.save();
        Settings3.getInstance().load();
        assertEquals(2, settings.getSavePassword());
        // What TabController.clearCache does for a reset to defaults.
        Settings3.deleteStored();
        // After the stored copy is deleted, load falls back to defaults; a fresh BrowserSettings
        // gives the expected default without hard-coding it.
        Settings3.getInstance().load();
        assertEquals(new BrowserSettings().getSavePassword(), settings.getSavePassword());
    }

    @Test
    public void orientationClearCacheAndPageUpDownFromTheBrowser() {
        // A page in the system WebView, whose cache the "Clear cache" row drops; its text is in the
        // large font chosen in the settings before.
        Settings3.getSettings().setFont(2);
        // Font 2 is stored before the browser starts, and the page's WebView then reports
        // TextSize.LARGER.
        Activity browser = launchOnAPage();
        MessageBus.post(MessageIds.MSG_OPEN_SETTINGS);
        idle();
        // This row empties the WebView cache and closes settings, leaving the browser view as the
        // current popup.
        tap(page(), theme.getString(568));
        WebView page = BrowserController.getInstance().getCurrentWindow().getZoomWebView();
        assertEquals(WebSettings.TextSize.LARGER, page.getSettings().getTextSize());
        assertTrue(shadowOf(page).wasClearCacheCalled());
        assertSame(BrowserController.getInstance().getBrowserView(), AppContext.getPopupManager().getCurrentView());
        // The menu's Settings item posts this (MenuDialogTest).
        MessageBus.post(MessageIds.MSG_OPEN_SETTINGS);
        idle();
        // In the orientation dialog row 1 requests landscape and row 2 portrait on the browser
        // activity; the row's text then names the choice.
        SettingItem orientation = tap(page(), theme.getString(436));
        choose(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        assertTrue(orientation.toString().contains("Landscape"));
        tap(page(), theme.getString(436));
        choose(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());

        // Display, then Page up and down: reading mode, volume keys, the buttons (their side kept).
        BrowserSettings stored = Settings3.getSettings();
        tap(page(), theme.getString(571));
        tap(page(), theme.getString(582));
        SettingGroup group = page().getSettingGroup();
        // Child 2 drives the page-up location and child 1 the volume-key flip; the titles are
        // taken from the group so they follow the current language.
        tap(page(), group.getChild(2).getTitle());
        assertEquals(2, stored.getPageUpLocation());
        tap(page(), group.getChild(2).getTitle());
        // The sign carries on or off: 2 turns into -2 when switched off, keeping the magnitude
        // that marks the buttons' side.
        assertEquals(-2, stored.getPageUpLocation());
        tap(page(), group.getChild(1).getTitle());
        // The volume switch toggles 1, 0, 1, so it ends on.
        assertEquals(1, stored.getVolumePageFilp());
        tap(page(), group.getChild(1).getTitle());
        assertEquals(0, stored.getVolumePageFilp());
        tap(page(), group.getChild(1).getTitle());
        assertEquals(1, stored.getVolumePageFilp());
        back(page());
        // Leaving and reopening the page rebuilds its switches from storage: volume 1 shows
        // checked, and location -2 shows unchecked.
        tap(page(), theme.getString(582));
        assertEquals(Boolean.TRUE, field(page().getSettingGroup().getChild(1), "checked"));
        assertEquals(Boolean.FALSE, field(page().getSettingGroup().getChild(2), "checked"));
    }

    /** The browser started by another app's link to a page, shown in the system WebView (browser mode 1). */
    private static Activity launchOnAPage() {
        // Browser mode is saved before the activity is built, so start-up sees it.
        Settings3.getSettings().setBrowserMode(1);
        Settings3.save();
        // The download service is bound and the first-run guide is marked opened before launch;
        // FirstRunGuideTest shows the guide setting this same mark when it appears.
        InProcessDownloadService.bind(RuntimeEnvironment.getApplication());
        PlatformPrefs.markFirstMarketingOpened();
        // The ACTION_VIEW intent carries the page URL, and idle() after setup runs the start-up
        // work posted to the main looper before the caller looks at windows.
        Activity browser = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.test/a.html"))).setup().get();
        idle();
        return browser;
    }

    /**
     * The page must already have a size, because Bitmap.createBitmap throws for a zero width or
     * height.
     */
    private static void draw(SettingScreenPageView page) {
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** About names the browser and its version; the Display switch slides the bar off while reading. */
    @Test
    public void aboutAndHideTheBarWhileReadingFromTheBrowser() {
        Activity browser = launchOnAPage();
        // The menu's Settings item posts this (MenuDialogTest).
        MessageBus.post(MessageIds.MSG_OPEN_SETTINGS);
        idle();
        // This row opens a dialog whose title is the same string and whose message is the browser
        // name and full version joined by one space.
        tap(page(), theme.getString(425));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(theme.getString(425), shadowOf(about).getTitle().toString());
        assertEquals(unnamed.BrowserController.browserName + " " + unnamed.BrowserController.fullVersion,
                shadowOf(about).getMessage().toString());
        // The positive button closes the dialog, so the next tap reaches the settings page again.
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Display's "Hide the toolbar while reading" on: the bar slides out while the page scrolls
        // down (the WebView's part of a drag) and back when it scrolls up.
        tap(page(), theme.getString(571));
        // This turns toolbar hiding on; the two backs leave settings so the browser view is
        // current.
        tap(page(), theme.getString(576));
        back(page());
        back(page());
        View bar = BrowserController.getInstance().getBrowserView().getControlBar();
        WebView web = BrowserController.getInstance().getCurrentWindow().getZoomWebView();
        // Traced: 100 leaves the bar at 0, 300 slides it out to minus its height, 200 brings it
        // back to 0, and 400 hides it again.
        int[] scrolls = { 100, 300, 200, 400 };
        int[] bars = { 0, -bar.getHeight(), 0, -bar.getHeight() };
        for (int i = 0; i < scrolls.length; i++)
            assertEquals(bars[i], scroll(web, scrolls[i], bar));
        // A page typed in the top bar that reports no scrolls (the own engine's help page) shows it.
        View address = BrowserController.getInstance().getBrowserView().getWebSchView();
        // A down and an up at the same point, 50 ms apart, act as a tap on the address view, which
        // opens the address dialog.
        address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        address.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 10, 0));
        idle();
        EditText text = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.address_bar_editText);
        // Enter on this address loads the page in the app's own engine, where isJucCurrent holds;
        // that page reports no scrolls, and the bar is back at 0.
        text.setText("ext:lp:lp_help");
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertTrue(BrowserController.getInstance().getCurrentWindow().isJucCurrent());
        assertEquals(0, bar.getScrollY());
        // Back on the scrolled page, the bar slides out again as it scrolls down.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full back key, down then up, returns to the WebView page, where scrolling slides the
        // bar again.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(-bar.getHeight(), scroll(web, 800, bar));
        // Switched off, it comes back at once and stays.
        MessageBus.post(MessageIds.MSG_OPEN_SETTINGS);
        idle();
        tap(page(), theme.getString(571));
        tap(page(), theme.getString(576));
        // Switched off, the bar is back at 0 at once, and a later downward scroll to 600 leaves it
        // there.
        assertFalse(settings.getHidebottombarwhenscrolling());
        assertEquals(0, bar.getScrollY());
        assertEquals(0, scroll(web, 600, bar));
    }

    /** The page scrolled to y, then the screen drawn (the bar's slide moves as it is drawn): where the bar is. */
    private static int scroll(WebView web, int y, View bar) {
        web.scrollTo(0, y);
        // idle() runs the work the scroll posted before the root view is drawn at its full size;
        // the bar's scrollY is read only after that draw.
        idle();
        View root = bar.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return bar.getScrollY();
    }

    /**
     * Clicks a row of the latest dialog's list by position and lets its handler run.
     */
    private static void choose(int row) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.uc_custom_dialog_content_listview);
        list.performItemClick(null, row, 0);
        idle();
    }

    private SettingScreenPageView page() {
        // The current popup is taken to be a settings page; any other view makes the cast throw.
        return (SettingScreenPageView) AppContext.getPopupManager().getCurrentView();
    }

    /** Taps the row with this title, as the list does: by its index in the flattened list. */
    private static SettingItem tap(SettingScreenPageView page, String title) {
        // index counts rows as the list shows them: each group child takes one, and a header's
        // children follow it. For [A, header H with x and y, B], A is 0, H 1, x 2, y 3 and B 4.
        int index = 0;
        SettingGroup group = page.getSettingGroup();
        for (int i = 0; i < group.getChildCount(); i++) {
            SettingItem item = group.getChild(i);
            if (title.equals(item.getTitle())) {
                return click(page, index, item);
            }
            index++;
            if (item instanceof SettingHeaderGroup) {
                SettingHeaderGroup header = (SettingHeaderGroup) item;
                for (int j = 0; j < header.getChildCount(); j++, index++) {
                    if (title.equals(header.getChild(j).getTitle())) {
                        return click(page, index, header.getChild(j));
                    }
                }
            }
        }
        // Only one level of headers is searched; a missing title fails the test and names that
        // title.
        throw new AssertionError("no row " + title);
    }

    private static SettingItem click(SettingScreenPageView page, int index, SettingItem item) {
        // Calls the controller's click handler directly, without the ListView, so the index must
        // match the flattened order tap computed.
        controller(page).onItemClick2(index);
        idle();
        return item;
    }

    private static String subtitle(SettingScreenPageView page, String title) {
        String s = find(page.getSettingGroup(), title).toString();
        // Returns the text between the first ", " and the last character of the row's toString.
        return s.substring(s.indexOf(", ") + 2, s.length() - 1);
    }

    /**
     * Searches only the group's direct children, not rows inside headers as tap does.
     */
    private static SettingItem find(SettingGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (title.equals(group.getChild(i).getTitle())) {
                return group.getChild(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void back(SettingScreenPageView page) {
        // Only a back key-down is sent, to the page's SettingScreen found by reflection; the tests
        // expect this to pop exactly one page.
        SettingScreen screen = (SettingScreen) field(page, "settingScreen");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static SettingListController controller(SettingScreenPageView page) {
        // The controller sits two private fields deep: page, then settingScreen, then
        // listController.
        return (SettingListController) field(field(page, "settingScreen"), "listController");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found; any reflection failure becomes an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds and runs every task posted or due within
        // that time, so delayed handlers finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }
}
