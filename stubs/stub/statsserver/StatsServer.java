package stub.statsserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the stats servers (the WA log collector at StatsConfig.waUrl, the stat bodies
 * with headers 91/0/11/198, crash log uploads): a sink on 127.0.0.1 at a free port that keeps
 * each POSTed body with its path and query and answers 200 with an empty body. The browser is
 * pointed at it through the pushed settings (wa_url, crash_upload_url) set to getUrl(path).
 */
public final class StatsServer extends LoopbackServer {
    /** One received upload. */
    public static final class Upload {
        public final String path;
        public final String query;
        public final byte[] body;

        Upload(String path, String query, byte[] body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    private StatsServer() throws IOException {
        super("/");
    }

    public static StatsServer start() throws IOException {
        return listen(new StatsServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        uploads.add(new Upload(exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), body));
        respond(exchange, 200, null, null);
    }

    public List<Upload> getUploads() {
        return new ArrayList<Upload>(uploads);
    }
}
