/*
 * Drives the browser menu as a user would and checks what its items do. Setup sends the menu key
 * to the controller and keeps the dialog that results. The tests then tap the dialog's item views
 * by key. Taps either go to a catch-all AppContext, so a test sees which message each item posts,
 * or reach the controller, so a test sees settings, orientation and item state change. Every tap
 * reshows the menu first and idles the main looper after the click so queued messages are
 * delivered.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.uc.platform.DeviceInfo;

import unnamed.AppContext;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.ThemeManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {
    /** Keeps every message the bus queues. */
    static final class Recorder extends AppContext {
        final List<Message> messages = new ArrayList<Message>();

        @Override
        public boolean acceptsMessage(int id) {
            return true;
        }

        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) stores a copy, since the looper recycles the original once
            // dispatch returns and its fields would then be cleared.
            messages.add(Message.obtain(msg));
        }
    }

    private ActivityBrowser activity;
    private Recorder recorder;
    private MenuDialog menu;

    @Before
    public void setUp() {
        // The activity as ActivityBrowser.onCreate prepares it, up to the controller.
        activity = Robolectric.buildActivity(ActivityBrowser.class).get();
        com.google.android.gcm.AppUtils.appContext = activity;
        DeviceInfo.init(activity);
        ThemeManager.getInstance().attach(activity);
        AppContext.init(activity, null);
        new BrowserController(activity);
        // The menu key reaches the controller, which makes and shows the menu.
        BrowserController.getInstance().onKeyUp(KeyEvent.KEYCODE_MENU,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Idling runs the work the key handling posted, so the dialog exists and is showing before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        menu = (MenuDialog) ShadowDialog.getLatestDialog();
        assertFalse(menu.isHidden());
    }

    /** From here on only the recorder is on the bus: what the menu posts stays in it. */
    private void recordOnly() {
        AppContext.init(activity, null);
        recorder = new Recorder();
    }

    /**
     * Depth-first walk of the dialog's view tree that gathers every MenuItemView, including ones
     * nested inside other groups.
     */
    private static void collect(View view, List<MenuItemView> out) {
        if (view instanceof MenuItemView)
            out.add((MenuItemView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }

    /**
     * Returns the view whose item's getWidth() equals key, or null when none does; views with no
     * item are skipped.
     */
    private MenuItemView item(int key) {
        List<MenuItemView> views = new ArrayList<MenuItemView>();
        collect(menu.getWindow().getDecorView(), views);
        for (MenuItemView view : views)
            if (view.item != null && view.item.getWidth() == key)
                return view;
        return null;
    }

    /** Taps the item with a fresh menu and returns the first message it posted. */
    private Message tap(int key) {
        // Showing first gives each tap a visible menu, since the previous tap hid it.
        menu.showAt(0);
        assertFalse(menu.isHidden());
        MenuItemView view = item(key);
        assertNotNull("menu item " + key, view);
        // Idling before clearing drops whatever the showing posted, so only the click's messages
        // are returned.
        shadowOf(Looper.getMainLooper()).idle();
        if (recorder != null)
            recorder.messages.clear();
        assertTrue(view.performClick());
        assertTrue(menu.isHidden());
        shadowOf(Looper.getMainLooper()).idle();
        // null either when recordOnly was not called or when the tap posted nothing.
        return recorder == null || recorder.messages.isEmpty() ? null : recorder.messages.get(0);
    }

    /** Page 1 and page 2 items each post their own message to the controller. */
    @Test
    public void eachItemPostsItsMessage() {
        // Only this test records; in the others taps reach the controller.
        recordOnly();
        // Pairs of item key and the message id its tap must post.
        int[][] expected = {
                { 481, MessageIds.MSG_TOGGLE_IMAGE_MODE }, { 631, MessageIds.MSG_TOGGLE_PC_VIEW },
                { 434, MessageIds.MSG_OPEN_SETTINGS }, { 377, MessageIds.OPEN_HISTORY },
                { 429, MessageIds.MSG_OPEN_DOWNLOADS }, { 630, MessageIds.MSG_OPEN_MY_PAGE },
                { 445, MessageIds.MSG_LOCK_SCREEN }, { 431, MessageIds.MSG_FACEBOOK_PUSH_SETTINGS },
                { 465, MessageIds.MSG_ENABLE_NIGHT_MODE } };
        for (int i = 0; i < expected.length; i++) {
            Message msg = tap(expected[i][0]);
            assertNotNull("item " + expected[i][0], msg);
            assertEquals("item " + expected[i][0], expected[i][1], msg.what);
        }

        // Full screen carries the state to switch to.
        boolean full = Settings3.getSettings().getFullScreen();
        // The state is read before the tap because the message carries the opposite: 0 when full
        // screen is on, 1 when off.
        Message msg = tap(365);
        assertEquals(MessageIds.MSG_SET_FULL_SCREEN, msg.what);
        assertEquals(Integer.valueOf(full ? 0 : 1), msg.obj);

        msg = tap(447);
        assertEquals(MessageIds.MSG_LOAD_URL, msg.what);
        assertEquals("ext:trafficstatpage", msg.obj);
    }

    /** Lock screen holds the orientation the screen has now, kept in the setting; tapped again, the system's. */
    @Test
    @Config(qualifiers = "land")
    public void lockScreenHoldsTheOrientationShownNow() {
        // The land qualifier starts the test in landscape, so the first tap locks to landscape and
        // stores 1, and the second releases to unspecified and stores 0.
        tap(445);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1, Settings3.getScreenOrientation());
        tap(445);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(0, Settings3.getScreenOrientation());
    }

    /** The controller acts on the toggles, and the menu shows the new state when shown again. */
    @Test
    public void togglesComeBackAsItemState() {
        int[] keys = { 465, 481, 631 };
        for (int i = 0; i < keys.length; i++) {
            menu.showAt(0);
            // Each toggle is tapped twice and so ends where it began; the final night-mode check
            // confirms that.
            boolean before = item(keys[i]).item.isVisible();
            tap(keys[i]);
            menu.showAt(0);
            assertEquals("item " + keys[i], !before, item(keys[i]).item.isVisible());
            tap(keys[i]);
            menu.showAt(0);
            assertEquals("item " + keys[i], before, item(keys[i]).item.isVisible());
            // Closes the menu shown for the last check before the next key starts.
            menu.dismissMenu();
        }
        assertFalse(ThemeManager.isNightMode());
    }
}
