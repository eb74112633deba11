package stub.facebook;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the Facebook hosts of push registration: the Graph API token post
 * (/APPID/nonuserpushtokens), the mobile site's register and unregister addresses, and the signed
 * follow-up path they name in the X-FB-Signed-URL header. It listens on 127.0.0.1 at a free port
 * and answers every request 200 with "for (;;);{"success":true}" (or false after
 * setSuccess(false)). The browser is pointed at it through FacebookPushManager.GRAPH_API_URL and
 * MBAISC_API_URL = getUrl(), and the prefs fb_push_reg_url / fb_push_unreg_url = getUrl() +
 * REGISTER_PATH / UNREGISTER_PATH.
 */
public final class FacebookServer extends LoopbackServer {
    public static final String REGISTER_PATH = "/push/register";
    public static final String UNREGISTER_PATH = "/push/unregister";
    public static final String SIGNED_PATH = "/push/signed";

    /** "METHOD path?query cookie=..." of each request received. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean success = true;

    private FacebookServer() throws IOException {
        super("/");
    }

    public static FacebookServer start() throws IOException {
        return listen(new FacebookServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        readBody(exchange);
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie="
                + exchange.getRequestHeaders().getFirst("Cookie"));
        if (REGISTER_PATH.equals(path) || UNREGISTER_PATH.equals(path)) {
            exchange.getResponseHeaders().set("X-FB-Signed-URL", SIGNED_PATH + "?sig=1");
        }
        respond(exchange, 200, null, ("for (;;);{\"success\":" + success + "}").getBytes("UTF-8"));
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String getUrl() {
        return getUrl("");
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
