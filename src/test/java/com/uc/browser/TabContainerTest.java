/*
 * Drives a TabContainer with synthetic touches and records, in one shared list, what its tab
 * listener and each tab's widget receive, so the last assertion checks both what happened and in
 * what order. A tap on the bar at x 150 selects the second tab, and a touch below the bar then
 * reaches that tab's widget with y measured from the content area.
 */
package com.uc.browser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.uc.widget.BaseWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.ThemeManager;

/**
 * The bookmark/history tab host: a tap on the bar reports and selects that tab; a touch below it
 * reaches the selected tab's widget, moved up by the bar height.
 */
@RunWith(RobolectricTestRunner.class)
public class TabContainerTest {
    /**
     * Shared log in call order: the listener adds "tab:index" and each widget adds
     * "name:action:y".
     */
    private final ArrayList events = new ArrayList();

    private final class RecordingWidget extends BaseWidget {
        private final String name;

        RecordingWidget(String name) {
            this.name = name;
        }

        @Override
        public boolean handleTouchAction(byte action, int x, int y) {
            // The action byte is logged as a number; the assertion expects 0 for down and 1 for
            // up, the values of MotionEvent's ACTION_DOWN and ACTION_UP.
            events.add(name + ":" + action + ":" + y);
            return true;
        }
    }

    private static void touch(TabContainer container, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state.
        container.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void barTapSelectsTabAndContentGetsTouches() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ThemeManager.getInstance().attach(activity);
        TabContainer container = new TabContainer(activity);
        container.setTabData(new TabInfo[] {new TabInfo(1, "Bookmarks", new RecordingWidget("b"), container),
                new TabInfo(2, "History", new RecordingWidget("h"), container)});
        container.setSelectedIndex(0);
        container.setOnTabChangedListener(new OnIndexSelectedListener() {
            public void onSelected(int index) {
                events.add("tab:" + index);
            }
        });
        // Without a layout the container has no size. With 200 by 400, the tap at x 150 lands on
        // the second tab, as the assertions after it show.
        container.layout(0, 0, 200, 400);

        // y 1 lies inside the bar at its top edge. Down followed by up makes the tap, and the
        // listener reports index 1.
        touch(container, MotionEvent.ACTION_DOWN, 150, 1);
        touch(container, MotionEvent.ACTION_UP, 150, 1);
        assertEquals(1, container.getSelectedIndex());
        // Ids come from the TabInfo constructors: index 1 is History, id 2.
        assertEquals(2, container.getTabId(container.getSelectedIndex()));

        int barHeight = ThemeManager.getInstance().getDimension(com.uc.browser1042.handler400.R.dimen.download_tab_height);
        // The widget sees y 30 because the bar height is taken off.
        touch(container, MotionEvent.ACTION_DOWN, 50, barHeight + 30);
        touch(container, MotionEvent.ACTION_UP, 50, barHeight + 30);
        // The tab change is logged before the touches, and the Bookmarks widget gets nothing.
        assertEquals("[tab:1, h:0:30, h:1:30]", events.toString());
    }
}
