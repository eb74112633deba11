/*
 * Robolectric tests that build the browser activity, open its menu, pages and dialogs, draw views
 * into bitmaps with native graphics, and check text layout and pixel colours. setUp binds the
 * in-process download service, marks external storage mounted and sets the first-marketing
 * preference before the activity is built. Helpers find a view by its text, walk up to a clickable
 * ancestor and click it, then advance the main looper. Checks either count pixels of one exact
 * colour or count pixels whose luminance falls below a threshold. darkPixels is also called from
 * the startup tests.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.download.view.DownloadTabLayout;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;
import com.uc.setting.SettingScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.fileserver.FileServer;
import unnamed.AppContext;
import unnamed.ThemeManager;

/**
 * The screens' words as they are drawn: the menu's item labels inside their cells, the settings
 * rows' titles and the title bar's text on its bar, the download page over the main view with its
 * edit list at the top and its image buttons showing a word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLabelsTest {
    /**
     * Built fresh in setUp before each test, so every test starts from a newly created activity.
     */
    private ActivityBrowser activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        InProcessDownloadService.bind(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlatformPrefs.markFirstMarketingOpened();
        // setup() takes the activity through create, start and resume; the idle after it runs the
        // messages those steps post.
        activity = Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
    }

    private MenuDialog menu() {
        // Both the down and the up event are sent, then the looper is idled so the dialog exists;
        // the latest dialog is then cast, so it must be the menu.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        return (MenuDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuLabelsFitTheirCellsAndSettingsRowsDrawTheirTitles() {
        MenuDialog menu = menu();
        List<View> items = new ArrayList<View>();
        collect(menu.getWindow().getDecorView(), MenuItemView.class, items);
        assertTrue(items.size() > 8);
        for (View item : items) {
            TextView title = (TextView) item.findViewById(R.id.menu_item_text);
            // getBottom is in the title's parent's coordinates, which match the item's own only
            // when the title is a direct child of it.
            assertTrue(title.getText() + " below its cell", title.getBottom() <= item.getHeight());
            assertTrue(title.getCurrentTextColor() != Color.TRANSPARENT);
            // Each label reads whole: no word cut or broken across its lines.
            Layout lines = title.getLayout();
            int last = lines.getLineCount() - 1;
            // The last line's end minus its elided characters must equal the text length: for a
            // 12-character label ending at 12 with 3 characters ellipsized, 12 - 3 = 9 fails.
            assertEquals(title.getText() + " cut", title.length(), lines.getLineEnd(last) - lines.getEllipsisCount(last));
            // Every line but the last must end in a space, so each break falls between words; a
            // break inside a word fails.
            for (int i = 0; i < last; i++)
                assertEquals(title.getText() + " broken", ' ', title.getText().charAt(lines.getLineEnd(i) - 1));
        }
        // Out of full screen the full-screen item does not offer to leave it.
        assertNotNull(LaunchedBrowser.find(menu.getWindow().getDecorView(), "Full screen"));

        // click() walks up from the matched text to the first clickable ancestor before clicking
        // it.
        click(menu.getWindow().getDecorView(), ThemeManager.getInstance().getString(434));
        View page = AppContext.getPopupManager().getCurrentView();
        List<View> screens = new ArrayList<View>();
        collect(page, SettingScreen.class, screens);
        // Only the first visible match is drawn, in its own coordinates, with the list's top at 0.
        Bitmap rows = draw(screens.get(0));
        // The first row below the "General" header: its title is drawn in the title colour.
        int rowTop = ThemeManager.getInstance().getDimension(R.dimen.setting_listview_padding_top) + 40;
        // The band runs from rowTop to rowTop + 50 across the left half; with a top padding of 10
        // that is rows 50 to 99, and it needs more than 20 pixels exactly in the colour.
        assertTrue(count(rows, 0, rowTop, rows.getWidth() / 2, rowTop + 50, ThemeManager.getColor(24)) > 20);
        // The title bar's text is white on the bar's own dark colour, not on a light patch.
        TextView titleText = (TextView) ((ViewGroup) page.findViewById(R.array.country_codes)).getChildAt(0);
        Bitmap bar = draw(titleText.getRootView());
        int[] at = new int[2];
        titleText.getLocationInWindow(at);
        // The sample is 2 px in from the text view's right edge and 2 px down, taken from a
        // drawing of the whole root so that whatever lies under the text counts.
        assertTrue(luminance(bar.getPixel(at[0] + titleText.getWidth() - 2, at[1] + 2)) < 160);
    }

    @Test
    public void downloadPageCoversTheMainViewAndItsEditBarShowsWords() throws Exception {
        // The server gives the task a three-byte file to fetch locally.
        FileServer server = FileServer.start();
        server.put("/a.txt", new byte[] {1, 2, 3});
        unnamed.BrowserController.startDownloadTask(new String[] {server.getUrl("/a.txt"), null, null, "a.txt",
                "down:lnk", null, null, null, null, null, null}, 1, (byte) 0, 3);
        idle();
        ((TextView) LaunchedBrowser.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ThemeManager.getInstance().getString(207)))
                .performClick();
        // Polls at most 50 times at 100 ms, about five seconds, and stops as soon as any completed
        // task is listed; nothing fails here if none completes.
        for (int i = 0; i < 50 && unnamed.DownloadManagerPage.getInstance().getTaskService().getCompletedTasks().isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        server.stop();
        click(menu().getWindow().getDecorView(), ThemeManager.getInstance().getString(429));
        DownloadTabLayout downloads = (DownloadTabLayout) AppContext.getPopupManager().getCurrentView();
        // The page's top is its own colour, not the browser's top bar behind it.
        Bitmap screen = draw(downloads.getRootView());
        // Sampled at the middle of row 2 of the whole root's drawing, so anything drawn over the
        // page's top would show.
        assertEquals(ThemeManager.getColor(87), screen.getPixel(screen.getWidth() / 2, 2));

        click(downloads, activity.getString(R.string.download_tab_finished));
        ListView list = null;
        List<View> lists = new ArrayList<View>();
        collect(downloads, ListView.class, lists);
        // Only visible lists are collected; of those with this id and at least one item, the last
        // one found is kept.
        for (View view : lists) {
            if (view.getId() == R.id.download_layout_listview && ((ListView) view).getCount() > 0)
                list = (ListView) view;
        }
        assertNotNull(list);
        // The listener is called directly with position 0 and id 0 rather than through touch
        // events.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        View editList = ((View) list.getParent().getParent()).findViewById(R.id.download_edit_layout_listview);
        assertEquals(View.VISIBLE, editList.getVisibility());
        // Top 0 is measured within its parent, which puts the edit list at the parent's top.
        assertEquals(0, editList.getTop());
        // The edit bar's delete image carries its word: black or white text on its placeholder.
        View delete = ((View) editList.getParent()).findViewById(R.id.download_edit_layout_bottom_delete_image);
        Bitmap button = draw(delete);
        // Both counts use exact colour matches, so anti-aliased edge pixels add nothing.
        assertTrue(count(button, 0, 0, button.getWidth(), button.getHeight(), Color.WHITE)
                + count(button, 0, 0, button.getWidth(), button.getHeight(), Color.BLACK) > 10);
    }

    /** The address dialog's Go button and the search dialog's search button show their word, which follows the input. */
    @Test
    public void dialogButtonsShowTheirWord() {
        // A tap 20 px from the left of the bar opens the address dialog; one 5 px from its right
        // edge opens the search dialog.
        View bar = BrowserController.getInstance().getBrowserView().getWebSchView();
        BrowsingTest.tap(bar, 20);
        AddressSearchDialog address = (AddressSearchDialog) ShadowDialog.getLatestDialog();
        View go = address.findViewById(R.id.address_input_state);
        int unedited = darkPixels(go);
        assertTrue(unedited > 10);
        ((TextView) address.findViewById(R.id.address_bar_editText)).setText("127.0.0.1");
        int edited = darkPixels(go);
        // The count must change once text is entered, showing that the button's word follows the
        // input.
        assertTrue(edited > 10 && edited != unedited);
        address.dismiss();
        idle();
        BrowsingTest.tap(bar, bar.getWidth() - 5);
        assertTrue(darkPixels(ShadowDialog.getLatestDialog().findViewById(R.id.search_input_cancle)) > 10);
    }

    /** Text-dark pixels of the screen within the view's bounds. */
    static int darkPixels(View view) {
        // The whole root is drawn and the view's rectangle is read in window coordinates, so
        // parents' backgrounds under the view are included; getPixel throws if that rectangle
        // passes the bitmap's edge.
        Bitmap screen = draw(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int n = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++)
            for (int x = at[0]; x < at[0] + view.getWidth(); x++)
                if (luminance(screen.getPixel(x, y)) < 100)
                    n++;
        return n;
    }

    private static void idle() {
        // Five rounds of 200 ms advance the fake clock one second in all; messages delayed from
        // inside an earlier round can still run in a later one.
        for (int i = 0; i < 5; i++)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private static Bitmap draw(View view) {
        // Uses the view's laid-out size, so the view must have a width and height above zero, or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
        int n = 0;
        // Right and bottom are clamped to the bitmap; left and top are not.
        for (int y = top; y < Math.min(bottom, bitmap.getHeight()); y++)
            for (int x = left; x < Math.min(right, bitmap.getWidth()); x++)
                if (bitmap.getPixel(x, y) == color)
                    n++;
        return n;
    }

    private static int luminance(int color) {
        // The weights 299, 587 and 114 sum to 1000, so the result stays in 0 to 255: white gives
        // 255 and pure red (255, 0, 0) gives 76.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        // Only the view's own visibility is checked, and recursion goes on into hidden groups, so
        // a visible child of a hidden parent is still collected.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE)
            out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), type, out);
    }

    /** Taps the view that holds the text (or its nearest clickable parent). */
    private static void click(View root, String text) {
        View view = LaunchedBrowser.find(root, text);
        assertNotNull(text, view);
        // Climbs parent by parent until a view is clickable; the text view itself is used when it
        // is clickable.
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }
}
