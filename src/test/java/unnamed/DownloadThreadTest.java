/*
 * Runs a DownloadThread on the test thread against a stub file server. A main-looper Handler
 * records the what of each message the thread posts. fetch() then drains the looper so those
 * reports exist before the assertions. The tests check the Range header sent, the file on disk,
 * the size recorded on the task, the error code, and the last event reported.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.fileserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    private FileServer server;
    private File dir;
    /**
     * Event codes in the order they were delivered; the tests read the last one as the final
     * outcome.
     */
    private final List<Integer> reports = new ArrayList<Integer>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        server = FileServer.start();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        dir.mkdirs();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each byte is i*31+7, so a byte out of place shows up in the array comparison.
     */
    private static byte[] content(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    private void fetch(DownloadTaskInfo task) {
        // run() is called directly rather than start(), so the whole download finishes before
        // fetch continues.
        new DownloadThread(task, handler).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeAsksForTheRestWithRange() throws Exception {
        byte[] data = content(50000);
        server.put("/big.bin", data);
        // 12345 bytes are already on disk. With range support on and the current size 12345, the
        // request asks for "bytes=12345-", and the remaining 37655 bytes complete the 50000-byte
        // file.
        FileOutputStream partial = new FileOutputStream(new File(dir, "big.bin"));
        partial.write(data, 0, 12345);
        partial.close();
        DownloadTaskInfo task = new DownloadTaskInfo((short) 1, server.getUrl("/big.bin"), null, null,
                dir.getPath(), "big.bin", "GET", null, null);
        task.setRangeSupport(true);
        task.setCurrentSizeLocal(12345);

        fetch(task);

        assertEquals("bytes=12345-", server.getRanges().get(0));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "big.bin").toPath()));
        // The recorded size is the whole 50000, not just the 37655 bytes of the ranged response.
        assertEquals(data.length, task.getFileSize());
        assertEquals(Integer.valueOf(DownloadThread.EVENT_DONE), reports.get(reports.size() - 1));
    }

    @Test
    public void httpErrorFailsWithItsStatus() {
        // Nothing is put at this path, so the server's 404 status ends up as the task's error
        // code.
        DownloadTaskInfo task = new DownloadTaskInfo((short) 2, server.getUrl("/missing.bin"), null, null,
                dir.getPath(), "missing.bin", "GET", null, null);

        fetch(task);

        assertEquals(404, task.getErrorCode());
        assertEquals(Integer.valueOf(DownloadThread.EVENT_FAILED), reports.get(reports.size() - 1));
    }
}
