package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Sends the recorded usage stats (the StatsConfig.buildNetStats tree, framed by PacketBuilder) to
 * the stats collector at StatsConfig.waUrl, given as "url|query". A 200 reply drops the counts
 * sent; on failure the counts taken into the payload are merged back for the next upload.
 * Blocking: call it off the main thread.
 */
public final class StatsUploader {
    private StatsUploader() {
    }

    /** The collector url: the part after "|" becomes the query. */
    static String collectorUrl() {
        String url = StatsConfig.waUrl;
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        int bar = url.indexOf('|');
        if (bar >= 0) {
            String query = url.substring(bar + 1);
            url = url.substring(0, bar);
            if (query.length() > 0) {
                url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
        }
        return url;
    }

    /**
     * @return true when the collector took the stats; nothing is sent while stats are switched
     *         off.
     */
    public static synchronized boolean upload() {
        Settings3.ensureLoaded();
        String url = collectorUrl();
        if (url == null || !Settings3.isStatEnabled()) {
            return false;
        }
        boolean sent = false;
        HttpSession http = null;
        ParseOptions tree = null;
        try {
            tree = StatsConfig.buildNetStats(false);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            CacheSession.writeNode(new DataOutputStream(body), tree);
            PacketBuilder packet = new PacketBuilder();
            packet.resetCommand();
            packet.setBody(body.toByteArray());
            http = (HttpSession) ConnectionFactory.open(url);
            if (http != null) {
                http.setRequestMethod("POST");
                http.setRequestHeader("Content-Type", "application/octet-stream");
                OutputStream out = http.getOutputStream();
                out.write(packet.toBytes());
                out.flush();
                sent = http.execute() == 200 && http.getErrorCode() == 0;
            }
        } catch (Exception e) {
            sent = false;
        } finally {
            StringUtil.releaseNode(tree);
            if (http != null) {
                http.close();
            }
        }
        if (sent) {
            StatCollector.clearCounters();
            StatCollector.clearBuffers();
        } else {
            StatCollector.mergeBuffers(StatCollector.counters);
        }
        return sent;
    }
}
