package stub.iconserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.LoopbackServer;
import unnamed.HomepageEntry;
import unnamed.HomepageResponse;

/**
 * Stand-in for the speed-dial icon server (config key navi_icon_addr) that WidgetImageCache posts
 * the sites of new tiles to. It listens on 127.0.0.1 at a free port; a POST to PATH carries a
 * 16-byte header and then the Base64 of the request record, which names each site by its host.
 * The reply is a command-98 answer: the bytes 98, 0, 11, 200, twelve zero bytes, then a
 * HomepageResponse built with the app's own record classes, holding one entry (key "png", name =
 * site, data = image) for each site given to addIcon that the request names.
 */
public final class IconServer extends LoopbackServer {
    public static final String PATH = "/navi_icon";

    private final Map<String, byte[]> icons = new LinkedHashMap<String, byte[]>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private IconServer() throws IOException {
        super(PATH);
    }

    public static IconServer start() throws IOException {
        return listen(new IconServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        String record = "";
        if (body.length > 16) {
            record = new String(Base64.getDecoder().decode(
                    new String(body, 16, body.length - 16, "ISO-8859-1")), "ISO-8859-1");
        }
        requests.add(record);
        respond(exchange, 200, "application/octet-stream", reply(record));
    }

    /** host:port/path, the form navi_icon_addr holds. */
    public String getAddress() {
        return hostAndPort() + PATH;
    }

    /** The icon served for a site, named by its host ("news.example.test"). */
    public synchronized void addIcon(String site, byte[] image) {
        icons.put(site, image);
    }

    /** The decoded request records received so far (as ISO-8859-1 text). */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    private synchronized byte[] reply(String request) {
        HomepageResponse response = new HomepageResponse();
        for (Iterator<Map.Entry<String, byte[]>> i = icons.entrySet().iterator(); i.hasNext();) {
            Map.Entry<String, byte[]> icon = i.next();
            if (request.indexOf(icon.getKey()) >= 0) {
                HomepageEntry entry = new HomepageEntry(1, "entries");
                entry.setString(1, "key", "png");
                entry.setString(2, "name", icon.getKey());
                entry.setBytes(3, "data", icon.getValue());
                response.appendEntry(entry);
            }
        }
        byte[] record = response.encode();
        byte[] out = new byte[16 + record.length];
        out[0] = (byte) 98;
        out[1] = 0;
        out[2] = 11;
        out[3] = (byte) 200;
        System.arraycopy(record, 0, out, 16, record.length);
        return out;
    }
}
