package stub.facebook;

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
 * Stand-in for the Facebook hosts of push registration: the Graph API token post
 * (/APPID/nonuserpushtokens), the mobile site's register and unregister addresses, and the signed
 * follow-up path they name in the X-FB-Signed-URL header. It listens on 127.0.0.1 at a free port
 * and answers every request 200 with "for (;;);{"success":true}" (or false after
 * setSuccess(false)). The browser is pointed at it through FacebookPushManager.GRAPH_API_URL and
 * MBAISC_API_URL = getUrl(), and the prefs fb_push_reg_url / fb_push_unreg_url = getUrl() +
 * REGISTER_PATH / UNREGISTER_PATH.
 */
public final class FacebookServer {
    public static final String REGISTER_PATH = "/push/register";
    public static final String UNREGISTER_PATH = "/push/unregister";
    public static final String SIGNED_PATH = "/push/signed";

    private final HttpServer server;
    /** "METHOD path?query cookie=..." of each request received. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean success = true;

    private FacebookServer(HttpServer server) {
        this.server = server;
    }

    public static FacebookServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final FacebookServer stub = new FacebookServer(http);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                readAll(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                stub.requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie="
                        + exchange.getRequestHeaders().getFirst("Cookie"));
                if (REGISTER_PATH.equals(path) || UNREGISTER_PATH.equals(path)) {
                    exchange.getResponseHeaders().set("X-FB-Signed-URL", SIGNED_PATH + "?sig=1");
                }
                byte[] body = ("for (;;);{\"success\":" + stub.success + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
        return stub;
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private static void readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
    }
}
