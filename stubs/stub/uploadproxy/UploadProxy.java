package stub.uploadproxy;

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
 * Stand-in for the company upload proxy that takes Facebook photo uploads in chunks. It listens
 * on 127.0.0.1 at a free port, keeps each chunk (the path and query, the body) and answers 200
 * with the header "upload_rst: 0" (accepted), or "upload_rst: 1" after setAccepting(false). The
 * browser is pointed at it through PermissionCheck.postUrlBase = getUrl().
 */
public final class UploadProxy {

    private final HttpServer server;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> chunks = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean accepting = true;

    private UploadProxy(HttpServer server) {
        this.server = server;
    }

    public static UploadProxy start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final UploadProxy stub = new UploadProxy(http);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                stub.chunks.add(readAll(exchange.getRequestBody()));
                stub.paths.add(String.valueOf(exchange.getRequestURI()));
                exchange.getResponseHeaders().set("upload_rst", stub.accepting ? "0" : "1");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        http.start();
        return stub;
    }

    /** http://127.0.0.1:port/, the base the upload path and query are appended to. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public List<String> getPaths() {
        return new ArrayList<String>(paths);
    }

    public List<byte[]> getChunks() {
        return new ArrayList<byte[]>(chunks);
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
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
