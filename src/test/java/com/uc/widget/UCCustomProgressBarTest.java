package com.uc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/**
 * The page loading bar: shown, it runs its start animation into the loop (state 2); complete()
 * fills it, slides it out and hides it, back at state 0 and empty.
 */
@RunWith(RobolectricTestRunner.class)
public class UCCustomProgressBarTest {

    @Test
    public void loadRunsFromStartThroughLoopToHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        UCCustomProgressBar bar = new UCCustomProgressBar(activity);
        bar.setVisibility(View.GONE);
        root.addView(bar, new FrameLayout.LayoutParams(480, 6));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        bar.setVisibility(View.VISIBLE);
        assertEquals(1, bar.state);
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, bar.state);
        assertEquals(90f, bar.progress, 0.01f);

        bar.complete();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(0, bar.state);
        assertEquals(0f, bar.progress, 0.01f);

        // Shown again, it starts a new load.
        bar.setVisibility(View.VISIBLE);
        assertEquals(1, bar.state);
    }
}
