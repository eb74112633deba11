package com.uc.browser.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityCamera;
import com.uc.browser.BrowserHost;
import com.uc.browser.CaptureAndChooseFileTest;
import com.uc.browser.WebViewJUC;
import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;
import stub.uploadproxy.UploadProxy;
import unnamed.AppContext;
import unnamed.MessageIds;
import unnamed.PageLoader;
import unnamed.PageRequest;
import unnamed.PermissionCheck;
import unnamed.StatsConfig;
import unnamed.ThemeManager;

/**
 * A file posted from a Facebook page (the engine's FACEBOOK_REQUEST) goes to the upload proxy
 * in segments; a refused segment reports the upload failed and a retry resumes at that segment; when
 * the last one is taken the page's own post is opened (ext:e:). From the screen: a tap on a file
 * field of a Facebook page's form in the own engine offers the upload sources; the camera's photo,
 * the chooser's file and the gallery's picture go up when the form's submit button is tapped. On
 * another site the same form goes through the page server as a multipart body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureAndChooseFileTest.ShadowPreviewSurfaceView.class)
public class FacebookUploadTest {
    private static final String PAGE = "https://upload.facebook.com/photos/upload";
    private static final String FORM = "<html><title>Upload</title><form action=/photos method=post "
            + "enctype=multipart/form-data><input type=file name=photo><input type=file name=doc>"
            + "<input type=file name=pic><input type=submit value=Share></form></html>";

    private UploadProxy proxy;
    private final List<String> opened = new ArrayList<String>();
    private int failures;
    private int successes;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gcm.AppUtils.appContext = RuntimeEnvironment.getApplication();
        ThemeManager.getInstance().attach(activity);
        AppContext.init(activity, null);
        // The browser's screen, as its start sets it: large photos are sent at its size.
        DeviceInfo.init(activity);
        proxy = UploadProxy.start();
        PermissionCheck.postUrlBase = proxy.getUrl();
        StatsConfig.uploadSeg = 1;
        new AppContext() {
            {
                registerMessage(MessageIds.OPEN_URL);
                registerMessage(MessageIds.UPLOAD_FAILED);
                registerMessage(MessageIds.SHOW_UPLOAD_SUCCESS);
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MessageIds.OPEN_URL) {
                    opened.add((String) msg.obj);
                } else if (msg.what == MessageIds.SHOW_UPLOAD_SUCCESS) {
                    successes++;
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
        byte[] photo = new byte[2000];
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

    /** A large camera photo that its orientation tag turns a quarter goes up smaller and upright. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargeTurnedPhotoGoesUpUpright() throws Exception {
        // Red at the left, blue at the right, noise between (over 1 MiB), turned clockwise by its tag.
        int[] pixels = new int[1200 * 800];
        Random noise = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 1200;
            pixels[i] = x < 100 ? Color.RED : x >= 1100 ? Color.BLUE : noise.nextInt() | Color.BLACK;
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, 1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        assertTrue(file.length() >= 1048576L);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        StatsConfig.uploadSeg = 1024;
        new FacebookUploadController();
        PageLoader loader = new PageLoader(PAGE, PageLoader.KIND_PAGE, null, null);
        loader.callback = new PermissionCheck();
        loader.callback.entries.addElement(new String[] {"file1", file.getPath()});
        com.uc.browser.BrowserController.postMessage(MessageIds.FACEBOOK_REQUEST, loader);
        waitFor(new Condition() {
            public boolean met() {
                return opened.size() == 1;
            }
        });
        // One segment: the marker and the file key, the picture, the marker.
        byte[] chunk = proxy.getChunks().get(0);
        Bitmap sent = BitmapFactory.decodeByteArray(chunk, 36, chunk.length - 36 - 16);
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getHeight() > sent.getWidth());
        int top = sent.getPixel(sent.getWidth() / 2, 2);
        int bottom = sent.getPixel(sent.getWidth() / 2, sent.getHeight() - 3);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    /**
     * Two small files go up while the main thread is still busy, before the uploading view shows:
     * the batch still ends in its success view, which hides, and the next post goes up.
     */
    @Test
    public void aBatchEndedBeforeItsViewShowsEndsInSuccessAndTheNextPostGoes() throws Exception {
        FacebookUploadController controller = new FacebookUploadController();
        post("a.jpg", "b.jpg");
        // The request is taken (the first file starts) and SHOW_UPLOADING waits behind it while both
        // files go up and the last one's worker ends the batch.
        for (int i = 0; i < 100 && !unnamed.MessageBus.hasMessages(MessageIds.SHOW_UPLOADING); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        for (int i = 0; i < 200 && !unnamed.MessageBus.hasMessages(MessageIds.UPLOAD_FINISHED); i++)
            Thread.sleep(50);
        // The worker's last steps after it posts UPLOAD_FINISHED.
        Thread.sleep(200);
        assertEquals(2, proxy.getPaths().size());
        // The upload threads changed no state of the progress animation: the main thread does, in order.
        ProgressAnimator animator = ReflectionHelpers.getField(ReflectionHelpers.getField(controller, "uploadStats"), "animator");
        assertEquals(0, animator.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, successes);
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(controller, "uploadView")).getVisibility());
        post("c.jpg");
        waitFor(new Condition() {
            public boolean met() {
                return proxy.getPaths().size() == 3;
            }
        });
        assertNull(ShadowToast.getLatestToast());
    }

    /** A Facebook page's post of these files (each a few bytes), as the engine hands it over. */
    private static void post(String... names) throws Exception {
        PageLoader loader = new PageLoader(PAGE, PageLoader.KIND_PAGE, null, null);
        loader.callback = new PermissionCheck();
        for (int i = 0; i < names.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i]);
            Files.write(file.toPath(), names[i].getBytes("UTF-8"));
            loader.callback.entries.addElement(new String[] {"file" + i, file.getPath()});
        }
        com.uc.browser.BrowserController.postMessage(MessageIds.FACEBOOK_REQUEST, loader);
    }

    @Test
    public void aPhotoTakenForAFacebookPagesFormGoesUpWhenTheFormIsSent() throws Exception {
        FileServer files = FileServer.start();
        PageServer pages = PageServer.start();
        files.put("/upload.html", FORM.getBytes("UTF-8"));
        // The mobile network's proxy (the host's setting) answers for the Facebook site, which the
        // page server fetches through it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", files.getUrl("/").replaceAll(".*:(\\d+)/.*", "$1"));
        try {
            // The photo, the file and the picture go up.
            byte[] photo = sendForm(pages, "http://m.facebook.com/upload.html");
            waitFor(new Condition() {
                public boolean met() {
                    return proxy.getPaths().size() == 3;
                }
            });
            assertTrue(proxy.getPaths().get(0).startsWith("/?upload_key=photo&upload_param=0&last=1"));
            byte[] chunk = proxy.getChunks().get(0);
            assertArrayEquals(photo, Arrays.copyOfRange(chunk, chunk.length - 16 - photo.length, chunk.length - 16));
            assertTrue(proxy.getPaths().get(1).startsWith("/?upload_key=doc&upload_param=0&last=1"));
            assertTrue(new String(proxy.getChunks().get(1), "UTF-8").contains("a document"));
            assertTrue(new String(proxy.getChunks().get(2), "UTF-8").contains("a picture"));
        } finally {
            System.clearProperty("http.proxyHost");
            files.stop();
            pages.stop();
        }
    }

    /** The system gallery's media store: each picture's record names its file. */
    public static class Gallery extends ContentProvider {
        static File file;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor record = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            record.addRow(new Object[] {file.getPath()});
            return record;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * On another site the same form goes through the page server as a multipart body
     * holding the photo and the file, and its site's answer shows.
     */
    @Test
    public void aFormsPhotoAndFileOnAnotherSiteGoAsAMultipartBody() throws Exception {
        FileServer files = FileServer.start();
        PageServer pages = PageServer.start();
        files.put("/upload.html", FORM.getBytes("UTF-8"));
        files.put("/photos", "<html><title>Shared</title><body>Thanks</body></html>".getBytes("UTF-8"));
        try {
            byte[] photo = sendForm(pages, files.getUrl("/upload.html"));
            final unnamed.BrowserController engine = unnamed.BrowserController.getInstance();
            waitFor(new Condition() {
                public boolean met() {
                    return "Shared".equals(engine.getCurrentFrame().getPage().title);
                }
            });
            String body = pages.getBodies().get(pages.getBodies().size() - 1);
            assertTrue(body.contains("name=\"photo\"; filename=\"UC_Photo_0.jpeg\""));
            assertTrue(body.contains(new String(photo, "ISO-8859-1")));
            assertTrue(body.contains("name=\"doc\"; filename=\"doc.txt\""));
            assertTrue(body.contains("a document"));
            assertTrue(body.contains("a picture"));
        } finally {
            files.stop();
            pages.stop();
        }
    }

    /**
     * Opens the form's page from a link of another app and, from the screen, puts the camera's photo
     * in its first file field, the chooser's file in the second and the gallery's picture in the third,
     * then taps its submit button.
     *
     * @return the photo.
     */
    private byte[] sendForm(PageServer pages, String url) throws Exception {
        ActivityController<ActivityBrowser> browser = BrowserHost.launch(RuntimeEnvironment.getApplication(),
                pages.getAddress());
        browser.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        final unnamed.BrowserController engine = unnamed.BrowserController.getInstance();
        waitFor(new Condition() {
            public boolean met() {
                return engine.getCurrentFrame() != null && engine.getCurrentFrame().getPage() != null
                        && "Upload".equals(engine.getCurrentFrame().getPage().title);
            }
        });
        PageRequest page = engine.getCurrentFrame().getPage();
        WebViewJUC view = (WebViewJUC) com.uc.browser.BrowserController.getInstance().getCurrentWindow().getActiveView();

        // A tap on a file field offers the upload sources; the camera is taken.
        tap(view, page, PageRequest.TYPE_FILE, 0);
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, sources.getAdapter().getCount());
        assertEquals(ThemeManager.getInstance().getString(57), sources.getAdapter().getItem(1));
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        ShadowActivity.IntentForResult capture = shadowOf(browser.get()).getNextStartedActivityForResult();
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, capture.intent).setup().get();
        camera.onPictureTaken(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        camera.findViewById(R.id.btnConfirm).performClick();
        byte[] photo = shadowOf(camera).getResultIntent().getByteArrayExtra("buffer");
        shadowOf(browser.get()).receiveResult(capture.intent, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("photo://UC_Photo_0.jpeg", PageRequest.shownText(record(page, PageRequest.TYPE_FILE, 0)));
        // The other field takes a file from the app's chooser.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("a document".getBytes("UTF-8"));
        out.close();
        tap(view, page, PageRequest.TYPE_FILE, 1);
        sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(sources.getAdapter().getView(2, null, sources), 2, 2);
        Intent picked = new Intent();
        picked.putExtra("choose_file_path", file.getParent());
        picked.putExtra("choose_file_name", file.getName());
        shadowOf(browser.get()).receiveResult(shadowOf(browser.get()).getNextStartedActivityForResult().intent,
                12289, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // The third takes a picture from the gallery, which names it by its content:// address.
        Gallery.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        Files.write(Gallery.file.toPath(), "a picture".getBytes("UTF-8"));
        Robolectric.setupContentProvider(Gallery.class, "media");
        tap(view, page, PageRequest.TYPE_FILE, 2);
        sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        shadowOf(browser.get()).receiveResult(shadowOf(browser.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("local://UC_Local_" + Gallery.file.getPath(),
                PageRequest.shownText(record(page, PageRequest.TYPE_FILE, 2)));
        tap(view, page, PageRequest.TYPE_BUTTON, 0);
        return photo;
    }

    /** The page's record of a type, the n-th of them. */
    private static byte[] record(PageRequest page, byte type, int n) {
        for (int i = 0; i < page.rootRecord.count; i++) {
            if (page.rootRecord.recordAt(i)[0] == type && n-- == 0) {
                return page.rootRecord.recordAt(i);
            }
        }
        return null;
    }

    /** A tap in the middle of the record. */
    public static void tap(WebViewJUC view, PageRequest page, byte type, int n) {
        int[] b = page.rootRecord.boxAt(page.rootRecord.indexOf(record(page, type, n)));
        int x = b[0] + b[2] / 2 - page.scrollX;
        int y = b[1] + b[3] / 2 - page.scrollY + view.getTopOffset();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
