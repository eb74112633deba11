/*
 * Checks address-bar suggestions at two levels: UrlSuggestAdapter called directly, and the whole
 * browser driven through the top bar's AddressSearchDialog. addresses() filters rows by UrlItem
 * type. The tests use type 12 for typed history, 8 for domain completions, 7 for server answers, 2
 * for visited pages and 101 for the closing query row. A local SuggestServer answers association
 * queries, and tearDown stops it and clears the static StatsConfig fields.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.os.Looper;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.suggestserver.SuggestServer;
import unnamed.HistoryManager;
import unnamed.StatsConfig;
import unnamed.ThemeManager;
import unnamed.UrlItem;

/** What the address bar offers under a typed query. */
@RunWith(RobolectricTestRunner.class)
public class UrlSuggestAdapterTest {
    private SuggestServer server;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static app context is set again in each test because each test gets a fresh
        // activity.
        com.google.android.gcm.AppUtils.appContext = activity;
        DeviceInfo.init(activity);
        ThemeManager.getInstance().attach(activity);
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
        // These StatsConfig fields are static and would otherwise carry the server's URL into
        // later tests.
        StatsConfig.associationUrl = null;
        StatsConfig.associationCount = 0;
    }

    /**
     * Addresses of the rows of one type, in adapter order, or an empty list if no row matches.
     */
    private static List<String> addresses(UrlSuggestAdapter adapter, int type) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            UrlItem item = (UrlItem) adapter.getItem(i);
            if (item.getType() == type)
                out.add(item.getUrlAddress());
        }
        return out;
    }

    /** Typed history and domain completions come first; the query itself closes the list. */
    @Test
    public void historyCompletionsAndTheQueryItself() {
        HistoryManager.getInstance().addInputUrl("weather today");
        UrlSuggestAdapter adapter = new UrlSuggestAdapter();
        // Mixed-case input; the query row comes back lowercased as "wea".
        adapter.updateSuggestions("Wea");

        assertTrue(addresses(adapter, 12).contains("weather today"));
        assertTrue(addresses(adapter, 8).contains("wea.com"));
        UrlItem last = (UrlItem) adapter.getItem(adapter.getCount() - 1);
        // The last row is the query itself, type 101.
        assertEquals(101, last.getType());
        assertEquals("wea", last.getUrlAddress());

        // An empty query clears every row, the query row included.
        adapter.updateSuggestions("");
        assertEquals(0, adapter.getCount());
    }

    /** With an association server configured, its answers arrive later as type-7 rows. */
    @Test
    public void serverSuggestionsArriveAsTypedRows() throws Exception {
        server = SuggestServer.start(new String[] { "weather radar", "wear", "news" });
        StatsConfig.associationUrl = server.associationUrl();
        StatsConfig.associationCount = 5;
        UrlSuggestAdapter adapter = new UrlSuggestAdapter();
        adapter.updateSuggestions("wea");

        // Server answers arrive asynchronously. Each round waits 50 ms and then runs pending
        // main-looper tasks, for up to 100 rounds (about 5 s) or until a type-7 row appears.
        for (int i = 0; i < 100 && addresses(adapter, 7).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One updateSuggestions call sends one query; on failure the message lists the queries
        // that were sent.
        assertEquals(server.queries().toString(), 1, server.queries().size());
        assertEquals("wea", server.queries().get(0));
        List<String> typed = addresses(adapter, 7);
        assertTrue(typed.toString(), typed.contains("weather radar"));
        assertTrue(typed.contains("wear"));
        // Server rows come before the query row, which stays last.
        assertEquals(101, ((UrlItem) adapter.getItem(adapter.getCount() - 1)).getType());
    }

    /** Launches the browser, taps the top bar's address part and enters the address. */
    private static AddressSearchDialog enterFromTopBar(String url) {
        BrowsingTest.launchBrowser(new Intent(Intent.ACTION_MAIN));
        // A tap 20 pixels down the top bar opens the address dialog, fetched next as the latest
        // dialog shown.
        BrowsingTest.tap(BrowserController.getInstance().getBrowserView().getWebSchView(), 20);
        AddressSearchDialog dialog = (AddressSearchDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.address_bar_editText)).setText(url);
        // Submits the typed address from the dialog.
        BrowsingTest.enter(dialog);
        return dialog;
    }

    /** From the top bar: an address typed once comes back as a row under its start; the row opens it. */
    @Test
    public void typedAddressComesBackAsARowThatOpensIt() {
        // Two different addresses are entered, so the later query "one.h" must pick out the older
        // one.
        AddressSearchDialog dialog = enterFromTopBar("http://127.0.0.1:9/one.html");
        BrowserController hub = BrowserController.getInstance();
        View bar = hub.getBrowserView().getWebSchView();
        EditText field = (EditText) dialog.findViewById(R.id.address_bar_editText);
        // Tapping the bar again shows the same dialog object, so field can be used across the
        // taps.
        BrowsingTest.tap(bar, 20);
        field.setText("http://127.0.0.1:9/two.html");
        BrowsingTest.enter(dialog);
        assertEquals("http://127.0.0.1:9/two.html", hub.getCurrentWindow().getCurrentUrl());

        BrowsingTest.tap(bar, 20);
        field.setText("one.h");
        ListView list = (ListView) dialog.findViewById(R.id.address_input_list);
        assertEquals("127.0.0.1:9/one.html", ((UrlItem) list.getItemAtPosition(0)).getUrlAddress());
        shadowOf(list).performItemClick(0);
        // A second of looper time lets the item click close the dialog and load the address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1:9/one.html", hub.getCurrentWindow().getCurrentUrl());
    }

    /** What the system WebView tells its clients once the current page is in: its title, then 100%. */
    private static WebView loaded(BrowserController hub) {
        // Robolectric's shadow of the current window's WebView exposes the clients the browser set
        // on it.
        WebView page = hub.getCurrentWindow().getZoomWebView();
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Page");
        // Progress 100 marks the page as finished, which is when it becomes a history row.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Pages the system WebView finished (a typed address, a link in it) come back as history rows. */
    @Test
    public void visitedPagesComeBackAsHistoryRows() {
        AddressSearchDialog dialog = enterFromTopBar("http://127.0.0.1:9/alpha.html");
        BrowserController hub = BrowserController.getInstance();
        WebView page = loaded(hub);
        // A link tapped in the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:9/beta.html");
        // Lets the browser act on the link before the new page is reported as loaded.
        shadowOf(Looper.getMainLooper()).idle();
        loaded(hub);

        BrowsingTest.tap(hub.getBrowserView().getWebSchView(), 20);
        EditText field = (EditText) dialog.findViewById(R.id.address_bar_editText);
        field.setText("beta");
        // Visited pages are type-2 rows holding the full address, scheme included.
        assertTrue(addresses(dialog.suggestionAdapter, 2).contains("http://127.0.0.1:9/beta.html"));
        field.setText("alp");
        // The first page is still in history after the second has loaded.
        assertTrue(addresses(dialog.suggestionAdapter, 2).contains("http://127.0.0.1:9/alpha.html"));
    }
}
