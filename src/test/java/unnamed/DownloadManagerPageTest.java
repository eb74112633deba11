package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser1042.handler400.R;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.fileserver.FileServer;

/**
 * A download the page's WebView hands to the hub reaches DownloadManagerPage as START_DOWNLOAD;
 * after the name dialog the download service fetches the file. The notification buttons
 * (NotificationHanlder) pause, resume and restart a task, and a task cut off resumes when the
 * network comes back; the manager page fetches finished tasks again and deletes them with their files.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerPageTest {
    private FileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = FileServer.start();
        app = RuntimeEnvironment.getApplication();
        // The host binds the download service (its own process on a device).
        InProcessDownloadService.bind(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlatformPrefs.markFirstMarketingOpened();
        Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
    }

    @After
    public void tearDown() {
        server.release();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the client's copy of the task has the state and at least the size. */
    private static DownloadTaskInfo waitFor(String url, int state, long size) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        DownloadTaskInfo task = null;
        while (System.currentTimeMillis() < end) {
            idle();
            task = DownloadManagerPage.getInstance().getTaskService().findTaskByName(url);
            if (task != null && task.getState() == state && task.getCurrentSizeLocal() >= size)
                return task;
            Thread.sleep(5);
        }
        throw new AssertionError(url + ": state " + (task == null ? "none" : task.getState() + ", size "
                + task.getCurrentSizeLocal()) + "; expected " + state + ", " + size);
    }

    /** Accepts the name the dialog offers. */
    private static void confirmName() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((CustomDialog) dialog).buttonPositive.performClick();
        idle();
    }

    /** A link's download as the page's menu starts it, with the offered name accepted. */
    private static void downloadLink(String url, String name) {
        unnamed.BrowserController.startDownloadTask(new String[] { url, null, null, name, "down:lnk",
                null, null, null, null, null, null }, 1, (byte) 0, 3);
        idle();
        confirmName();
    }

    /** A small file downloaded to the end. */
    private DownloadTaskInfo downloadSmallFile() throws InterruptedException {
        server.put("/a.txt", new byte[] { 1, 2, 3 });
        downloadLink(server.getUrl("/a.txt"), "a.txt");
        return waitFor(server.getUrl("/a.txt"), 2, 0);
    }

    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox)
            return (CheckBox) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox box = findCheckBox(((ViewGroup) view).getChildAt(i));
            if (box != null)
                return box;
        }
        return null;
    }

    private void notificationButton(String action, DownloadTaskInfo task) {
        Intent intent = new Intent("com.uc.browser.buttonClickDownloadNotification_" + action);
        intent.putExtra("taskid", (int) task.getSeq());
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void pageDownloadIsFetchedAndNotificationButtonsDriveIt() throws Exception {
        byte[] data = new byte[100000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 13);
        server.put("/song.mp3", data);
        String url = server.getUrl("/song.mp3");

        // The connection stalls halfway: Pause stops the task, Resume fetches the rest by range.
        server.hold();
        com.uc.browser.BrowserController.getInstance().onDownloadStart(url, "UA",
                "attachment; filename=song.mp3", "audio/mpeg", data.length);
        idle();
        confirmName();
        DownloadTaskInfo task = waitFor(url, 0, data.length / 2);
        assertEquals(data.length / 2, task.getCurrentSizeLocal());
        notificationButton("Pause", task);
        waitFor(url, 1, 0);
        server.release();
        notificationButton("Resume", task);
        task = waitFor(url, 2, 0);
        assertEquals("bytes=" + data.length / 2 + "-", server.getRanges().get(1));
        assertEquals("audio/mpeg", task.getMimeType());
        assertArrayEquals(data, Files.readAllBytes(new File(task.getFilePath(), task.getFileName()).toPath()));

        // A file the server lacks fails; once it is there the notification's Restart fetches it.
        String missing = server.getUrl("/later.bin");
        downloadLink(missing, "later.bin");
        DownloadTaskInfo failed = waitFor(missing, 3, 0);
        server.put("/later.bin", data);
        notificationButton("Restart", failed);
        waitFor(missing, 2, 0);
    }

    /** One task, one row: the resumed task replaces its row beside an earlier finished task. */
    @Test
    public void downloadCutOffIsResumedWhenTheNetworkComesBack() throws Exception {
        downloadSmallFile();
        byte[] data = new byte[40000];
        server.put("/cut.bin", data);
        String url = server.getUrl("/cut.bin");
        server.hold();
        downloadLink(url, "cut.bin");
        waitFor(url, 0, data.length / 2);
        server.release();
        waitFor(url, 3, data.length / 2);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        waitFor(url, 2, data.length);
        assertEquals("bytes=" + data.length / 2 + "-", server.getRanges().get(2));
        assertEquals(2, DownloadManagerPage.getInstance().getTaskService().getAllTasks().size());
        assertTrue(DownloadManagerPage.getInstance().getTaskService().getActiveTasks().isEmpty());
    }

    @Test
    public void managerPageRedownloadsAndDeletesFinishedTasks() throws Exception {
        DownloadTaskInfo task = downloadSmallFile();
        String url = task.getRawUrl();
        File file = new File(task.getFilePath(), task.getFileName());
        assertTrue(file.exists());
        // The finished task's notification shows no time saved: the service has no such figure.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("NotificationMgr", task.getSeq());
        View shown = done.contentView.apply(app, null);
        assertEquals("", ((TextView) shown.findViewById(R.id.downloadSpeedText)).getText().toString());

        MessageBus.send(MessageIds.OPEN_DOWNLOADS);
        idle();
        DownloadManagerPage page = DownloadManagerPage.getInstance();
        assertSame(page.tabLayout, AppContext.getPopupManager().getCurrentView());
        page.tabLayout.findViewById(R.id.download_tab_id + 1).performClick();
        idle();
        // Edit mode (a long press on the finished row), Redownload, OK: the file comes again from
        // its first byte, as the server has it now.
        server.put("/a.txt", new byte[] { 4, 5, 6 });
        ViewGroup list = (ViewGroup) com.uc.browser.LaunchedBrowser.views(page.tabLayout, R.id.download_layout_listview).get(0);
        assertTrue(list.getChildAt(0).performLongClick());
        idle();
        page.tabLayout.findViewById(R.id.download_edit_layout_bottom_redownload_image).performClick();
        idle();
        ((CustomDialog) ShadowDialog.getLatestDialog()).buttonPositive.performClick();
        idle();
        for (int i = 0; i < 200 && server.getRanges().size() < 2; i++)
            Thread.sleep(50);
        waitFor(url, 2, 0);
        assertNull(server.getRanges().get(1));
        assertArrayEquals(new byte[] { 4, 5, 6 }, Files.readAllBytes(file.toPath()));
        // "Delete" on the finished tab, with the box for the files ticked.
        page.onDeleteTasks(null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findCheckBox(dialog.getWindow().getDecorView()).setChecked(true);
        ((CustomDialog) dialog).buttonPositive.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (page.getTaskService().findTaskByName(url) != null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertNull(page.getTaskService().findTaskByName(url));
        assertFalse(file.exists());
    }
}
