/*
 * Runs a download end to end inside one Robolectric process. A local file server serves the data,
 * and a DownloadServiceController is wrapped in a main-looper Messenger handler. Binding for
 * DownloadServiceConnection.SERVICE_CLASS is redirected to that handler. A DefaultTaskManager on
 * the client side adds one served task and one missing task. The test then checks the listener
 * events, the downloaded bytes, the task states and the tasks reloaded from the store.
 */
package com.uc.jcore.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.uc.browser.crash.oomadj.ForegroundAssistServiceDownload;

import stub.fileserver.FileServer;
import unnamed.DownloadListener2;
import unnamed.DownloadTaskInfo;
import unnamed.DownloadTaskStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * A new server is started before each test and stopped after it, so URLs and content do not
     * carry over between tests.
     */
    private FileServer server;
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = FileServer.start();
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "downloads");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static byte[] content(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The bytes follow a varied pattern: i=0 gives 7, i=1 gives 38, and i=9 gives 286,
            // which wraps to 30. Any shifted, missing or repeated range therefore fails the
            // byte-for-byte comparison.
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    /** Binds the service side the way RemoteDownloadService does: IncomingHandler's hand-over. */
    private void bindService() {
        android.app.Service host = Robolectric.buildService(ForegroundAssistServiceDownload.class).create().get();
        // A one-element array lets the anonymous callback read a reply Messenger that is only
        // known once the client's first message arrives.
        final Messenger[] client = new Messenger[1];
        final DownloadServiceController controller = new DownloadServiceController(host, new ServiceCallback() {
            public void dispatchMessage(Message msg) {
                try {
                    // Service messages are forwarded to the client's replyTo Messenger. Until one
                    // has been seen, client[0] is null and sending would throw.
                    client[0].send(msg);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }

            public void stopService() {
            }
        });
        // The handler runs on the main looper, so controller messages are only processed while
        // runUntil idles that looper.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages that carry replyTo update the client. Later messages without one
                // keep the Messenger already stored.
                if (msg.replyTo != null) {
                    client[0] = msg.replyTo;
                }
                controller.processMessage(msg);
            }
        });
        // Any bindService for the service class now connects to this Messenger's binder instead of
        // starting a service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadServiceConnection.SERVICE_CLASS), service.getBinder());
    }

    /**
     * Idles the main looper every 5 ms until the event appears, for at most ten seconds. It
     * returns quietly on timeout and leaves the assertions to fail.
     */
    private static void runUntil(List events, String last) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(last) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void taskAddedOnClientIsDownloadedByServiceAndKept() throws Exception {
        byte[] data = content(200000);
        server.put("/file.bin", data);
        bindService();
        final List<String> events = new ArrayList<String>();
        final DownloadTaskInfo[] done = new DownloadTaskInfo[1];
        DefaultTaskManager manager = new DefaultTaskManager(app);
        manager.setListener(new RecordingListener(events) {
            @Override
            public void onTaskCompleted(DownloadTaskInfo task) {
                done[0] = task;
                super.onTaskCompleted(task);
            }
        });

        manager.addTask(new DownloadTaskInfo((short) 0, server.getUrl("/file.bin"), null, null,
                dir.getPath(), "file.bin", "GET", null, "application/octet-stream"));
        // Nothing is put at "/missing.bin", so this task is expected to fail with a 404.
        manager.addTask(new DownloadTaskInfo((short) 0, server.getUrl("/missing.bin"), null, null,
                dir.getPath(), "missing.bin", "GET", null, "application/octet-stream"));
        manager.startTasks();
        // The waits only check presence, so "completed" and "failed" may arrive in either order.
        runUntil(events, "completed");
        runUntil(events, "failed");

        assertNotNull(done[0]);
        assertTrue(events.contains("started"));
        assertTrue(events.contains("failed"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "file.bin").toPath()));
        assertEquals(2, done[0].getState());
        assertEquals(data.length, done[0].getFileSize());
        // State 2 (finished) is the list DefaultTaskManager calls paused.
        assertEquals(1, manager.getPausedTasks().size());
        // The failed task stays in the active list, with state 3 and the server's 404 as its error
        // code.
        DownloadTaskInfo failed = (DownloadTaskInfo) manager.getActiveTasks().get(0);
        assertEquals(3, failed.getState());
        assertEquals(404, failed.getErrorCode());

        // Both tasks are kept for the next start.
        Vector stored = new Vector();
        // The store holds both tasks, the finished one and the failed one.
        DownloadTaskStore.getInstance(app).loadTasks(stored);
        assertEquals(2, stored.size());
        // A second manager loads the stored tasks on its own, as a later start would.
        DefaultTaskManager next = new DefaultTaskManager(app);
        next.loadTasks();
        assertEquals(2, next.getAllTasks().size());
    }

    /**
     * Adds one string per callback to the shared list, and runUntil and the assertions look for
     * those strings.
     */
    private static class RecordingListener implements DownloadListener2 {
        final List<String> events;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        public void onTaskListChanged() { events.add("list"); }
        public void onTaskFailed(DownloadTaskInfo task) { events.add("failed"); }
        public void onTaskStarted(DownloadTaskInfo task) { events.add("started"); }
        public void onTaskPaused(DownloadTaskInfo task) { events.add("paused"); }
        public void onTaskCompleted(DownloadTaskInfo task) { events.add("completed"); }
        public void onTaskUpdated(DownloadTaskInfo task) { events.add("updated"); }
        public void onTaskResumed(DownloadTaskInfo task) { events.add("resumed"); }
        public void onTasksRemoved(Vector tasks) { events.add("removed"); }
        public void onTaskDeleted(DownloadTaskInfo task) { events.add("deleted"); }
        public void onFinishedCleared() { events.add("cleared"); }
        public void onTaskRetry(DownloadTaskInfo task) { events.add("retry"); }
        public void onTasksPaused() { events.add("pausedAll"); }
        public void onTasksResumed(Vector tasks) { events.add("resumedAll"); }
        public void onTaskProgress(DownloadTaskInfo task, int progress) { events.add("progress"); }
        public void onTaskCancelled(DownloadTaskInfo task) { events.add("cancelled"); }
        public void onTaskReserveUpdated(DownloadTaskInfo task) { events.add("reserve"); }
        public void onReservedTasksChanged() { events.add("reserved"); }
        public void onTaskDetached(DownloadTaskInfo task) { events.add("detached"); }
    }
}
