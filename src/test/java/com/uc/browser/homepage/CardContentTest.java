package com.uc.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser1042.handler400.R;

import com.uc.platform.DeviceInfo;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cardserver.CardServer;
import stub.configserver.ConfigServer;
import unnamed.AppContext;
import unnamed.Card;
import unnamed.CardCache;
import unnamed.CardRow;
import unnamed.NewsItem;
import unnamed.PageLoader;
import unnamed.UcfReader;

/**
 * The config reply's card list is shown as each card's content arrives from the card server,
 * and its refresh, "top", "delete" and "manage cards" work by taps. A show_card entry of the card
 * list makes a card; its content, fetched from the card server as the home page fetches it
 * (PageLoader type 120, token "id" or "id;etag"), fills the card's rows and keeps the ETag; the
 * next fetch sends it back and a 304 keeps the rows. The competition cards are CompetitionCardTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CardContentTest {
    private static final String NEWS = "{\"data\":{\"rows\":[{\"type\":16,\"stats\":\"ext:as:news\","
            + "\"timestamp\":\"1400000000\",\"items\":[\"{\\\"url\\\":\\\"http://127.0.0.1/a\\\","
            + "\\\"title\\\":\\\"Headline\\\",\\\"content\\\":\\\"Text\\\",\\\"time\\\":\\\"10:00\\\"}\"]}]}}";

    private CardServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void fetch(HomePageController controller, Card card, String token) throws Exception {
        PageLoader loader = new PageLoader(card.getUrl(), (byte) 120, controller, token);
        loader.start();
        loader.join(10000);
    }

    @Test
    public void configCardListIsShownAndManagedByTaps() throws Exception {
        server = CardServer.start();
        server.putCard(101, NEWS);
        server.putCard(102, NEWS);
        ConfigServer config = ConfigServer.start();
        config.addItem("lp_navi_card", "c1", ConfigServer.content(CardServer.cardList(
                CardServer.showCard(101, server.cardUrl(101), "News", 3600, 9, "http://127.0.0.1/more", false),
                CardServer.showCard(102, server.cardUrl(102), "Sport", 3600, 9, "http://127.0.0.1/more", false))), false);
        ActivityBrowser activity = LaunchedBrowser.start(config);
        config.stop();
        View page = activity.getWindow().getDecorView();
        for (int i = 0; i < 50 && titles(page).length() < "News,Sport".length(); i++) {
            LaunchedBrowser.settle(1);
        }
        // Both cards are fetched once and shown as their content arrives.
        assertEquals(2, server.getRequests().size());
        assertEquals("News,Sport", titles(page));
        // A news row shows its date (its timestamp is in 2014).
        assertTrue(LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.homepage_card_item_news_time_text)).contains(", 2014"));

        // Refresh asks again with the ETag; "top" moves Sport up; "delete" hides it again.
        view(page, R.id.home_page_card_title_refresh_image, 1).performClick();
        for (int i = 0; i < 50 && server.getRequests().size() < 3; i++) {
            LaunchedBrowser.settle(1);
        }
        assertTrue(server.getRequests().get(2).endsWith(" " + server.etag(102)));
        view(page, R.id.home_page_card_title_more_image, 1).performClick();
        view(page, R.id.home_page_card_top_button, 0).performClick();
        assertEquals("Sport,News", titles(page));
        view(page, R.id.home_page_card_title_more_image, 0).performClick();
        view(page, R.id.home_page_card_delete_button, 0).performClick();
        assertEquals("News", titles(page));
        assertTrue(CardCache.getInstance().findCard(102).isMarked());

        // Manage cards: ticking Sport and going back shows it again.
        ((View) view(page, R.id.home_page_card_manage_card_text, 0).getParent()).performClick();
        LaunchedBrowser.settle(2);
        View manager = AppContext.getPopupManager().getCurrentView();
        CheckBox sport = (CheckBox) LaunchedBrowser.views(manager, CheckBox.class).get(1);
        assertFalse(sport.isChecked());
        sport.performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LaunchedBrowser.settle(5);
        assertEquals("News,Sport", titles(page));
    }

    private static View view(View page, int id, int index) {
        return (View) LaunchedBrowser.views(page, id).get(index);
    }

    private static String titles(View page) {
        return LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.home_page_card_title_text));
    }

    @Test
    public void cardContentIsFetchedThenRevalidated() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gcm.AppUtils.appContext = activity.getApplication();
        DeviceInfo.init(activity.getApplication());
        AppContext.init(activity, null);
        server = CardServer.start();
        server.putCard(101, NEWS);

        String list = CardServer.cardList(CardServer.showCard(101, server.cardUrl(101), "News", 3600, 9,
                "http://127.0.0.1/more", false));
        new UcfReader().parse(new ByteArrayInputStream(list.getBytes("UTF-8")));
        CardCache.getInstance().syncCards();
        Card card = CardCache.getInstance().findCard(101);
        assertNotNull(card);

        HomePageController controller = new HomePageController();
        fetch(controller, card, "101");
        assertEquals(1, card.getRowCount());
        CardRow row = (CardRow) card.getRows().get(0);
        assertEquals(16, row.getType());
        assertEquals("Text", ((NewsItem) row.getItems().get(0)).getContent());
        assertEquals(server.etag(101), card.getEtag());

        fetch(controller, card, "101;" + card.getEtag());
        assertTrue(server.getRequests().get(1).endsWith(" " + server.etag(101)));
        assertEquals(1, card.getRowCount());
    }
}
