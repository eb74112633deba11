/*
 * Checks that counts reported to StatsReporter are held in memory until start is given an
 * activity, are then kept per key in the application's storage, and are returned by getCounts
 * until clearCounts empties them. A count reported after stop waits for the next start, so the
 * test relies on the order report, start, report, stop, report, read, clear, start.
 */
package com.uc.browser.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /* The player's counts reach the app's storage per key, for the browser to take once. */
    @Test
    public void countsAreStoredPerKeyAndTakenOnce() {
        Context app = RuntimeEnvironment.getApplication();
        Activity player = Robolectric.buildActivity(Activity.class).create().get();

        StatsReporter.report("v12");           // before start: waits in memory
        // The pending v12 is not in storage yet, so getCounts finds nothing.
        assertTrue(StatsReporter.getCounts(app).isEmpty());
        StatsReporter.start(player);
        StatsReporter.report("v12");
        StatsReporter.report("v04");
        StatsReporter.stop(player);
        StatsReporter.report("v28");           // after stop: waits for the next start

        Hashtable<String, Integer> counts = StatsReporter.getCounts(app);
        // Only two keys are stored because v28 came after stop. v12 is 2, the one held from before
        // start plus the one reported while started, and v04 is 1.
        assertEquals(2, counts.size());
        assertEquals(Integer.valueOf(2), counts.get("v12"));
        assertEquals(Integer.valueOf(1), counts.get("v04"));

        StatsReporter.clearCounts(app);
        assertTrue(StatsReporter.getCounts(app).isEmpty());

        StatsReporter.start(player);
        // Starting again writes out the v28 held since stop, and the cleared keys stay gone.
        assertEquals(Integer.valueOf(1), StatsReporter.getCounts(app).get("v28"));
        assertEquals(1, StatsReporter.getCounts(app).size());
    }
}
