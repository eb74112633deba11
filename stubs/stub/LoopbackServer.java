package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Base of the HTTP stand-ins under stub/: an HttpServer on 127.0.0.1 at a free port whose
 * contexts (the paths given to the constructor) all go to serve, with helpers to read a request
 * body and send a reply. A stand-in's static start() builds it and hands it to listen.
 */
public abstract class LoopbackServer {
    private final HttpServer server;

    protected LoopbackServer(String... paths) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        for (int i = 0; i < paths.length; i++) {
            server.createContext(paths[i], handler);
        }
    }

    /** Answers one request to any of the paths. */
    protected abstract void serve(HttpExchange exchange) throws IOException;

    /** Starts taking requests; returns the stand-in. */
    protected static <T extends LoopbackServer> T listen(T stub) {
        ((LoopbackServer) stub).server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** 127.0.0.1:port, without a scheme. */
    protected final String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** http://127.0.0.1:port + path. */
    public String getUrl(String path) {
        return "http://" + hostAndPort() + path;
    }

    /** The whole request body; the stream is closed. */
    protected static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }

    /** Sends status with the body (none when null), setting Content-Type when type is not null, and ends the exchange. */
    protected static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body != null ? body.length : -1);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
