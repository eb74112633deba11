package stub.configserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import stub.LoopbackServer;
import unnamed.BannerBean;
import unnamed.BannerMessage;
import unnamed.BaseSettings;
import unnamed.CacheEntry2;
import unnamed.ConfigEntry;
import unnamed.EngineData;
import unnamed.EngineItemData;
import unnamed.KeywordData;
import unnamed.MessageNode;
import unnamed.NodeReader;
import unnamed.PresetInput;
import unnamed.PresetInputEntry;
import unnamed.SearchUpdate;
import unnamed.ServerEntry;
import unnamed.ServerInfo;
import unnamed.ServerItem;
import unnamed.ServerList;
import unnamed.SoUpdateInfo;
import unnamed.StringUtil;
import unnamed.UcParamResponse;

/**
 * Stand-in for the config ("US") server, the usquery.php endpoint the browser posts its config
 * states to. It listens on 127.0.0.1 at a free port and answers every POST to PATH with a
 * command-92 reply: the bytes 92, 0, 11, 200, twelve zero bytes, then a ServerInfo record built
 * with the app's own record classes, holding the items and configs given to it; a video library,
 * plugin or update check (command 95) gets a command-96 reply with the record set for the kind its
 * request names (StatsConfig.buildPluginRequest's field 6). The browser is pointed at it through
 * UsDataManager.lastServerUrl = getAddress() before tryUpdate(.., true, ..).
 */
public final class ConfigServer extends LoopbackServer {
    public static final String PATH = "/usquery.php";
    /** The md5 that asks the browser to delete an item. */
    public static final String MD5_REMOVE = "00000000";
    /** The kinds of check, as the request names them. */
    public static final String BROWSER = "ucbrowser";
    public static final String VIDEO_LIBRARY = "ApolloSo";
    public static final String PLUGIN = "WtAmsFsLite";

