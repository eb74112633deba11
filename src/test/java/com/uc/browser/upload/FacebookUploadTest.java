package com.uc.browser.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.uploadproxy.UploadProxy;
import unnamed.AppContext;
import unnamed.MessageIds;
import unnamed.PageLoader;
import unnamed.PermissionCheck;
import unnamed.StatsConfig;
import unnamed.ThemeManager;

/**
 * P3: a file posted from a Facebook page (the engine's FACEBOOK_REQUEST) goes to the upload proxy
 * in segments; a refused segment reports the upload failed and a retry resumes at that segment; when
 * the last one is taken the page's own post is opened (ext:e:).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookUploadTest {
    private static final String PAGE = "https://upload.facebook.com/photos/upload";

    private UploadProxy proxy;
    private final List<String> opened = new ArrayList<String>();
    private int failures;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gcm.a.d = RuntimeEnvironment.getApplication();
        ThemeManager.getInstance().attach(activity);
        AppContext.init(activity, null);
        proxy = UploadProxy.start();
        PermissionCheck.postUrlBase = proxy.getUrl();
        StatsConfig.uploadSeg = 1;
        new AppContext() {
            {
                registerMessage(MessageIds.OPEN_URL);
                registerMessage(MessageIds.UPLOAD_FAILED);
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MessageIds.OPEN_URL) {
                    opened.add((String) msg.obj);
                } else {
                    failures++;
                }
            }
        };
    }

    @After
    public void tearDown() {
        proxy.stop();
        StatsConfig.uploadSeg = 1024;
    }

    @Test
    public void fileGoesUpInSegmentsARetryResumesAndThePageIsOpened() throws Exception {
        byte[] photo = new byte[2500];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) i;
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(photo);
        out.close();

        new FacebookUploadController();
        PageLoader loader = new PageLoader(PAGE, PageLoader.KIND_PAGE, null, null);
        loader.callback = new PermissionCheck();
        loader.callback.entries.addElement(new String[] {"file1", file.getPath()});
        proxy.setAccepting(false);
        com.uc.browser.BrowserController.postMessage(MessageIds.FACEBOOK_REQUEST, loader);
        waitFor(new Condition() {
            public boolean met() {
                return failures == 1;
            }
        });
        // The first segment was tried uploadRe times and refused.
        assertEquals(StatsConfig.uploadRe, proxy.getPaths().size());
        assertTrue(opened.isEmpty());

        proxy.setAccepting(true);
        com.uc.browser.BrowserController.postMessage(MessageIds.RETRY_UPLOAD, null);
        waitFor(new Condition() {
            public boolean met() {
                return opened.size() == 1;
            }
        });
        assertEquals("ext:e:" + PAGE, opened.get(0));

        List<String> paths = proxy.getPaths();
        List<byte[]> chunks = proxy.getChunks();
        int marker = 16;
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = StatsConfig.uploadRe; i < paths.size(); i++) {
            int segment = i - StatsConfig.uploadRe;
            boolean last = i == paths.size() - 1;
            assertTrue(paths.get(i).startsWith("/?upload_key=file1&upload_param=" + segment + "&last=" + (last ? 1 : 0)));
            // The first chunk leads with the marker and the file key, the last ends with the marker.
            byte[] chunk = chunks.get(i);
            int from = segment == 0 ? marker + 20 : 0;
            joined.write(chunk, from, chunk.length - from - (last ? marker : 0));
        }
        assertTrue(paths.size() - StatsConfig.uploadRe > 1);
        assertArrayEquals(photo, joined.toByteArray());
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.met());
    }
}
