package stub.pageserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the page server the engine (unnamed.PageLoader) posts its requests to: the form
 * fields url=...&ref=... (and command=favo/download/... for commands). It listens on 127.0.0.1 at a
 * free port and answers every request with 200 and the XHTML page given to it, setting the cookie
 * sid=&lt;n&gt; (n counts the requests). It keeps each request's body and Cookie header. The browser
 * is pointed at it through the server address setting: BrowserSettings.setDestServer(getAddress()).
 */
public final class PageServer extends LoopbackServer {
    private final String page;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());

    private PageServer(String page) throws IOException {
        super("/");
        this.page = page;
    }

    public static PageServer start(String page) throws IOException {
        return listen(new PageServer(page));
    }

    protected void serve(HttpExchange exchange) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        cookies.add(cookie == null ? "" : cookie);
        bodies.add(new String(readBody(exchange), "UTF-8"));
        exchange.getResponseHeaders().add("Set-Cookie", "sid=" + bodies.size() + "; Path=/");
        respond(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
    }

    /** host:port, the form the server address setting holds. */
    public String getAddress() {
        return hostAndPort();
    }

    /** The request bodies received so far, in order. */
    public List<String> getBodies() {
        return new ArrayList<String>(bodies);
    }

    /** The Cookie header of each request so far ("" when none was sent). */
    public List<String> getCookies() {
        return new ArrayList<String>(cookies);
    }
}
