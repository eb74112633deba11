package stub.suggestserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the search-suggestion (association) server of the address bar. It listens on
 * 127.0.0.1 at a free port; GET /suggest?q=QUERY answers text/plain, one suggestion a line: the
 * known words that start with the query. The browser is pointed at it by the config item
 * "association_url" (StatsConfig.associationUrl, "%s" standing for the query), with
 * "association_count" > 0.
 */
public final class SuggestServer extends LoopbackServer {
    private final List<String> words = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

    private SuggestServer() throws IOException {
        super("/suggest");
    }

    public static SuggestServer start(String[] known) throws IOException {
        SuggestServer stub = new SuggestServer();
        for (int i = 0; i < known.length; i++)
            stub.words.add(known[i]);
        return listen(stub);
    }

    /** The value for association_url. */
    public String associationUrl() {
        return getUrl("/suggest?q=%s");
    }

    /** The queries asked so far, decoded. */
    public List<String> queries() {
        return new ArrayList<String>(queries);
    }

    protected void serve(HttpExchange exchange) throws IOException {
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
        respond(exchange, 200, "text/plain; charset=utf-8", reply.toString().getBytes("UTF-8"));
    }
}
