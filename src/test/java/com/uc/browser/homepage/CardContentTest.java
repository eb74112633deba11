package com.uc.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.uc.platform.DeviceInfo;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.cardserver.CardServer;
import unnamed.AppContext;
import unnamed.Card;
import unnamed.CardCache;
import unnamed.CardRow;
import unnamed.NewsItem;
import unnamed.PageLoader;
import unnamed.UcfReader;

/**
 * H5: a show_card entry of the card list makes a card; its content, fetched from the card server
 * as the home page fetches it (PageLoader type 120, token "id" or "id;etag"), fills the card's
 * rows and keeps the ETag; the next fetch sends it back and a 304 keeps the rows.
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
    public void cardContentIsFetchedThenRevalidated() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gcm.a.d = activity.getApplication();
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
