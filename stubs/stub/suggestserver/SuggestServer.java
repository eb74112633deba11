package stub.suggestserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the search-suggestion (association) server of the address bar. It listens on
 * 127.0.0.1 at a free port; GET /suggest?q=QUERY answers text/plain, one suggestion a line: the
 * known words that start with the query. The browser is pointed at it by the config item
 * "association_url" (StatsConfig.associationUrl, "%s" standing for the query), with
 * "association_count" > 0.
 */
public final class SuggestServer {
    private final HttpServer server;
    private final List<String> words = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    private SuggestServer(HttpServer server) {
        this.server = server;
    }

    public static SuggestServer start(String[] known) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final SuggestServer stub = new SuggestServer(http);
        for (int i = 0; i < known.length; i++)
            stub.words.add(known[i]);
        http.createContext("/suggest", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                stub.serve(exchange);
            }
        });
        http.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for association_url. */
    public String associationUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/suggest?q=%s";
    }

    /** The queries asked so far, decoded. */
    public List<String> queries() {
        return new ArrayList<String>(queries);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null && raw.startsWith("q="))
            query = URLDecoder.decode(raw.substring(2), "UTF-8");
        queries.add(query);
        StringBuilder reply = new StringBuilder();
        synchronized (words) {
            for (int i = 0; i < words.size(); i++) {
                if (words.get(i).toLowerCase().startsWith(query.toLowerCase()))
                    reply.append(words.get(i)).append('\n');
            }
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
