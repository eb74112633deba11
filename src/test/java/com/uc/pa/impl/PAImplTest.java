package com.uc.pa.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.uc.pa.PAANRListener;
import com.uc.pa.PAInfo;
import com.uc.pa.PAMsgListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The probe hooks its looper; a message that runs past the timeout gives an ANR report with
 * the stacks, and the slow message reaches the message listener with its target and time. The
 * looper is a HandlerThread's, which runs the real Looper loop (and so its message logging).
 */
@RunWith(RobolectricTestRunner.class)
public class PAImplTest {

    @Test
    public void slowMessageIsReportedAsAnrAndMeasured() throws Exception {
        final List reports = new ArrayList();
        final List infos = new ArrayList();
        final CountDownLatch reported = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("probed");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        final PAImpl[] probe = new PAImpl[1];
        handler.post(new Runnable() {
            public void run() {
                probe[0] = new PAImpl();
                probe[0].registerPAANRListener(RuntimeEnvironment.getApplication(), new PAANRListener() {
                    public void anr(String stacks) {
                        reports.add(stacks);
                        reported.countDown();
                    }
                }, 100);
                probe[0].registerPAMsgListener(new PAMsgListener() {
                    public void msg(PAInfo info) {
                        infos.add(info.toString());
                    }
                });
                probe[0].start();
            }
        });
        handler.post(new SlowTask());

        assertTrue(reported.await(5, TimeUnit.SECONDS));
        thread.quitSafely();
        thread.join(5000);

        assertEquals(1, reports.size());
        String stacks = (String) reports.get(0);
        assertTrue(stacks.startsWith("FreeMem:"));
        assertTrue(stacks.contains("SlowTask.run"));
        boolean measured = false;
        for (int i = 0; i < infos.size(); i++) {
            String info = (String) infos.get(i);
            measured |= info.contains("SlowTask") && info.contains("rtime=400");
        }
        assertTrue(infos.toString(), measured);
    }

    private static final class SlowTask implements Runnable {
        public void run() {
            // 400 ms on the clock the probe reads, then real time for its dump thread to run.
            SystemClock.sleep(400);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }
}
