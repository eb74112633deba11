package stub.fileserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stub.LoopbackServer;

/**
 * Stand-in for the web servers that downloads come from: serves byte arrays put under a path on
 * 127.0.0.1 at a free port, with Content-Length and "Accept-Ranges: bytes", answering a
 * "Range: bytes=N-" request with 206 and the rest of the file. An unknown path gets 404. It keeps
 * the Range header of each request (or null) so that resumes can be checked. After hold(), the next
 * file stalls halfway (as a slow connection does) until release(), then the connection is dropped.
 * As a site does, a path may set cookies (setCookies); the Cookie header each path came with last
 * is kept.
 */
public final class FileServer extends LoopbackServer {
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String[]> setCookies = Collections.synchronizedMap(new HashMap<String, String[]>());
    private final Map<String, String> cookies = Collections.synchronizedMap(new HashMap<String, String>());
    private volatile CountDownLatch gate;
    private volatile boolean stallNext;

    private FileServer() throws IOException {
        super("/");
    }

    public static FileServer start() throws IOException {
        return listen(new FileServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        String path = exchange.getRequestURI().getPath();
        cookies.put(path, exchange.getRequestHeaders().getFirst("Cookie"));
        for (String cookie : setCookies.containsKey(path) ? setCookies.get(path) : new String[0]) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        byte[] data = files.get(path);
        if (data == null) {
            respond(exchange, 404, null, null);
            return;
        }
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            exchange.sendResponseHeaders(206, data.length - from);
        } else {
            exchange.sendResponseHeaders(200, data.length);
        }
        OutputStream out = exchange.getResponseBody();
        CountDownLatch stall = gate;
        if (stallNext) {
            stallNext = false;
            out.write(data, from, (data.length - from) / 2);
            out.flush();
            try {
                stall.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
            return;
        }
        out.write(data, from, data.length - from);
        out.close();
        exchange.close();
    }

    /** The next file sent stops halfway until release(). */
    public void hold() {
        gate = new CountDownLatch(1);
        stallNext = true;
    }

    public void release() {
        CountDownLatch stall = gate;
        if (stall != null) {
            stall.countDown();
        }
    }

    public void put(String path, byte[] data) {
        files.put(path, data);
    }

    /** http://localhost:port + path: this server named as a web site is, by a host of its own (not 127.0.0.1). */
    public String getSiteUrl(String path) {
        return getUrl(path).replace("127.0.0.1", "localhost");
    }

    /** The reply for path sets these cookies (Set-Cookie values). */
    public void setCookies(String path, String... values) {
        setCookies.put(path, values);
    }

    /** The Cookie header the last request for path came with (null when none, or no request). */
    public String getCookie(String path) {
        return cookies.get(path);
    }

    /** The Range header of each request so far, in order (null where there was none). */
    public List<String> getRanges() {
        return new ArrayList<String>(ranges);
    }
}
