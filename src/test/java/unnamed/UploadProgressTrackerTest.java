/*
 * Drives UploadProgressTracker with a 1000-byte total and simulated looper time. It records each
 * percentage handed to its ProgressListener and counts SHOW_UPLOAD_SUCCESS messages through an
 * AppContext controller. After 400 bytes and five seconds the shown value lies strictly between 0
 * and 99 with no success. After the remaining 600 bytes and startSimulatedProgress, two minutes
 * bring one success and values that never fall and end at 99.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The progress part of the Facebook upload: the shown percentage rises while bytes are sent,
 * stays below 100, and once every byte is sent it creeps on to 99 and reports the upload done
 * with SHOW_UPLOAD_SUCCESS, once.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProgressTrackerTest {

    /**
     * Counts queued SHOW_UPLOAD_SUCCESS deliveries, which shows whether the done report came once.
     */
    private static final class SuccessCounter extends AppContext {
        int count;

        SuccessCounter() {
            registerMessage(MessageIds.SHOW_UPLOAD_SUCCESS);
        }

        @Override
        public void handleMessage(Message msg) {
            count++;
        }
    }

    @Test
    public void progressRisesBelowHundredThenTheUploadIsReportedDoneOnce() {
        // Set up before the counter is built, as in the message bus tests.
        AppContext.init(Robolectric.buildActivity(Activity.class).setup().get(), null);
        SuccessCounter success = new SuccessCounter();
        final List<Integer> shown = new ArrayList<Integer>();
        UploadProgressTracker tracker = new UploadProgressTracker();
        tracker.setListener(new ProgressListener() {
            public void setProgress(int percent) {
                shown.add(Integer.valueOf(percent));
            }
        });
        tracker.reset();
        tracker.addTotalBytes(1000);
        tracker.markStarted();
        tracker.onBytesSent(400);
        assertEquals(400, tracker.getSentBytes());
        // Five seconds of looper time let timed progress updates run without completing the
        // upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, success.count);
        int before = shown.get(shown.size() - 1).intValue();
        assertTrue(before > 0 && before < 99);

        tracker.onBytesSent(600);
        tracker.startSimulatedProgress();
        // 120 seconds covers the creep to 99 and the single success message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(1, success.count);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i).intValue() >= shown.get(i - 1).intValue());
            assertTrue(shown.get(i).intValue() <= 99);
        }
        assertEquals(99, shown.get(shown.size() - 1).intValue());
    }
}
