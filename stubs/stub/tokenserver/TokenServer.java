package stub.tokenserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the company push token server (POST /tokenRegister). It listens on 127.0.0.1 at a
 * free port, keeps each request body (Base64 of the encoded JSON) and answers 200 with
 * {"suc":true}, or {"suc":false} after setAccepting(false). The browser is pointed at it through
 * PushMessageHandler.tokenRegisterUrl = getUrl() (the push_upload_url config key sets the same
 * field).
 */
public final class TokenServer extends LoopbackServer {
    public static final String PATH = "/tokenRegister";

    private final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean accepting = true;

    private TokenServer() throws IOException {
        super(PATH);
    }

    public static TokenServer start() throws IOException {
        return listen(new TokenServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        requests.add(readBody(exchange));
        respond(exchange, 200, "application/json", ("{\"suc\":" + accepting + "}").getBytes("UTF-8"));
    }

    public String getUrl() {
        return getUrl(PATH);
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    /** The request bodies received so far. */
    public List<byte[]> getRequests() {
        return new ArrayList<byte[]>(requests);
    }
}