    private final ServerInfo info = new ServerInfo();
    private final Map<String, SoUpdateInfo> checkReplies = new HashMap<String, SoUpdateInfo>();
    private final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());

    private ConfigServer() throws IOException {
        super(PATH);
    }

    public static ConfigServer start() throws IOException {
        return listen(new ConfigServer());
    }

    protected void serve(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        requests.add(body);
        respond(exchange, 200, "application/octet-stream", body.length > 0 && body[0] == 95 ? checkReply(body) : reply());
    }

    /** What a check of this kind (command 95) gets back; without one, a reply with no body. */
    public synchronized void setCheckReply(String kind, SoUpdateInfo record) {
        checkReplies.put(kind, record);
    }

    /**
     * The command-96 reply to a check: 96, 0, 11 (a body follows) or 0, 208, twelve zero bytes, the
     * record set for the kind that the request (after its 16-byte head, a Base64 node record) names.
     */
    private synchronized byte[] checkReply(byte[] body) {
        SoUpdateInfo checkReply = null;
        try {
            String text = new String(body, 16, body.length - 16, "US-ASCII");
            MessageNode request = NodeReader.decode(StringUtil.decode(text.toCharArray()));
            checkReply = checkReplies.get(request.getValue(6));
        } catch (Exception e) {
            // not a check request: no offer
        }
        byte[] record = checkReply == null ? new byte[0] : checkReply.encode();
        byte[] out = new byte[16 + record.length];
        out[0] = (byte) 96;
        out[2] = (byte) (checkReply == null ? 0 : 11);
        out[3] = (byte) 208;
        System.arraycopy(record, 0, out, 16, record.length);
        return out;
    }

    /** host:port/usquery.php, the form the browser keeps server addresses in. */
    public String getAddress() {
        return hostAndPort() + PATH;
    }

    /** The bodies of the requests received so far. */
    public List<byte[]> getRequests() {
        return new ArrayList<byte[]>(requests);
    }

    /** The bodies of the requests so far whose first byte is the command (91 the config query, 95 a check). */
    public List<byte[]> getRequests(int command) {
        List<byte[]> found = new ArrayList<byte[]>();
        for (byte[] body : getRequests()) {
            if (body.length > 0 && body[0] == command) {
                found.add(body);
            }
        }
        return found;
    }

    /** An item whose data is the record's bytes, sent plain or gzip-compressed. */
    public synchronized void addItem(String key, String md5, BaseSettings record, boolean compressed) throws IOException {
        addItemBytes(key, md5, record.encode(), compressed);
    }

    public synchronized void addItemBytes(String key, String md5, byte[] data, boolean compressed) throws IOException {
        ServerEntry entry = new ServerEntry(1, "entries");
        entry.setString(1, "key", key);
        entry.setString(2, "md5", md5);
        entry.setInt(5, "compressed", compressed ? 1 : 0);
        entry.setBytes(7, "data", compressed ? gzip(data) : data);
        info.appendEntry(entry);
    }

    /** An item the browser is told to delete. */
    public synchronized void removeItem(String key) {
        ServerEntry entry = new ServerEntry(1, "entries");
        entry.setString(1, "key", key);
        entry.setString(2, "md5", MD5_REMOVE);
        info.appendEntry(entry);
    }

    /** A reply config such as statistic_switch, sn2, x_ua_switch. */
    public synchronized void addConfig(String key, String value) {
        info.appendEntry(pair(7, "configs", key, value));
    }

    /** The server the browser should ask next time. */
    public synchronized void setNextServer(String address) {
        info.setString(2, "server_url", address);
    }

    /** The whole reply to a query. */
    public synchronized byte[] reply() {
        byte[] record = info.encode();
        byte[] out = new byte[16 + record.length];
        out[0] = (byte) 92;
        out[1] = 0;
        out[2] = 11;
        out[3] = (byte) 200;
        System.arraycopy(record, 0, out, 16, record.length);
        return out;
    }

    /** A check reply offering the browser's version 10.5 from url. */
    public static SoUpdateInfo offer(String url) {
        SoUpdateInfo offer = new SoUpdateInfo();
        offer.setBoolean(1, "has_update", true);
        offer.setString(2, "url", url);
        offer.setString(4, "version", "10.5");
        return offer;
    }

    /** The data of "sl_uc_param": key/value pairs given as k1, v1, k2, v2... */
    public static UcParamResponse params(String... keysAndValues) {
        UcParamResponse params = new UcParamResponse();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.appendEntry(pair(1, "entries", keysAndValues[i], keysAndValues[i + 1]));
        }
        return params;
    }

    /** The data of a list key (white lists, server lists): one URL or pattern an item. */
    public static ServerList list(String... urls) {
        ServerList list = new ServerList();
        for (int i = 0; i < urls.length; i++) {
            ServerItem item = new ServerItem(1, "items");
            item.setString(1, "url", urls[i]);
            list.appendEntry(item);
        }
        return list;
    }

    /** The data of a content key ("lp_navi", "fb_keyword"...): text such as UCF XML. */
    public static CacheEntry2 content(String text) throws IOException {
        CacheEntry2 entry = new CacheEntry2();
        entry.setBytes(1, "data", text.getBytes("UTF-8"));
        return entry;
    }

    /** The data of "lp_navi": one speed-dial site a title/address pair, given as t1, u1, t2, u2... */
    public static CacheEntry2 sites(String... titlesAndUrls) throws IOException {
        StringBuilder text = new StringBuilder("<r>");
        for (int i = 0; i + 1 < titlesAndUrls.length; i += 2) {
            text.append("<ucf type=\"show_sites\" value=\"").append(titlesAndUrls[i]).append("\" url=\"")
                    .append(titlesAndUrls[i + 1]).append("\" isdeletable=\"1\"/>");
        }
        return content(text.append("</r>").toString());
    }

    /** The data of "leftnav_banner": a banner linking to link, shown from now on. */
    public static BannerBean banner(String link, byte[] image) {
        BannerMessage message = new BannerMessage(new MessageNode(1, "BannerMessage", 1, 0));
        message.setBytes(1, "lkname", link.getBytes());
        message.setBytes(2, "lkurl", link.getBytes());
        message.setBytes(3, "lkdata", image);
        message.setInt(5, "stime", 0);
        message.setInt(6, "etime", Integer.MAX_VALUE);
        BannerBean banner = new BannerBean();
        banner.appendEntry(message);
        return banner;
    }

    /**
     * The data of "sl_start_search2": one category "web" of engines given as name, search url
     * ("%s" for the query) pairs; the first is selected.
     */
    public static SearchUpdate engines(String... namesAndUrls) {
        SearchUpdate update = new SearchUpdate();
        EngineData category = new EngineData(1, "engines");
        category.setString(1, "name", "web");
        for (int i = 0; i + 1 < namesAndUrls.length; i += 2) {
            EngineItemData item = new EngineItemData(2, "items");
            item.setString(1, "name", namesAndUrls[i]);
            item.setInt(2, "type", i == 0 ? 1 : 0);
            item.setString(3, "value", namesAndUrls[i]);
            category.appendEntry(item);
            KeywordData keyword = new KeywordData(2, "keywords");
            keyword.setString(1, "name", namesAndUrls[i]);
            keyword.setString(2, "keyword", namesAndUrls[i]);
            keyword.setString(3, "url", namesAndUrls[i + 1]);
            update.appendEntry(keyword);
        }
        update.appendEntry(category);
        return update;
    }

    /** The data of "iu_url_input" or "iu_kw_input": preset entries added to the list. */
    public static PresetInput presets(String... entries) {
        PresetInput input = new PresetInput();
        for (int i = 0; i < entries.length; i++) {
            PresetInputEntry entry = new PresetInputEntry(2, "entries");
            entry.setString(1, "url", entries[i]);
            entry.setString(2, "title", entries[i]);
            input.appendEntry(entry);
        }
        return input;
    }

    private static ConfigEntry pair(int fieldId, String name, String key, String value) {
        ConfigEntry entry = new ConfigEntry(fieldId, name);
        entry.setString(1, "key", key);
        entry.setString(2, "value", value);
        return entry;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(buffer);
        out.write(data);
        out.close();
        return buffer.toByteArray();
    }
}
