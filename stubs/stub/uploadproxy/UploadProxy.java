package stub.uploadproxy;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.LoopbackServer;

/**
 * Stand-in for the company upload proxy that takes Facebook photo uploads in chunks. It listens
 * on 127.0.0.1 at a free port, keeps each chunk (the path and query, the body) and answers 200
 * with the header "upload_rst: 0" (accepted), or "upload_rst: 1" after setAccepting(false). The
 * browser is pointed at it through PermissionCheck.postUrlBase = getUrl().
 */
public final class UploadProxy extends LoopbackServer {

    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> chunks = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile boolean accepting = true;

    private UploadProxy() throws IOException {
        super("/");
    }

    public static UploadProxy start() throws IOException {
        return listen(new UploadProxy());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        chunks.add(readBody(exchange));
        paths.add(String.valueOf(exchange.getRequestURI()));
        exchange.getResponseHeaders().set("upload_rst", accepting ? "0" : "1");
        respond(exchange, 200, null, null);
    }

    /** http://127.0.0.1:port/, the base the upload path and query are appended to. */
    public String getUrl() {
        return getUrl("/");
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
}
