/*
 * Builds a two-tab container on a Robolectric activity, with both tabs sharing one content view,
 * and records each index its listener receives. The test compares a programmatic selection with a
 * click on the second tab's label, then checks where the shared view ends up in the container's
 * hierarchy.
 */
package com.uc.browser.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The search dialog's category tabs: a tap reports the picked category (which switches the engine
 * list), while selecting from code does not; every tab shows the one shared content view.
 */
@RunWith(RobolectricTestRunner.class)
public class TabViewContainerTest {
    @Test
    public void tapReportsPickWhileSetTabDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TabViewContainer container = new TabViewContainer(activity);
        LinearLayout content = new LinearLayout(activity);
        final ArrayList picks = new ArrayList();
        // The -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so each tab label wraps its width and
        // fills its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
        container.addTab(content, "Web", params);
        container.addTab(content, "News", params);
        // The listener is registered after both tabs exist and only records indexes, so the list
        // size counts the callbacks.
        container.setTabContent(content, new OnTabSelectListener() {
            public void onItemSelected(int index) {
                picks.add(Integer.valueOf(index));
            }
        });
        // Selecting tab 0 from code must leave the list empty.
        container.setTab(0);
        assertEquals(0, picks.size());

        // The container's child 0 is the tab bar, whose children are the labels in the order they
        // were added, so index 1 is "News".
        ViewGroup tabBar = (ViewGroup) container.getChildAt(0);
        TextView second = (TextView) tabBar.getChildAt(1);
        assertEquals("News", second.getText().toString());
        second.performClick();
        assertEquals(1, picks.size());
        assertEquals(Integer.valueOf(1), picks.get(0));
        // The shared content is hosted in the container's child 1, below the tab bar, after the
        // click.
        assertSame(container.getChildAt(1), content.getParent());
    }
}
