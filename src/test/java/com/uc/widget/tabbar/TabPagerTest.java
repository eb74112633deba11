/*
 * Slides a 480x800 pager of three full-size pages and checks where it comes to rest and what its
 * listeners report. Both listeners write into one shared log, so the assertions fix the order of
 * destination, change and selection. slide() sends a down, moves in 50 px steps 100 ms apart, then
 * an up. settle() advances the clock so the scroll can finish. Resting positions are multiples of
 * the 480 px page width.
 */
package com.uc.widget.tabbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The pages of the first-run guide and of the menu: a slide past half a page heads for the next
 * page, which is reported as the slide's destination and, once the pages rest, as selected; a
 * slide before the first page stays on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagerTest {
    /**
     * Shared by both listeners, so a single assertion can check the order between the two
     * listeners' callbacks.
     */
    private final ArrayList log = new ArrayList();

    private TabPager newPager() {
        Context context = RuntimeEnvironment.getApplication();
        TabPager pager = new TabPager(context);
        pager.setListener(new TabPagerListener() {
            public void onTabSelected(int position) {
                log.add("selected " + position);
            }

            public void onTabChanged(int position, int lastPosition) {
                log.add("changed " + lastPosition + "->" + position);
            }

            public void onTabScrolled(int xOffset) {
            }
        });
        pager.setOnTabSlideDestinationListener(new OnTabSlideDestinationListener() {
            public void onTabSelected(int tabIndex) {
                log.add("destination " + tabIndex);
            }

            public void onTabsUpdated() {
            }
        });
        for (int i = 0; i < 3; i++) {
            // -1 is MATCH_PARENT, so each page spans the full 480 px width.
            pager.addView(new View(context), new ViewGroup.LayoutParams(-1, -1));
        }
        // The pager is measured and laid out by hand to 480x800, because it is never attached to a
        // window.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return pager;
    }

    /** A slow slide from x0 to x1 in steps of 50 px, 100 ms apart. */
    private static void slide(TabPager pager, int x0, int x1) {
        long down = SystemClock.uptimeMillis();
        long t = down;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x0, 400, 0));
        int step = x1 < x0 ? -50 : 50;
        int x = x0;
        while (x != x1) {
            // The final step is clamped onto x1 when less than 50 px remain. For example, 100 to
            // 230 moves through 150 and 200, then to 230. The up is sent at x1, 100 ms after the
            // last move.
            x = Math.abs(x1 - x) < 50 ? x1 : x + step;
            t += 100;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, t + 100, MotionEvent.ACTION_UP, x1, 400, 0));
    }

    private static void settle(TabPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Without a window no draw pass calls computeScroll, so it is called by hand after the
        // looper runs, letting the pager take up its scroller's position.
        pager.computeScroll();
    }

    @Test
    public void slidePastHalfAPageGoesToTheNextPage() {
        TabPager pager = newPager();
        // A slide from 400 to 100 covers 300 px leftwards, more than half of 480, so the pager
        // rests on page 1 at scrollX 480.
        slide(pager, 400, 100);
        settle(pager);
        assertEquals(480, pager.getScrollX());
        assertEquals("[destination 1, changed 0->1, selected 1]", log.toString());

        log.clear();
        // From page 1, 150 px rightwards is under half a page, so it stays on page 1. The
        // destination and selection are still reported, but there is no "changed" because the
        // position did not move.
        slide(pager, 100, 250);
        settle(pager);
        assertEquals(480, pager.getScrollX());
        assertEquals("[destination 1, selected 1]", log.toString());
    }

    @Test
    public void slideBeforeTheFirstPageStaysOnIt() {
        TabPager pager = newPager();
        // A 300 px slide to the right from page 0 has no earlier page to reach, so scrollX stays 0
        // and page 0 is reported.
        slide(pager, 100, 400);
        settle(pager);
        assertEquals(0, pager.getScrollX());
        assertEquals("[destination 0, selected 0]", log.toString());
    }
}
