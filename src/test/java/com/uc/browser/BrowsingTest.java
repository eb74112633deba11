package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.configserver.ConfigServer;

import unnamed.AppContext;
import unnamed.ClipboardMessageHandler;
import unnamed.ContextMenuDialog;
import unnamed.MessageIds;
import unnamed.SearchManager;
import unnamed.Settings3;

/**
 * The top bar's address and search parts, the search dialog and its engine switch; the
 * long-press menu of a system WebView page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private static final String PAGE = "http://127.0.0.1:9/a.html";

    private ActivityBrowser activity;
    private BrowserController hub;

    private void launch(Intent intent) {
        activity = launchBrowser(intent);
        hub = BrowserController.getInstance();
    }

    /**
     * ActivityBrowser as its host starts it for a returning user who chose the system WebView mode
     * (its pages take their address at once), with the download service bound.
     */
    static ActivityBrowser launchBrowser(Intent intent) {
        PlatformPrefs.markFirstMarketingOpened();
        Settings3.getSettings().setBrowserMode(1);
        Settings3.save();
        InProcessDownloadService.bind(RuntimeEnvironment.getApplication());
        ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A tap on the bar as the screen shows it (drawn first, as a device does before any touch). */
    static void tap(View bar, float x) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        shown();
    }

    /** Lets a dialog's show animation end, as before a user types. */
    static void shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void enter(android.app.Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The dialogs close after their hide animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The address part opens the address dialog, whose Enter opens the page once; the search part searches. */
    @Test
    public void topBarOpensTheAddressAndSearchDialogs() {
        launch(new Intent(Intent.ACTION_MAIN));
        final int[] opened = new int[1];
        new AppContext() {
            {
                registerMessage(MessageIds.OPEN_URL);
            }

            @Override
            public void handleMessage(Message msg) {
                opened[0]++;
            }
        };
        View bar = hub.getBrowserView().getWebSchView();
        tap(bar, 20);
        AddressSearchDialog address = (AddressSearchDialog) ShadowDialog.getLatestDialog();
        assertTrue(address.isShowing());
        ((EditText) address.findViewById(R.id.address_bar_editText)).setText(PAGE);
        enter(address);
        assertEquals(PAGE, hub.getCurrentWindow().getCurrentUrl());
        assertEquals(1, opened[0]);
        assertFalse(address.isShowing());

        // A store link, tapped on the page or typed, opens the store app once; the page stays.
        WebView page = hub.getCurrentWindow().getZoomWebView();
        String play = "https://play.google.com/store/apps/details?id=org.example.maps";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, play);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(play, shadowOf(activity).getNextStartedActivity().getDataString());
        tap(bar, 20);
        address = (AddressSearchDialog) ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.address_bar_editText)).setText("market://details?id=org.example.reader");
        enter(address);
        assertEquals("market://details?id=org.example.reader", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(PAGE, hub.getCurrentWindow().getCurrentUrl());

        tap(bar, bar.getWidth() - 5);
        SearchDialog search = (SearchDialog) ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        search.editText.setText("weather");
        search.findViewById(R.id.search_input_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SearchManager.getInstance().buildSearchUrl("weather"), hub.getCurrentWindow().getCurrentUrl());
        assertFalse(search.isShowing());
    }

    /** The open menu's own bar opens the address dialog, and the menu goes away under it. */
    @Test
    public void menuBarOpensTheAddressDialogAndClosesTheMenu() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shown();
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        assertFalse(menu.isHidden());
        tap(menu.inputUrlLayout, 20);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddressSearchDialog);
        assertTrue(menu.isHidden());
    }

    /** A page that asks for the location gets an answer only from the user, for that request. */
    @Test
    public void aPagesLocationRequestWaitsForTheUsersAnswer() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
        WebView page = hub.getCurrentWindow().getZoomWebView();
        final StringBuilder answers = new StringBuilder();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.append(origin).append(allow ? " allowed" : " refused").append(retain ? " for good;" : ";");
            }
        };
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:9", callback);
        shown();
        assertEquals("", answers.toString());
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1:9 wants to know your location",
                ((TextView) question.findViewById(R.id.uc_custom_dialog_content_text)).getText().toString());
        question.findViewById(R.id.uc_custom_dialog_left_button).performClick();
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:9", callback);
        shown();
        ShadowDialog.getLatestDialog().findViewById(R.id.uc_custom_dialog_right_button).performClick();
        assertEquals("http://127.0.0.1:9 refused;http://127.0.0.1:9 allowed;", answers.toString());
    }

    /** An empty address or search closes its dialog and opens nothing. */
    @Test
    public void emptyInputClosesTheDialogs() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
        hub.showAddressDialog(null);
        shown();
        AddressSearchDialog address = (AddressSearchDialog) ShadowDialog.getLatestDialog();
        enter(address);
        assertFalse(address.isShowing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        shown();
        SearchDialog search = (SearchDialog) ShadowDialog.getLatestDialog();
        search.findViewById(R.id.search_input_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(search.isShowing());
        assertEquals(PAGE, hub.getCurrentWindow().getCurrentUrl());
    }

    /** With two engines (as the config reply brings them), the one picked in the list searches. */
    @Test
    public void theEnginePickedInTheListSearches() {
        launch(new Intent(Intent.ACTION_MAIN));
        SearchManager.getInstance().updateEngines(ConfigServer.engines(
                "Alpha", "http://127.0.0.1:9/Alpha?q=%s", "Beta", "http://127.0.0.1:9/Beta?q=%s"));

        hub.showSearchDialog(null, false);
        shown();
        SearchDialog search = (SearchDialog) ShadowDialog.getLatestDialog();
        search.findViewById(R.id.search_engine_icon_layout).performClick();
        assertEquals(View.VISIBLE, search.engineList.getVisibility());
        ((View) search.engineItems.get(1)).performClick();
        assertEquals(View.GONE, search.engineList.getVisibility());
        search.editText.setText("cats");
        enter(search);
        assertEquals("http://127.0.0.1:9/Beta?q=cats", hub.getCurrentWindow().getCurrentUrl());
    }

    private ContextMenuDialog longPress(WebViewZoom page, int type, String extra) {
        shadowOf((WebView) page).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // The WebView's own long press reaches the listener the window registered.
        assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
        shadowOf(Looper.getMainLooper()).idle();
        return (ContextMenuDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(ContextMenuDialog menu, int id) {
        for (int i = 0; i < menu.listView.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.listView.getAdapter().getItem(i)).getItemId() == id) {
                shadowOf(menu.listView).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + id);
    }

    private static void assertNoTwins(ContextMenuDialog menu) {
        java.util.HashSet titles = new java.util.HashSet();
        for (int i = 0; i < menu.listView.getAdapter().getCount(); i++)
            assertTrue(titles.add(((MenuItem) menu.listView.getAdapter().getItem(i)).getTitle().toString()));
    }

    /** The WebView keeps the message its focus node's address is asked with, for the test to answer. */
    @Implements(WebView.class)
    public static class FocusNodeWebView extends ShadowWebView {
        static Message request;

        @Implementation
        protected void requestFocusNodeHref(Message message) {
            request = message;
        }
    }

    /** A link's menu opens it in a window behind and copies it; a blank spot's menu names the page. */
    @Test
    @Config(shadows = FocusNodeWebView.class)
    public void longPressMenuActsOnTheLinkOrThePage() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
        WindowUCWeb window = hub.getCurrentWindow();
        WebViewZoom page = window.getZoomWebView();
        ContextMenuDialog menu = longPress(page, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:9/b.html");
        assertTrue(menu.isShowing());
        assertNoTwins(menu);
        choose(menu, 655369);
        assertFalse(menu.isShowing());
        assertEquals(2, hub.getWindowList().getWindowCount());
        assertSame(window, hub.getCurrentWindow());
        assertEquals("http://127.0.0.1:9/b.html", hub.getWindowList().getWindow(1).getCurrentUrl());

        choose(longPress(page, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:9/c.html"), 655363);
        assertEquals("http://127.0.0.1:9/c.html", ClipboardMessageHandler.getSystemClipboardText().toString());
        // "Select text" starts the page's text selection.
        choose(longPress(page, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1:9/c.html"), 655373);
        assertTrue(page.isSelectCopy());

        // An image link: its items read apart, and "Copy address" copies what the hit test hands
        // over there, the image's address.
        menu = longPress(page, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "http://127.0.0.1:9/i.png");
        assertNoTwins(menu);
        choose(menu, 655366);
        assertEquals("http://127.0.0.1:9/i.png", ClipboardMessageHandler.getSystemClipboardText().toString());
        // "Copy link" copies the link, as the WebView answers for the pressed node.
        menu = longPress(page, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "http://127.0.0.1:9/i.png");
        FocusNodeWebView.request.getData().putString("url", "http://127.0.0.1:9/d.html");
        FocusNodeWebView.request.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        choose(menu, 655363);
        assertEquals("http://127.0.0.1:9/d.html", ClipboardMessageHandler.getSystemClipboardText().toString());

        // A blank spot: the page's own menu, select-copy hidden until asked for.
        menu = longPress(page, WebView.HitTestResult.UNKNOWN_TYPE, null);
        assertFalse(((unnamed.PopupMenuAdapter) activity.contextMenu).findItem(655371).isVisible());
        choose(menu, 655366);
        assertEquals(PAGE, ClipboardMessageHandler.getSystemClipboardText().toString());
        // A text field in the page gets no menu.
        assertFalse(longPress(page, WebView.HitTestResult.EDIT_TEXT_TYPE, null).isShowing());
    }
}
