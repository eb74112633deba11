package stub.pageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the page server the engine (unnamed.PageLoader) posts its requests to: the form
 * fields url=...&ref=... (and command=favo/download/... for commands). It listens on 127.0.0.1 at a
 * free port and answers every request with 200 and the XHTML page given to it, setting the cookie
 * sid=&lt;n&gt; (n counts the requests). It keeps each request's body and Cookie header. The browser
 * is pointed at it through the server address setting: BrowserSettings.setDestServer(getAddress()).
 */
public final class PageServer {
    private final HttpServer server;
    private final String page;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());

    private PageServer(HttpServer server, String page) {
        this.server = server;
        this.page = page;
    }

    public static PageServer start(String page) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final PageServer stub = new PageServer(http, page);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                stub.cookies.add(cookie == null ? "" : cookie);
                stub.bodies.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
                byte[] body = stub.page.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + stub.bodies.size() + "; Path=/");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
        return stub;
    }

    /** host:port, the form the server address setting holds. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The request bodies received so far, in order. */
    public List<String> getBodies() {
        return new ArrayList<String>(bodies);
    }

    /** The Cookie header of each request so far ("" when none was sent). */
    public List<String> getCookies() {
        return new ArrayList<String>(cookies);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
