package stub.tokenserver;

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
 * Stand-in for the company push token server (POST /tokenRegister). It listens on 127.0.0.1 at a
 * free port, keeps each request body (Base64 of the encoded JSON) and answers 200 with
 * {"suc":true}, or {"suc":false} after setAccepting(false). The browser is pointed at it through
 * PushMessageHandler.tokenRegisterUrl = getUrl() (the push_upload_url config key sets the same
 * field).
 */
public final class TokenServer {
    public static final String PATH = "/tokenRegister";

    private final HttpServer server;
    private final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean accepting = true;

    private TokenServer(HttpServer server) {
        this.server = server;
    }

    public static TokenServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final TokenServer stub = new TokenServer(http);
        http.createContext(PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                stub.requests.add(readAll(exchange.getRequestBody()));
                byte[] body = ("{\"suc\":" + stub.accepting + "}").getBytes("UTF-8");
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

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    /** The request bodies received so far. */
    public List<byte[]> getRequests() {
        return new ArrayList<byte[]>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
