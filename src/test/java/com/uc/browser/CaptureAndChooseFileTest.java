package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.uc.browser1042.handler400.R;
import com.uc.filemanager.FileItem;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowEnvironment;

/** M3: the camera screen returns the captured picture; the file chooser returns the picked file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureAndChooseFileTest.ShadowPreviewSurfaceView.class)
public class CaptureAndChooseFileTest {

    /** The host's preview surface: a device hands the camera screen a valid surface. */
    @Implements(SurfaceView.class)
    public static class ShadowPreviewSurfaceView extends ShadowSurfaceView {
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };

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
        Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent capture = new Intent(app, ActivityCamera.class);
        capture.putExtra("file_maxlength", 1 << 20);
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, capture).setup().get();
        assertFalse(camera.isFinishing());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnShut).getVisibility());
        // The camera hands over the taken picture; the confirm button returns it as JPEG bytes.
        camera.onPictureTaken(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnConfirm).getVisibility());
        camera.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        byte[] jpeg = shadowOf(camera).getResultIntent().getByteArrayExtra("buffer");
        assertTrue(jpeg.length > 0 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        assertTrue(camera.isFinishing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(FileUtils.getRootPath(), "docs");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "page.html"));
        out.write("<p>".getBytes("UTF-8"));
        out.close();
        new File(dir, "note.txt").createNewFile();
        Intent choose = new Intent(app, ActivityChooseFile.class);
        choose.putExtra("file_default_folder", dir.getPath());
        choose.putExtra("file_type", "html");
        choose.putExtra("file_choose_state", 7);
        ActivityChooseFile chooser = Robolectric.buildActivity(ActivityChooseFile.class, choose).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.file_list);
        int position = -1;
        for (int i = 0; i < chooser.fileAdapter.getCount(); i++) {
            File file = ((FileItem) chooser.fileAdapter.getItem(i)).getFile();
            String name = file == null ? null : file.getName();
            assertFalse("note.txt".equals(name));
            if ("page.html".equals(name)) {
                position = i;
            }
        }
        list.performItemClick(null, position, 0L);
        // The strip's confirm item.
        chooser.onItemClick2(124);
        assertEquals(12289, shadowOf(chooser).getResultCode());
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals(dir.getPath(), picked.getStringExtra("choose_file_path"));
        assertEquals("page.html", picked.getStringExtra("choose_file_name"));
        assertEquals(7, picked.getIntExtra("file_choose_state", 0));
    }
}
