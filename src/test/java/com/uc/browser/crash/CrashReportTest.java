package com.uc.browser.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.statsserver.StatsServer;

/**
 * An uncaught Java exception leaves a crash log, and the pending logs go to the upload
 * address the settings give (crash_upload_url / Settings3.getUploadUrl), once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void crashLogIsUploadedToTheSetAddressOnce() throws Exception {
        StatsServer server = StatsServer.start();
        try {
            // The application (UCBrowser) has started the crash SDK.
            CrashReporter.setUploadUrl(server.getUrl("/crashlog"));
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            try {
                handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash-marker"));
            } catch (Throwable passedOn) {
                // the previous handler may rethrow
            }

            CrashReporter.uploadPendingLogs();
            CrashReporter.uploadPendingLogs();

            List uploads = server.getUploads();
            assertEquals(1, uploads.size());
            StatsServer.Upload upload = (StatsServer.Upload) uploads.get(0);
            assertEquals("/crashlog", upload.path);
            String body = new String(upload.body, "UTF-8");
            assertTrue(body.contains("crash-marker"));
            assertTrue(body.contains("10.4.2.659"));
        } finally {
            server.stop();
        }
    }
}
