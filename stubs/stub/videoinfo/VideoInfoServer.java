package stub.videoinfo;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.LoopbackServer;
import unnamed.QualityGroup;
import unnamed.QualityItem;
import unnamed.VideoInfoResponse;

/**
 * Stand-in for the video info service the media player asks for a video's qualities
 * (VideoInfoRequester). It listens on 127.0.0.1 at a free port and answers each form POST to PATH
 * with a VideoInfoResponse record for the posted "url": result code 0 and one group per quality
 * given to addQuality. The player is pointed at it by the start intent's "video_vps_server_url"
 * = getAddress().
 */
public final class VideoInfoServer extends LoopbackServer {
    public static final String PATH = "/videoinfo";

    private final List<String[]> qualities = Collections.synchronizedList(new ArrayList<String[]>());
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private VideoInfoServer() throws IOException {
        super(PATH);
    }

    public static VideoInfoServer start() throws IOException {
        return listen(new VideoInfoServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readBody(exchange), "UTF-8"));
        requests.add(form);
        respond(exchange, 200, null, reply(form.get("url")));
    }

    public String getAddress() {
        return getUrl(PATH);
    }

    /** Offers the quality (e.g. "high") played from url. */
    public void addQuality(String name, String url) {
        qualities.add(new String[] { name, url });
    }

    /** The form fields of the requests received so far. */
    public List<Map<String, String>> getRequests() {
        return new ArrayList<Map<String, String>>(requests);
    }

    private byte[] reply(String origUrl) {
        VideoInfoResponse response = new VideoInfoResponse();
        response.setString(1, "orig_url", origUrl);
        response.setInt(2, "result_code", 0);
        synchronized (qualities) {
            for (String[] quality : qualities) {
                QualityGroup group = new QualityGroup(3, "groups");
                group.setString(1, "quality", quality[0]);
                QualityItem item = new QualityItem(2, "items");
                item.setString(1, "url", quality[1]);
                group.addChild(2, "items", item);
                response.addChild(3, "groups", group);
            }
        }
        return response.encode();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
