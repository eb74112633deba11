package com.uc.browser.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.LaunchedBrowser;
import com.uc.browser1042.handler400.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.cardserver.CardServer;
import stub.configserver.ConfigServer;

/**
 * Competition cards. A class of its own, so that its browser starts in a fresh process: the
 * card list that another test left in this JVM's card cache would stand in for the config reply's.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionCardTest {
    private CardServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** A row of matches as the card server sends it: each item a JSON text of its own. */
    private static String matches(int type, String... items) {
        StringBuilder sb = new StringBuilder("{\"data\":{\"rows\":[{\"type\":" + type + ",\"items\":[");
        for (int i = 0; i < items.length; i++) {
            sb.append(i > 0 ? "," : "").append('"').append(items[i].replace("\"", "\\\"")).append('"');
        }
        return sb.append("]}]}}").toString();
    }

    /**
     * Cricket (row 8) and football (row 13) cards show one match at a time from the default one;
     * the arrows step through the matches (a race type 0 match is a forecast) and a tap opens it.
     */
    @Test
    public void competitionCardsStepThroughMatches() throws Exception {
        server = CardServer.start();
        server.putCard(201, matches(8,
                "{\"url\":\"" + server.cardUrl(901) + "\",\"type\":1,\"teamA\":\"India\",\"scoreA\":\"250/4\"}",
                "{\"url\":\"" + server.cardUrl(902) + "\",\"type\":0,\"default\":1,\"teamA\":\"Kenya\",\"versus\":\"vs\"}"));
        server.putCard(202, matches(13,
                "{\"url\":\"" + server.cardUrl(903) + "\",\"teamA\":\"Porto\",\"versus\":\"2 : 1\"}",
                "{\"url\":\"" + server.cardUrl(904) + "\",\"teamA\":\"Lyon\",\"versus\":\"0 : 0\"}"));
        ConfigServer config = ConfigServer.start();
        config.addItem("lp_navi_card", "c1", ConfigServer.content(CardServer.cardList(
                CardServer.showCard(201, server.cardUrl(201), "Cricket", 3600, 0, "", false),
                CardServer.showCard(202, server.cardUrl(202), "Football", 3600, 0, "", false))), false);
        ActivityBrowser activity = LaunchedBrowser.start(config);
        config.stop();
        View page = activity.getWindow().getDecorView();
        for (int i = 0; i < 50 && (LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.panel_term_1)).isEmpty()
                || LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.homepage_card_item_football_team_a_text)).isEmpty()); i++) {
            LaunchedBrowser.settle(1);
        }
        // The cricket card opens on its default match, a forecast; its right arrow wraps to the score.
        assertEquals("Kenya", LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.panel_term_1)));
        assertEquals(1, LaunchedBrowser.views(page, R.id.panel_vs).size());
        view(page, R.id.right_arrow, 0).performClick();
        assertEquals("India", LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.panel_term_1)));
        assertEquals("250/4", LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.panel_score_1)));
        // The card's refresh brings new scores into the same card.
        server.putCard(201, matches(8, "{\"url\":\"" + server.cardUrl(901) + "\",\"type\":1,\"teamA\":\"India\",\"scoreA\":\"262/5\"}"));
        view(page, R.id.home_page_card_title_refresh_image, 0).performClick();
        for (int i = 0; i < 50 && !"262/5".equals(LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.panel_score_1))); i++) {
            LaunchedBrowser.settle(1);
        }
        assertEquals("262/5", LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.panel_score_1)));
        // Football: "next" goes on to Lyon, "previous" back to Porto.
        view(page, R.id.homepage_card_item_football_next_image, 0).performClick();
        assertEquals("Lyon", LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.homepage_card_item_football_team_a_text)));
        view(page, R.id.homepage_card_item_football_previous_image, 0).performClick();
        assertEquals("Porto", LaunchedBrowser.texts(LaunchedBrowser.views(page, R.id.homepage_card_item_football_team_a_text)));

        view(page, R.id.homepage_card_item_football_content_layout, 0).performClick();
        LaunchedBrowser.settle(3);
        assertEquals(server.cardUrl(903), BrowserController.getInstance().getCurrentWindow().getCurrentUrl());
    }

    private static View view(View page, int id, int index) {
        return (View) LaunchedBrowser.views(page, id).get(index);
    }
}
