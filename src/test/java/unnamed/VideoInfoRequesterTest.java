/*
 * Tests VideoInfoRequester.request against a local stub video info server started in setUp and
 * stopped in tearDown. The request answers on a callback, so Result and its latch let the test
 * thread wait for it. The first case checks the form fields sent and how VideoInfo maps quality
 * indexes to play URLs once the response is set. The second stops the server before requesting and
 * expects code -1 with no record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.uc.browser.mediaplayer.VideoInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.videoinfo.VideoInfoServer;

/** Quality switch: the player's quality info comes from the video info service. */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoRequesterTest {
    private VideoInfoServer server;

    @Before
    public void setUp() throws Exception {
        server = VideoInfoServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the callback's arguments for the test thread. The fields are written on the callback's
     * thread, and the latch makes those writes visible once await returns.
     */
    private static final class Result implements ResponseCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        String message;
        ProtoRecord record;

        public void onResponse(int code, String message, ProtoRecord record) {
            this.code = code;
            this.message = message;
            this.record = record;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails the test after 20 seconds without a response instead of hanging the run.
            assertEquals(true, done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    private static VideoInfo video(String serverUrl) {
        VideoInfo info = new VideoInfo();
        info.setOriginUri("http://v.example/orig.mp4");
        info.setVideoUrl("http://v.example/page-video.mp4");
        info.setPageUrl("http://v.example/page.html");
        info.setUserAgent("UA");
        // Starting quality -1 goes out as "normal" in the request form, and with it getPlayUrl
        // returns the origin URI, as asserted below.
        info.setQuality(-1);
        info.setVpsServerUrl(serverUrl);
        return info;
    }

    @Test
    public void qualitiesFromTheServiceChooseThePlayUrl() throws Exception {
        server.addQuality("normal", "http://v.example/360.mp4");
        server.addQuality("hd", "http://v.example/unknown.mp4");
        server.addQuality("high", "http://v.example/540.mp4");
        VideoInfo info = video(server.getAddress());

        Result result = new Result();
        VideoInfoRequester.request(info.getOriginUri(), info.getPageUrl(), info, result);
        result.await();

        assertEquals(200, result.code);
        assertNotNull(result.message);
        VideoInfoResponse response = (VideoInfoResponse) result.record;
        assertEquals("http://v.example/orig.mp4", response.getOrigUrl());
        // These are the form fields of the first request the server recorded: page_url comes from
        // the page URL, and ua comes from the user agent set in video().
        Map<String, String> form = server.getRequests().get(0);
        assertEquals("http://v.example/page.html", form.get("page_url"));
        assertEquals("normal", form.get("quality"));
        assertEquals("UA", form.get("ua"));

        info.setInfo(response);
        // Before any quality index is chosen, the play URL stays the origin URI.
        assertEquals("http://v.example/orig.mp4", info.getPlayUrl());
        info.setQuality(0);
        assertEquals("http://v.example/360.mp4", info.getPlayUrl());
        // "hd" is no quality the player offers: index 1 is "high".
        info.setQuality(1);
        assertEquals("http://v.example/540.mp4", info.getPlayUrl());
        // Index 2 lies past the two qualities the player accepts here ("normal" and "high"), so
        // getPlayUrl falls back to the page's video URL.
        info.setQuality(2);
        assertEquals("http://v.example/page-video.mp4", info.getPlayUrl());
    }

    @Test
    public void failedRequestGivesNoRecord() throws Exception {
        String address = server.getAddress();
        // The address is taken before stopping, so the request goes to a port with no server
        // behind it and the failure path answers with -1.
        server.stop();
        Result result = new Result();
        VideoInfo info = video(address);
        VideoInfoRequester.request(info.getOriginUri(), info.getPageUrl(), info, result);
        result.await();
        assertEquals(-1, result.code);
        assertNull(result.record);
    }
}
