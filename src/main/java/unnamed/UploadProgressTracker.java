package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.uc.browser.upload.ProgressAnimator;
import com.uc.browser.upload.ProgressUpdateListener;

/**
 * Counts the bytes of an upload batch and drives the shown progress through a ProgressAnimator:
 * the animation runs toward the share of bytes sent, and after the last byte it creeps on to 99
 * and reports the upload done (SHOW_UPLOAD_SUCCESS).
 */
public final class UploadProgressTracker implements ProgressUpdateListener {

    // ProgressAnimator states: 1 start, 2 uploading, 4 after the last byte, 6 stopped.
    private static final int STATE_START = 1;
    private static final int STATE_UPLOADING = 2;
    private static final int STATE_SENT = 4;
    private static final int STATE_STOPPED = 6;

    private final ProgressAnimator animator = new ProgressAnimator(this);
    /** The upload thread's steps run here, on the main thread, in the order they came. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable push = new Runnable() {
        public void run() {
            pushProgress();
        }
    };
    private final Runnable sent = new Runnable() {
        public void run() {
            simulating = true;
            setState(STATE_SENT);
        }
    };
    private ProgressListener listener;
    private long totalBytes;
    private long sentBytes;
    private boolean simulating;
    private int state;

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** A new batch: no bytes counted. */
    public final void reset() {
        totalBytes = 0;
        sentBytes = 0;
        simulating = false;
    }

    public final void addTotalBytes(long bytes) {
        totalBytes += bytes;
    }

    /** A file of originalSize goes up as compressedSize bytes. */
    public final void adjustTotalBytes(long originalSize, long compressedSize) {
        totalBytes += compressedSize - originalSize;
    }

    public final void resetSentBytes() {
        sentBytes = 0;
    }

    public final void addSentBytes(long bytes) {
        sentBytes += bytes;
    }

    public final long getSentBytes() {
        return sentBytes;
    }

    /** Bytes sent by the running task: counted, then shown on the main thread. */
    public final void onBytesSent(long bytes) {
        sentBytes += bytes;
        handler.post(push);
    }

    /** Moves the animation's target to the share sent so far (0..99). */
    public final void pushProgress() {
        int percent = totalBytes > 0 ? (int) (sentBytes * 100 / totalBytes) : 0;
        animator.setTargetProgress(Math.max(0, Math.min(99, percent)));
        if (state == STATE_START) {
            setState(STATE_UPLOADING);
        }
    }

    /** The progress view is shown: the animation starts from 0. */
    public final void markStarted() {
        simulating = false;
        setState(STATE_START);
    }

    /**
     * All bytes are sent: on the main thread the animation creeps on to 99, then the upload is
     * reported done.
     */
    public final void startSimulatedProgress() {
        handler.post(sent);
    }

    public final void stopSimulatedProgress() {
        simulating = false;
        setState(STATE_STOPPED);
    }

    private void setState(int newState) {
        state = newState;
        animator.setState(newState);
    }

    @Override
    public final void onProgressUpdate(int progress) {
        if (listener != null) {
            listener.setProgress(progress);
        }
        if (simulating && progress >= 99) {
            simulating = false;
            MessageBus.sendMessage(MessageIds.SHOW_UPLOAD_SUCCESS);
        }
    }
}
