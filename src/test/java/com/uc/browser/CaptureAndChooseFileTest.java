/*
 * Drives the camera capture screen and the file chooser under Robolectric. Each screen is first
 * opened directly with its intent extras, and then reached through the browser's upload source
 * dialog. The shadow surface view gives the camera screen a holder whose surface is backed by a
 * SurfaceTexture, so the screen can set up its preview. The first test checks the JPEG bytes the
 * camera returns, and the folder, name and echoed state the chooser returns; it also checks that
 * confirming after leaving the tapped file's folder does not finish the chooser. The second test
 * feeds each screen's result back into the browser activity, then checks that the picture lands in
 * the current page's photos and that the chosen file reaches the WebView file callback as a file
 * Uri.
 */
package com.uc.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ListView;

import com.uc.browser1042.handler400.R;
import com.uc.filemanager.FileItem;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.StorageManager;
import com.uc.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowEnvironment;

import stub.fileserver.FileServer;
import stub.pageserver.PageServer;

/**
 * The camera screen returns the captured picture; the file chooser returns the picked file;
 * the upload choices start them from the browser and their results go back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureAndChooseFileTest.ShadowPreviewSurfaceView.class)
public class CaptureAndChooseFileTest {

    /** The host's preview surface: a device hands the camera screen a valid surface. */
    @Implements(SurfaceView.class)
    public static class ShadowPreviewSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadow instance, so repeated getHolder calls on the same view return the
         * same object.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                // Builds a new Surface on each call, each backed by its own SurfaceTexture.
                return new Surface(new SurfaceTexture(0));
            }
        };

        /**
         * The class-level Config registers this shadow, so every SurfaceView in these tests
         * answers getHolder with the holder above.
         */
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    public void cameraReturnsThePictureAndChooserThePickedFile() throws Exception {
        // Both screens are opened from the running browser.
        Application app = RuntimeEnvironment.getApplication();
        // The host binds the download service (its own process on a device).
        InProcessDownloadService.bind(app);
        // Idling the main looper runs what the browser's setup posted before the two screens are
        // built.
        Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent capture = new Intent(app, ActivityCamera.class);
        // 1 << 20 is 1048576, passed in as file_maxlength.
        capture.putExtra("file_maxlength", 1 << 20);
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, capture).setup().get();
        // Before any picture is taken, the screen stays open and shows its shutter button.
        assertFalse(camera.isFinishing());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnShut).getVisibility());
        // The camera hands over the taken picture; the confirm button returns it as JPEG bytes.
        camera.onPictureTaken(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The confirm button shows only after onPictureTaken; its click sets RESULT_OK and
        // finishes the activity.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnConfirm).getVisibility());
        camera.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        byte[] jpeg = shadowOf(camera).getResultIntent().getByteArrayExtra("buffer");
        // A JPEG stream starts with the bytes 0xFF 0xD8. Masking with 0xFF compares them as
        // unsigned values, since Java bytes are signed (0xFF reads as -1).
        assertTrue(jpeg.length > 0 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        assertTrue(camera.isFinishing());

        // External storage is marked mounted before the folder is created under
        // FileUtils.getRootPath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(FileUtils.getRootPath(), "docs");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "page.html"));
        out.write("<p>".getBytes("UTF-8"));
        out.close();
        // note.txt does not match file_type html; the scan below asserts it never shows in the
        // list.
        new File(dir, "note.txt").createNewFile();
        Intent choose = new Intent(app, ActivityChooseFile.class);
        choose.putExtra("file_default_folder", dir.getPath());
        choose.putExtra("file_type", "html");
        // The chooser hands this state back in its result; the last assertion expects the same 7.
        choose.putExtra("file_choose_state", 7);
        ActivityChooseFile chooser = Robolectric.buildActivity(ActivityChooseFile.class, choose).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.file_list);
        // The scan finds page.html's row and checks on every row that the text file was left out.
        // A row whose item has no File gives a null name, which matches neither string.
        int position = -1;
        for (int i = 0; i < chooser.fileAdapter.getCount(); i++) {
            File file = ((FileItem) chooser.fileAdapter.getItem(i)).getFile();
            String name = file == null ? null : file.getName();
            assertFalse("note.txt".equals(name));
            if ("page.html".equals(name)) {
                position = i;
            }
        }
        // The first tap selects page.html in docs before the chooser moves up a level.
        list.performItemClick(null, position, 0L);
        // Up a level (row 0) the tapped file is left behind: the strip's confirm item returns
        // nothing. Back in its folder, the file is tapped and confirmed.
        list.performItemClick(null, 0, 0L);
        chooser.onItemClick2(124);
        assertFalse(chooser.isFinishing());
        // Back into docs: the parent listing is scanned for the row whose File equals dir, and
        // that row is tapped.
        for (int i = 0; i < chooser.fileAdapter.getCount(); i++) {
            if (dir.equals(((FileItem) chooser.fileAdapter.getItem(i)).getFile())) {
                list.performItemClick(null, i, 0L);
                break;
            }
        }
        // The earlier position is reused, so docs must list its rows in the same order as on the
        // first visit.
        list.performItemClick(null, position, 0L);
        chooser.onItemClick2(124);
        // 12289 is the result code the test expects for a confirmed file, not RESULT_OK.
        assertEquals(12289, shadowOf(chooser).getResultCode());
        Intent picked = shadowOf(chooser).getResultIntent();
        // The path extra holds the folder, and the name extra holds the file name on its own.
        assertEquals(dir.getPath(), picked.getStringExtra("choose_file_path"));
        assertEquals("page.html", picked.getStringExtra("choose_file_name"));
        assertEquals(7, picked.getIntExtra("file_choose_state", 0));
    }

    @Test
    public void theUploadChoicesStartTheAppsCameraAndChooserAndTheirResultsGoBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file server hosts the upload page; the page server's address is the start address
        // handed to BrowserHost.launch.
        FileServer files = FileServer.start();
        PageServer pages = PageServer.start();
        files.put("/upload.html", "<html><title>Upload</title><form action=/up method=post><input name=photo></form></html>"
                .getBytes("UTF-8"));
        ActivityController<ActivityBrowser> browser = BrowserHost.launch(app, pages.getAddress());
        // A VIEW intent delivered to the running activity loads the upload page.
        browser.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(files.getUrl("/upload.html"))));
        unnamed.BrowserController engine = unnamed.BrowserController.getInstance();
        // Polls up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each time,
        // until the engine's current frame has a page.
        for (int i = 0; i < 200 && (engine.getCurrentFrame() == null || engine.getCurrentFrame().getPage() == null); i++) {
            Thread.sleep(50L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BrowserController hub = BrowserController.getInstance();
        // This dialog is only passed to onClick. The choice index picks the source: 1 starts the
        // camera here, and 2 starts the chooser below.
        AlertDialog sources = new AlertDialog.Builder(browser.get()).create();

        // The upload source dialog's camera: the app's capture screen; its picture goes into the page.
        new ChoiceClickListener(hub, false, 0, null).onClick(sources, 1);
        // The camera activity is built from the intent the browser started, so it carries whatever
        // extras the browser set.
        ShadowActivity.IntentForResult capture = shadowOf(browser.get()).getNextStartedActivityForResult();
        assertEquals(ActivityCamera.class.getName(), capture.intent.getComponent().getClassName());
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, capture.intent).setup().get();
        camera.onPictureTaken(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        camera.findViewById(R.id.btnConfirm).performClick();
        // receiveResult delivers the camera's code and intent to the browser's onActivityResult,
        // as the system does after the camera finishes.
        shadowOf(browser.get()).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The page's first stored photo must be byte for byte what the camera returned.
        assertArrayEquals(shadowOf(camera).getResultIntent().getByteArrayExtra("buffer"),
                (byte[]) engine.getCurrentFrame().getPage().photos.elementAt(0));

        // Its file choice: the app's chooser from the download folder; the file goes to the page
        // that asked for one (a WebView's file field).
        final Uri[] given = new Uri[1];
        // Registers the callback that is to receive the chosen file's Uri.
        new UCWebChromeClient(hub.getCurrentWindow()).openFileChooser(new ValueCallback() {
            public void onReceiveValue(Object value) {
                given[0] = (Uri) value;
            }
        });
        // Drains any pending started-for-result activity, so the next read sees only the chooser
        // started by choice 2.
        shadowOf(browser.get()).getNextStartedActivityForResult();
        new ChoiceClickListener(hub, false, 0, null).onClick(sources, 2);
        ShadowActivity.IntentForResult choose = shadowOf(browser.get()).getNextStartedActivityForResult();
        assertEquals(ActivityChooseFile.class.getName(), choose.intent.getComponent().getClassName());
        // The chooser opens at the storage manager's default path plus a trailing slash.
        assertEquals(StorageManager.getInstance().getDefaultPath() + "/", choose.intent.getStringExtra("file_default_folder"));
        Intent picked = new Intent();
        picked.putExtra("choose_file_path", "/sdcard/docs");
        picked.putExtra("choose_file_name", "a.jpg");
        // Replies with the same code and extras the chooser itself returns in the first test.
        shadowOf(browser.get()).receiveResult(choose.intent, 12289, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // The browser joins the path and name into a file Uri and hands it to the WebView
        // callback.
        assertEquals(Uri.fromFile(new File("/sdcard/docs", "a.jpg")), given[0]);
        files.stop();
        pages.stop();
    }
}
