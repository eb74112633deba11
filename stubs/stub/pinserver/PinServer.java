package stub.pinserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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
    private volatile CountDownLatch gate;

    private PinServer() throws IOException {
        super(PATH);
    }

    public static PinServer start() throws IOException {
        return listen(new PinServer());
    }

    protected void serve(final HttpExchange exchange) throws IOException {
        requests.add(String.valueOf(exchange.getRequestURI()));
        final byte[] answer = reply.getBytes("UTF-8");
        final CountDownLatch stall = gate;
        gate = null;
        if (stall == null) {
            respond(exchange, 200, "application/json", answer);
            return;
        }
        // A held answer waits on its own thread, so later requests are answered meanwhile.
        Thread held = new Thread() {
            public void run() {
                try {
                    stall.await();
                    respond(exchange, 200, "application/json", answer);
                } catch (Exception e) {
                }
            }
        };
        held.setDaemon(true);
        held.start();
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

    /**
     * The next request's answer, the reply as it stands when that request comes, waits until the
     * returned latch opens.
     */
    public CountDownLatch hold() {
        CountDownLatch stall = new CountDownLatch(1);
        gate = stall;
        return stall;
    }

    /** The paths and queries asked for so far. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
