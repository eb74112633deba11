package unnamed;

import com.uc.browser.mediaplayer.VideoInfo;
import com.uc.util.StringSplitter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the video info service for the qualities of a video and the URLs that play each. The
 * service is the one the player was started with (VideoInfo.getVpsServerUrl, the intent's
 * "video_vps_server_url"); without one nothing is asked. Requests run one at a time off the
 * calling thread.
 */
public final class VideoInfoRequester {
    private static VideoInfoRequester instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private VideoInfoRequester() {
    }

    public static synchronized VideoInfoRequester getInstance() {
        if (instance == null) {
            instance = new VideoInfoRequester();
        }
        return instance;
    }

    /**
     * Posts the video's facts as a form; the callback gets the HTTP status, its reason phrase and
     * the VideoInfoResponse read from the body (null when the body holds no valid record). A
     * request that fails gets -1, null, null.
     */
    public static void request(final String origUrl, final String pageUrl, final VideoInfo info, final ResponseCallback callback) {
        final String server = info.getVpsServerUrl();
        if (StringSplitter.isEmpty(server)) {
            return;
        }
        getInstance().worker.execute(new Runnable() {
            public void run() {
                send(server, origUrl, pageUrl, info, callback);
            }
        });
    }

    private static void send(String server, String origUrl, String pageUrl, VideoInfo info, ResponseCallback callback) {
        ArrayList params = new ArrayList();
        add(params, "url", origUrl);
        add(params, "page_url", pageUrl);
        add(params, "quality", info.getSelectedQuality());
        add(params, "ua", info.getUserAgent());
        add(params, "referrer", info.getReferrer());
        add(params, "cookie", info.getCookie());
        add(params, "sn", info.getSn());
        add(params, "language", info.getLanguage());
        add(params, "market_data", info.getMarketData());
        int code = -1;
        String message = null;
        VideoInfoResponse record = null;
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpPost post = new HttpPost(server);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
            code = response.getStatusLine().getStatusCode();
            message = response.getStatusLine().getReasonPhrase();
            if (code == 200 && body != null) {
                VideoInfoResponse parsed = new VideoInfoResponse();
                parsed.fromBytes(body);
                if (parsed.isValid()) {
                    record = parsed;
                }
            }
        } catch (Exception e) {
            code = -1;
            message = null;
        } finally {
            client.getConnectionManager().shutdown();
        }
        callback.onResponse(code, message, record);
    }

    /** Empty values are left out. */
    private static void add(ArrayList params, String name, String value) {
        if (!StringSplitter.isEmpty(value)) {
            params.add(new BasicNameValuePair(name, value));
        }
    }
}
