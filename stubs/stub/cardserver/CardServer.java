package stub.cardserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.LoopbackServer;

/**
 * Stand-in for the home page's card content server: the per-card URLs that the card list
 * ("lp_navi_card" UCF item, served by stub.configserver.ConfigServer) names, and the card images.
 * It listens on 127.0.0.1 at a free port. GET /card/ID answers 200 with the card's JSON and an
 * ETag, 304 when If-None-Match carries that ETag, or the error status set for the card (404 for an
 * unknown one); GET /img/NAME answers with the image bytes. The browser is pointed at it by the
 * url attribute of each show_card entry (see showCard).
 */
public final class CardServer extends LoopbackServer {
    private final Map<Integer, String> cards = new HashMap<Integer, String>();
    private final Map<Integer, Integer> versions = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> failures = new HashMap<Integer, Integer>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private CardServer() throws IOException {
        super("/card/", "/img/");
    }

    public static CardServer start() throws IOException {
        return listen(new CardServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        if ("/card/".equals(exchange.getHttpContext().getPath())) {
            serveCard(exchange);
        } else {
            serveImage(exchange);
        }
    }

    public String cardUrl(int id) {
        return getUrl("/card/" + id);
    }

    public String imageUrl(String name) {
        return getUrl("/img/" + name);
    }

    /** Sets (or replaces, with a new ETag) the JSON body of a card. */
    public synchronized void putCard(int id, String json) {
        Integer version = versions.get(id);
        versions.put(id, version == null ? 1 : version + 1);
        cards.put(id, json);
        failures.remove(id);
    }

    /** Makes the card answer with this HTTP status, e.g. 500. */
    public synchronized void failCard(int id, int status) {
        failures.put(id, status);
    }

    public synchronized void putImage(String name, byte[] data) {
        images.put(name, data);
    }

    public synchronized String etag(int id) {
        return versions.containsKey(id) ? "\"card-" + id + "-v" + versions.get(id) + "\"" : null;
    }

    /** "METHOD path If-None-Match" of each request so far. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    private void serveCard(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        requests.add(exchange.getRequestMethod() + " " + path + " " + ifNoneMatch);
        int id;
        try {
            id = Integer.parseInt(path.substring("/card/".length()));
        } catch (NumberFormatException e) {
            id = -1;
        }
        String json;
        String etag;
        Integer failure;
        synchronized (this) {
            json = cards.get(id);
            etag = etag(id);
            failure = failures.get(id);
        }
        if (failure != null || json == null) {
            respond(exchange, failure != null ? failure : 404, null, null);
        } else if (etag.equals(ifNoneMatch)) {
            exchange.getResponseHeaders().set("ETag", etag);
            respond(exchange, 304, null, null);
        } else {
            exchange.getResponseHeaders().set("ETag", etag);
            respond(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path + " null");
        byte[] data;
        synchronized (this) {
            data = images.get(path.substring("/img/".length()));
        }
        respond(exchange, data != null ? 200 : 404, "image/png", data);
    }

    /**
     * One show_card entry of the card list (the text of the "lp_navi_card" item, inside a root
     * element, see cardList). style bits: 1 bottom "more" button, 8 arrows.
     */
    public static String showCard(int id, String url, String title, int updateSeconds, int style,
                                  String more, boolean hidden) {
        return "<ucf type=\"show_card\" id=\"" + id + "\" url=\"" + xml(url) + "\" title=\"" + xml(title)
                + "\" content=\"\" update=\"" + updateSeconds + "\" style=\"" + style + "\" more=\""
                + xml(more) + "\" ishide=\"" + (hidden ? 1 : 0) + "\"/>";
    }

    /** The card list text: the entries under one root element. */
    public static String cardList(String... entries) {
        StringBuilder sb = new StringBuilder("<r>");
        for (int i = 0; i < entries.length; i++) {
            sb.append(entries[i]);
        }
        return sb.append("</r>").toString();
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
