package stub.pinserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the pin suggestion service (the visitpro API): GET /visitpro?url=PAGE answers 200
 * with the JSON list {"data":[{"icon","title","content","url"}]} set by setReply. It listens on
 * 127.0.0.1 at a free port. The browser is pointed at it through StatsConfig.visitproApi =
 * getApiTemplate() (the config key that sets visitproApi does the same); "%s" stands for the page.
 */
public final class PinServer extends LoopbackServer {
    public static final String PATH = "/visitpro";

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String reply = "{\"data\":[]}";

    private PinServer() throws IOException {
        super(PATH);
    }

    public static PinServer start() throws IOException {
        return listen(new PinServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        requests.add(String.valueOf(exchange.getRequestURI()));
        respond(exchange, 200, "application/json", reply.getBytes("UTF-8"));
    }

    /** The API address with "%s" where the page address goes. */
    public String getApiTemplate() {
        return getUrl(PATH) + "?url=%s";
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
}
