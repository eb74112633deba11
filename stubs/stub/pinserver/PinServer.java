package stub.pinserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the pin suggestion service (the visitpro API): GET /visitpro?url=PAGE answers 200
 * with the JSON list {"data":[{"icon","title","content","url"}]} set by setReply. It listens on
 * 127.0.0.1 at a free port. The browser is pointed at it through StatsConfig.visitproApi =
 * getApiTemplate() (the config key that sets visitproApi does the same); "%s" stands for the page.
 */
public final class PinServer {
    public static final String PATH = "/visitpro";

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String reply = "{\"data\":[]}";

    private PinServer(HttpServer server) {
        this.server = server;
    }

    public static PinServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final PinServer stub = new PinServer(http);
        http.createContext(PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                stub.requests.add(String.valueOf(exchange.getRequestURI()));
                byte[] body = stub.reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
        return stub;
    }

    /** The API address with "%s" where the page address goes. */
    public String getApiTemplate() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?url=%s";
    }

    /** One suggestion without an icon. */
    public void setReply(String title, String content, String url) {
        reply = "{\"data\":[{\"icon\":\"\",\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"url\":\""
                + url + "\"}]}";
    }

    /** The paths and queries asked for so far. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    public void stop() {
        server.stop(0);
    }
}
