package stub.statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the stats servers (the WA log collector at StatsConfig.waUrl, the stat bodies
 * with headers 91/0/11/198, crash log uploads): a sink on 127.0.0.1 at a free port that keeps
 * each POSTed body with its path and query and answers 200 with an empty body. The browser is
 * pointed at it through the pushed settings (wa_url, crash_upload_url) set to getUrl(path).
 */
public final class StatsServer {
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

    private final HttpServer server;
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    private StatsServer(HttpServer server) {
        this.server = server;
    }

    public static StatsServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final StatsServer stub = new StatsServer(http);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = readAll(exchange.getRequestBody());
                stub.uploads.add(new Upload(exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), body));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        http.start();
        return stub;
    }

    /** http://127.0.0.1:port + path. */
    public String getUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public List<Upload> getUploads() {
        return new ArrayList<Upload>(uploads);
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
