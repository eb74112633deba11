package stub.pageserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.LoopbackServer;

/**
 * Stand-in for the page server the engine (unnamed.PageLoader) posts its requests to as form
 * fields. It listens on 127.0.0.1 at a free port. A request with url=X (and ref=Y) is answered
 * with the page at X, fetched over HTTP with Y as its Referer, in its own status and type (the
 * request's other fields, a form's, are posted to X; those of a multipart request, files too, as a
 * multipart body); an address that can't be reached gets 502. The request's Cookie goes to X and
 * X's Set-Cookie comes back: the browser keeps the site's cookies, the server none.
 * The commands: favo and downloadFavo answer a page of the favourites uploaded last (a link a
 * line, then the upload and sync links), uploadFavo keeps the favoData fields, delck answers that
 * the cookies are cleared (it keeps none), download answers the file at url, fullimg a page showing
 * the image at url. It keeps each request's body and Cookie header. The browser is pointed at it
 * through the server address setting: BrowserSettings.setDestServer(getAddress()).
 */
public final class PageServer extends LoopbackServer {
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());
    /** The favoData fields of the last upload, one entry a line: [ids,] folder, title, url. */
    private final List<String> favourites = Collections.synchronizedList(new ArrayList<String>());

    private PageServer() throws IOException {
        super("/");
    }

    public static PageServer start() throws IOException {
        return listen(new PageServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        cookies.add(cookie == null ? "" : cookie);
        // byte for byte: a multipart body's files are passed on as they came.
        String body = new String(readBody(exchange), "ISO-8859-1");
        bodies.add(body);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        Map<String, String> form = multipart ? new HashMap<String, String>() : parseForm(body);
        String files = multipart ? parseMultipart(body, type, form) : null;
        String command = form.get("command");
        String url = form.get("url");
        if ("delck".equals(command)) {
            respond(exchange, 200, HTML, page("Cookies", "Cookies cleared."));
        } else if ("uploadFavo".equals(command)) {
            favourites.clear();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey().startsWith("favoData")) {
                    for (String line : field.getValue().split("\n")) {
                        if (line.length() > 0) {
                            favourites.add(line);
                        }
                    }
                }
            }
            respond(exchange, 200, HTML, page("Favourites", favourites.size() + " favourites saved."));
        } else if ("favo".equals(command) || "downloadFavo".equals(command)) {
            StringBuilder links = new StringBuilder();
            synchronized (favourites) {
                for (String line : favourites) {
                    String[] parts = line.split("\t");
                    links.append("<p><a href=\"").append(escape(parts[parts.length - 1])).append("\">")
                            .append(escape(parts[parts.length - 2])).append("</a></p>");
                }
            }
            // The links writeFavoInfo makes of the real server's "favoinfo" element: upload and sync.
            links.append("<p><a href=\"ext:upload_favo\">Upload to cloud</a></p><p><a href=\"u:bsd\">Sync bookmarks</a></p>");
            respond(exchange, 200, HTML, page("Favourites", links.toString()));
        } else if ("fullimg".equals(command) && url != null) {
            respond(exchange, 200, HTML, page("Image", "<img src=\"" + escape(url) + "\" alt=\"image\"/>"));
        } else if ((command == null || "download".equals(command)) && url != null) {
            forward(exchange, url, form.get("ref"), cookie, command != null ? null
                    : multipart ? files : fields(body), multipart ? type : "application/x-www-form-urlencoded");
        } else {
            respond(exchange, 400, HTML, page("Bad request", "Unknown command."));
        }
    }

    private static final String HTML = "text/html; charset=utf-8";

    /** The request's fields other than url and ref, as sent (a form posted through the server). */
    private static String fields(String body) {
        StringBuilder rest = new StringBuilder();
        for (String pair : body.split("&")) {
            if (pair.length() > 0 && !pair.startsWith("url=") && !pair.startsWith("ref=")) {
                rest.append(rest.length() > 0 ? "&" : "").append(pair);
            }
        }
        return rest.length() > 0 ? rest.toString() : null;
    }

    /**
     * Answers with what the address gives, its cookies too, or 502 when it can't be reached; the
     * cookie goes to the address, other fields are posted to it as its form.
     */
    private static void forward(HttpExchange exchange, String url, String ref, String cookie, String post, String postType)
            throws IOException {
        HttpURLConnection http;
        int status;
        byte[] content;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(10000);
            if (ref != null && ref.length() > 0) {
                http.setRequestProperty("Referer", ref);
            }
            if (cookie != null) {
                http.setRequestProperty("Cookie", cookie);
            }
            if (post != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", postType);
                http.getOutputStream().write(post.getBytes("ISO-8859-1"));
            }
            status = http.getResponseCode();
            InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    all.write(chunk, 0, n);
                }
                in.close();
            }
            content = all.toByteArray();
            for (int i = 1; http.getHeaderFieldKey(i) != null; i++) {
                if ("Set-Cookie".equalsIgnoreCase(http.getHeaderFieldKey(i))) {
                    exchange.getResponseHeaders().add("Set-Cookie", http.getHeaderField(i));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            respond(exchange, 502, null, null);
            return;
        }
        respond(exchange, status, http.getContentType(), content.length > 0 ? content : null);
    }

    /**
     * Puts the url, ref and command parts of a multipart body into form; returns the other parts as a multipart body of the same boundary, or null.
     */
    private static String parseMultipart(String body, String type, Map<String, String> form) {
        String dash = "--" + type.substring(type.indexOf("boundary=") + 9);
        StringBuilder rest = new StringBuilder();
        for (String part : body.split(java.util.regex.Pattern.quote(dash))) {
            int name = part.indexOf("name=\"");
            int data = part.indexOf("\r\n\r\n");
            if (name < 0 || data < 0) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            if (key.equals("url") || key.equals("ref") || key.equals("command")) {
                form.put(key, part.substring(data + 4, part.length() - 2));
            } else {
                rest.append(dash).append(part);
            }
        }
        return rest.length() > 0 ? rest.append(dash).append("--\r\n").toString() : null;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] page(String title, String content) throws IOException {
        return ("<html><head><title>" + title + "</title></head><body>" + content + "</body></html>").getBytes("UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** host:port, the form the server address setting holds. */
    public String getAddress() {
        return hostAndPort();
    }

    /** The request bodies received so far, in order, a char a byte. */
    public List<String> getBodies() {
        return new ArrayList<String>(bodies);
    }

    /** The Cookie header of each request so far ("" when none was sent). */
    public List<String> getCookies() {
        return new ArrayList<String>(cookies);
    }
}
