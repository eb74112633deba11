package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.DriftEditTextForRelativeLayout;
import com.uc.browser.WebViewJUC;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import stub.configserver.ConfigServer;
import stub.fileserver.FileServer;
import stub.pageserver.PageServer;

/**
 * A page asked for in an engine window is fetched through the page server from its address
 * and read into records (title, link); the cookie the server sets comes back with the next request.
 * From the screen: the page is drawn with its image, its select, fields (input box) and form (the
 * save-password prompt) work by taps, a selected word is copied, a link to an anchor scrolls; the
 * help page and the error page come up for typed addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class EnginePageServerTest {
    private static final String FORM = "<html><head><title>Form page</title></head><body><p>Some text</p>"
            + "<img src=\"/red.png\" alt=\"red\"/><form action=\"/login\" method=\"post\"><input name=\"user\"/>"
            + "<input type=\"password\" name=\"pass\"/><select name=\"color\"><option value=\"g\" selected>Green"
            + "<option value=\"r\">Red</select><input type=\"hidden\" name=\"h\" value=\"1\"/>"
            + "<input type=\"submit\" value=\"Login\"/></form></body></html>";

    private PageServer server;
    private FileServer site;

    @Before
    public void setUp() throws Exception {
        server = PageServer.start();
        site = FileServer.start();
    }

    @After
    public void tearDown() {
        HostStore.getInstance().clear();
        server.stop();
        site.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownEnginePageWorksFromTheScreen() throws Exception {
        Bitmap red = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        site.put("/red.png", png.toByteArray());
        site.put("/form.html", FORM.getBytes("UTF-8"));
        site.setCookies("/form.html", "lang=fr; Path=/", "basket=3apples; Path=/");
        String play = "https://play.google.com/store/apps/details?id=org.example.maps";
        site.put("/login", ("<html><head><title>Welcome</title></head><body><a href=\"" + play + "\">Maps</a> "
                + "<a href=\"#end\">Down</a>" + lines(40)
                + "<a name=\"end\">End</a></body></html>").getBytes("UTF-8"));
        Settings3.getSettings().setDestServer(server.getAddress());
        // "ask" chosen in the settings before.
        Settings3.getSettings().setSavePassword(1);
        // started from another app's link, to a site by its host name.
        ActivityBrowser activity = launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(site.getSiteUrl("/form.html"))));
        PageRequest page = waitForTitle("Form page");
        // a VIEW address comes through the page server, as links and forms do; the engine's
        // placeholder page before it is no referrer.
        assertEquals("url=" + URLEncoder.encode(site.getSiteUrl("/form.html"), "UTF-8"), server.getBodies().get(0));
        WebViewJUC view = find(activity.getWindow().getDecorView(), WebViewJUC.class);
        // the text and the image are drawn.
        waitUntil(page, "image");
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int[] image = box(page, "red");
        assertEquals(Color.RED, shot.getPixel(image[0] + 5, image[1] + view.getTopOffset() + 5));
        assertTrue(hasInk(shot, box(page, "Some "), view.getTopOffset()));

        // the select's choices; Red is taken.
        tap(view, page, "Green");
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        assertNotNull(box(page, "Red"));
        // the input box over each field; a touch on the page puts its text in.
        tap(view, page, "");
        find(activity.getWindow().getDecorView(), DriftEditTextForRelativeLayout.class).setText("bob");
        tap(view, page, "Some ");
        int[] field = box(page, "bob");
        tapAt(view, field[0] + field[2] + 10, field[1] + 5);
        find(activity.getWindow().getDecorView(), DriftEditTextForRelativeLayout.class).setText("secret");
        tap(view, page, "Some ");
        // the login asks to save the password, then goes with every field.
        tap(view, page, "Login");
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ThemeManager.getInstance().getString(177), shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        page = waitForTitle("Welcome");
        String login = server.getBodies().get(server.getBodies().size() - 1);
        assertTrue(login, login.contains("user=bob&pass=secret&color=r&h=1&url="));
        // a site's page is the referrer of the next; the site's cookies, kept under its host,
        // reach it with its next page.
        assertTrue(login, login.endsWith("&ref=" + URLEncoder.encode(site.getSiteUrl("/form.html"), "UTF-8")));
        assertEquals("lang=fr;basket=3apples", site.getCookie("/login"));
        assertNotNull(HostStore.getInstance().findHost(site.getSiteUrl("/form.html")));

        // a store link opens the store app, once; a link to an anchor scrolls the page; nothing is fetched.
        int requests = server.getBodies().size();
        // the space between the two links is kept.
        assertTrue(box(page, "Down")[0] > box(page, "Maps")[0] + box(page, "Maps")[2]);
        // held, the link is not followed, and its empty menu does not stay open.
        hold(view, page, "Maps");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(view, page, "Maps");
        assertEquals(play, shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(view, page, "Down");
        waitForScroll(page);
        assertEquals(requests, server.getBodies().size());

        // typed: a store link opens the store app; the help page, then an address nothing answers
        // at: the error page.
        type("market://details?id=org.example.reader");
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(requests, server.getBodies().size());
        type("ext:lp:lp_help");
        page = waitForTitle("Help");
        // a word selected (the help page's menu, opened by a finger held on it: "Select text") goes
        // to the clipboard by the floating copy.
        hold(view, page, "Tap ");
        ContextMenuDialog menu = (ContextMenuDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.listView.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.listView.getAdapter().getItem(i)).getItemId() == 589835)
                shadowOf(menu.listView).performItemClick(i);
        }
        idle();
        waitUntil(page, "selection");
        tap(view, page, "Tap ");
        view.draw(new Canvas(shot));
        tapAt(view, field(view, "menuX") + 10, field(view, "menuY") + 10);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Tap", clip.getText().toString());
        assertFalse(HomepageTasks.getInstance().isActive());
        type("http://127.0.0.1:1/none.html");
        assertEquals("http://127.0.0.1:1/none.html", waitForTitle("Page not available").getUrl());
        // typed over the help page: a local page is no referrer either; another site gets none of
        // that site's cookies.
        assertEquals("url=" + URLEncoder.encode("http://127.0.0.1:1/none.html", "UTF-8"),
                server.getBodies().get(server.getBodies().size() - 1));
        assertEquals("", server.getCookies().get(server.getCookies().size() - 1));
        // back goes through the window's pages since the start.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForTitle("Help");
    }

    @Test
    public void pageComesThroughThePageServerAndItsCookieGoesBack() throws Exception {
        String first = site.getUrl("/");
        String next = site.getUrl("/next");
        // the link leaves out the scheme, as many pages' links do.
        site.put("/", ("<html><head><title>Stub page</title></head><body><p>Hello</p><a href=\""
                + next.substring(next.indexOf("//")) + "\">Next</a></body></html>").getBytes("UTF-8"));
        site.put("/next", "<html><head><title>Next page</title></head><body>Two</body></html>".getBytes("UTF-8"));
        site.setCookies("/", "lang=fr; Path=/; Secure; HttpOnly", "old=1; Max-Age=0");
        BrowserFrame frame = engine(server);

        frame.controller.open(first, 1);
        PageRequest page = waitForPage(frame, first, "Hello");
        assertEquals("Stub page", page.getTitle());
        assertEquals(next, findLink(page));
        assertTrue(server.getBodies().get(0).contains("url=" + URLEncoder.encode(first, "UTF-8")));
        assertEquals("", server.getCookies().get(0));

        frame.controller.open(next, 1);
        assertEquals("Next page", waitForPage(frame, next, "Two").getTitle());
        // the site's cookie goes to the server, which passes it on; the one ended at once does not.
        List<String> cookies = server.getCookies();
        assertEquals("lang=fr", cookies.get(1));
    }

    @Test
    public void formControlsSubmitTheirValuesAndTakeASavedLogin() throws Exception {
        String url = site.getUrl("/find.html");
        site.put("/find", "<html><body>Found</body></html>".getBytes("UTF-8"));
        site.put("/find.html", ("<html><body><form action=\"/find\"><input name=\"q\" value=\"a b\"/>"
                + "<textarea name=\"t\">x</textarea><select name=\"s\" multiple><option selected>One<option>Two"
                + "<option value=\"3\" selected>Three</select><button>Go</button></form></body></html>").getBytes("UTF-8"));
        BrowserFrame frame = engine(server);
        frame.controller.open(url, 1);
        PageRequest page = waitForPage(frame, url, "One");
        // a multiple select shows its first choice and sends each; a get form goes in the query.
        byte[] go = record(page, "Go");
        FormHandler.of(page, go).submit(go);
        waitForPage(frame, site.getUrl("/find?q=a+b&t=x&s=One&s=3"), "Found");
        assertTrue(server.getBodies().get(1).startsWith("url=" + URLEncoder.encode(site.getUrl("/find?q=a+b&t=x&s=One&s=3"), "UTF-8")));

        // a login saved for the page and form fills it when the page comes again.
        HostRecord saved = new HostRecord();
        saved.host = url;
        saved.path = site.getUrl("/find");
        saved.setAccess(new String[]{"q"}, new String[]{"kept"});
        HostStore.getInstance().save(saved);
        frame.controller.open(url, 1);
        assertNotNull(waitForPage(frame, url, "kept"));
    }

    @Test
    public void anchorsScrollInPlaceAndAFailedLoadShowsTheErrorPage() throws Exception {
        String url = site.getUrl("/long.html");
        site.put("/long.html", ("<html><body>Top" + lines(60) + "<a name=\"b\">B</a> end</body></html>").getBytes("UTF-8"));
        BrowserFrame frame = engine(server);
        frame.controller.open(url, 1);
        PageRequest page = waitForPage(frame, url, "Top");
        frame.controller.open(url + "#b", 1);
        waitForScroll(page);
        assertEquals(box(page, "B")[1] - 2, page.scrollY);
        assertEquals(1, server.getBodies().size());
        // the selection runs from its first word to its last whichever handle moved.
        assertTrue(page.startSelection(2, page.scrollY + 2));
        page.moveSelection(true, 0, page.scrollY - 30);
        assertEquals("Line 59\nB", page.getSelectedText());

        // an update check that fails leaves the page; a page the server can't get is the error page.
        frame.controller.open("t:acp:", 0);
        Thread.sleep(500);
        assertEquals(page, frame.getPage());
        frame.controller.open("http://127.0.0.1:1/none.html", 1);
        assertEquals("Page not available", waitForPage(frame, "http://127.0.0.1:1/none.html", null).getTitle());
    }

    /**
     * The help page's "Check for updates" asks the config server; the upgrade it offers is
     * downloaded on OK and, tapped in the download list, goes to the system's installer.
     */
    @Test
    public void helpPageCheckOffersTheUpgradeWhichIsDownloadedForInstall() throws Exception {
        ConfigServer config = ConfigServer.start();
        site.put("/browser.apk", new byte[] {'P', 'K', 3, 4});
        ActivityBrowser activity = launch(config);
        AlertDialog prompt = checkForUpdates(config, ConfigServer.offer(site.getUrl("/browser.apk")));
        assertEquals(BrowserController.browserName + " 10.5", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((CustomDialog) ShadowDialog.getLatestDialog()).buttonPositive.performClick();
        for (int i = 0; i < 200 && (task("/browser.apk") == null || task("/browser.apk").getState() != 2); i++)
            Thread.sleep(50);
        assertEquals(2, task("/browser.apk").getState());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        String downloads = ThemeManager.getInstance().getString(429);
        for (Object item : com.uc.browser.LaunchedBrowser.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                com.uc.browser.MenuItemView.class))
            if (downloads.equals(find((View) item, android.widget.TextView.class).getText().toString()))
                ((View) item).performClick();
        idle();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.download_tab_id + 1).performClick();
        idle();
        shadowOf((ListView) com.uc.browser.LaunchedBrowser.views(root, R.id.download_layout_listview).get(0)).performItemClick(0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("/browser.apk"));
        config.stop();
    }

    /**
     * Without an update nothing is asked; a store link is opened in the store app; a later upgrade
     * taken drops the earlier one's download, while one declined forgets it.
     */
    @Test
    public void upgradeOffersOpenStoreLinksAndReplaceTheEarlierDownload() throws Exception {
        ConfigServer config = ConfigServer.start();
        ActivityBrowser activity = launch(config);
        assertNull(checkForUpdates(config, null));
        checkForUpdates(config, ConfigServer.offer("market://details?id=com.example.browser"))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        String[] packages = {"/a.apk", "/b.apk", "/c.apk", "/d.apk"};
        for (int i = 0; i < packages.length; i++) {
            AlertDialog prompt = checkForUpdates(config, ConfigServer.offer(site.getUrl(packages[i])));
            prompt.getButton(i == 2 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            if (i != 2)
                ((CustomDialog) ShadowDialog.getLatestDialog()).buttonPositive.performClick();
            idle();
        }
        assertNull(task("/a.apk"));
        assertNotNull(task("/b.apk"));
        assertNull(task("/c.apk"));
        assertNotNull(task("/d.apk"));
        config.stop();
    }

    private ActivityBrowser launch(ConfigServer config) throws InterruptedException {
        UsDataManager.lastServerUrl = config.getAddress();
        Settings3.getSettings().setDestServer(server.getAddress());
        ActivityBrowser activity = launch(new Intent(Intent.ACTION_MAIN));
        type("ext:lp:lp_help");
        waitForTitle("Help");
        return activity;
    }

    /** Taps the help page's "Check for updates" with the server offering this; the prompt, or null. */
    private static AlertDialog checkForUpdates(ConfigServer config, SoUpdateInfo offer) throws InterruptedException {
        config.setCheckReply(ConfigServer.BROWSER, offer);
        int asked = config.getRequests(95).size();
        Object view = com.uc.browser.BrowserController.getInstance().getCurrentWindow().getActiveView();
        tap((WebViewJUC) view, waitForTitle("Help"), "Check ");
        for (int i = 0; i < 100 && config.getRequests(95).size() == asked; i++)
            Thread.sleep(50);
        Thread.sleep(300);
        idle();
        AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return prompt != null && prompt.isShowing() ? prompt : null;
    }

    private DownloadTaskInfo task(String path) {
        idle();
        return DownloadManagerPage.getInstance().getTaskService().findTaskByName(site.getUrl(path));
    }

    private static String lines(int count) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < count; i++) {
            lines.append("<p>Line ").append(i).append("</p>");
        }
        return lines.toString();
    }

    private static void waitForScroll(PageRequest page) throws InterruptedException {
        for (int i = 0; i < 50 && page.scrollY == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(page.scrollY > 0);
    }

    private static BrowserFrame engine(PageServer server) {
        // the language picks the local pages, as at the app's start.
        LocaleManager.initLanguage(RuntimeEnvironment.getApplication());
        Settings3.getSettings().setDestServer(server.getAddress());
        ConnectionManager.getInstance().reconnect();
        BrowserController engine = new BrowserController();
        CacheManager.instance = engine;
        return engine.addWindow(null);
    }

    private static PageRequest waitForPage(BrowserFrame frame, String url, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            PageRequest page = frame.getPage();
            if (page != null && url.equals(page.getUrl()) && (text == null || record(page, text) != null)) {
                return page;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no page " + url);
    }

    private static ActivityBrowser launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Settings3.save();
        PlatformPrefs.markFirstMarketingOpened();
        InProcessDownloadService.bind(app);
        ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class, intent).setup().get();
        idle();
        return activity;
    }

    /** An address typed in the address dialog and entered. */
    private static void type(String address) {
        com.uc.browser.BrowserController.getInstance().showAddressDialog(null);
        EditText text = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.address_bar_editText);
        text.setText(address);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The page of the current window's own-engine view, once it has this title. */
    private static PageRequest waitForTitle(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Object view = com.uc.browser.BrowserController.getInstance().getCurrentWindow().getActiveView();
            BrowserFrame frame = !(view instanceof WebViewJUC) ? null
                    : (BrowserFrame) TabController.getInstance().pages.get(Integer.toString(((WebViewJUC) view).getPageId()));
            if (frame != null && frame.getPage() != null && title.equals(frame.getPage().getTitle())) {
                return frame.getPage();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no page " + title);
    }

    /** Waits for the page's image to come, or for its selection to start. */
    private static void waitUntil(PageRequest page, String what) throws InterruptedException {
        for (int i = 0; i < 100 && (what.equals("image") ? RecordReader.readWidth(record(page, "red")) == 0 : !page.hasSelection()); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static byte[] record(PageRequest page, String text) {
        for (int i = 0; i < page.rootRecord.count; i++) {
            if (text.equals(RecordReader.readString(page.rootRecord.recordAt(i), PageRequest.FIELD_TEXT, 0))) {
                return page.rootRecord.recordAt(i);
            }
        }
        return null;
    }

    /** The box of the first record showing this text, null when none does. */
    private static int[] box(PageRequest page, String text) {
        byte[] rec = record(page, text);
        return rec == null ? null : page.rootRecord.boxAt(page.rootRecord.indexOf(rec));
    }

    private static boolean hasInk(Bitmap shot, int[] box, int top) {
        for (int x = box[0]; x < box[0] + box[2]; x++) {
            for (int y = box[1]; y < box[1] + box[3]; y++) {
                if (Color.red(shot.getPixel(x, y + top)) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(WebViewJUC view, PageRequest page, String text) {
        int[] b = box(page, text);
        tapAt(view, b[0] + b[2] / 2 - page.scrollX, b[1] + b[3] / 2 - page.scrollY);
    }

    /** A finger held on the text past the long-press delay, then lifted. */
    private static void hold(WebViewJUC view, PageRequest page, String text) throws InterruptedException {
        int[] b = box(page, text);
        long t = SystemClock.uptimeMillis();
        int x = b[0] + b[2] / 2 - page.scrollX, y = b[1] + b[3] / 2 - page.scrollY + view.getTopOffset();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(1000);
        idle();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap at a point of the page area (below the view's top offset). */
    private static void tapAt(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        int top = ((WebViewJUC) view).getTopOffset();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y + top, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + top, 0));
        idle();
    }

    private static int field(View owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(owner);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String findLink(PageRequest page) {
        List items = page.getItems();
        assertNotNull(items);
        for (int i = 0; i < items.size(); i++) {
            byte[] rec = (byte[]) items.get(i);
            if (PageRequest.isLinkRecord(rec[0])) {
                return RecordReader.readString(rec, PageRequest.FIELD_URL, 0);
            }
        }
        return null;
    }
}
