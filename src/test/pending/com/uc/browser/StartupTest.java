package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser.crash.NotificationService;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.browser1042.handler400.R;
import com.uc.platform.PlatformPrefs;
import com.uc.userguide.FirstMarketingView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.AppState;
import unnamed.StartupFlags;

/**
 * S1/S2: Robolectric launches ActivityBrowser; the startup chain (ACTIVITY_CREATED, SHOW_LOADING,
 * INIT_CORE, LOADING_DONE, PREPARE_*, FINISH_STARTUP, STARTUP_COMPLETE) runs to onStartupDone,
 * whose STARTUP_FINISHED starts push registration. On a first run the chain waits on the guide
 * until "Start now". Waits for ActivityBrowser (and UCBrowser in the manifest) to enter the build
 * set.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartupFlags.ready = false;
        ActivityBrowser.trackingEnabled = false;
    }

    @Test
    public void launchRunsTheStartupChainToOnStartupDone() {
        PlatformPrefs.markFirstMarketingOpened();
        ActivityBrowser activity = launch();

        BrowserController hub = BrowserController.getInstance();
        assertSame(activity, ActivityBrowser.getInstance());
        assertNotNull(hub);
        assertTrue(AppState.readyTime >= AppState.startTime && AppState.startTime > 0);
        assertTrue(StartupFlags.ready);
        assertTrue(ActivityBrowser.trackingEnabled);
        // The main view replaced the splash and the start page is loaded in the first window.
        assertSame(hub.getBrowserView(), AppContext.getPopupManager().getCurrentView());
        assertFalse(hasSplash());
        assertTrue(hub.isStartPage());
        // FINISH_STARTUP starts the keep-alive service once; onStartupDone's STARTUP_FINISHED
        // starts the push command.
        List started = startedServices();
        assertEquals(1, count(started, NotificationService.class.getName()));
        assertTrue(started.contains("com.uc.action.push.gcm.command"));
    }

    @Test
    public void firstRunWaitsOnTheGuideUntilStartNow() {
        ActivityBrowser activity = launch();

        View guide = AppContext.getPopupManager().getCurrentView();
        assertTrue(guide instanceof FirstMarketingView);
        assertFalse(StartupFlags.ready);

        guide.findViewById(R.id.tv_start_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BrowserController hub = BrowserController.getInstance();
        assertSame(hub.getBrowserView(), AppContext.getPopupManager().getCurrentView());
        assertFalse(hasSplash());
        assertTrue(StartupFlags.ready);
        assertTrue(hub.isStartPage());
        assertSame(activity, ActivityBrowser.getInstance());
    }

    private ActivityBrowser launch() {
        ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean hasSplash() {
        ViewGroup root = AppContext.getPopupManager().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewInitialLoading)
                return true;
        }
        return false;
    }

    /** Class names and actions of the services started so far. */
    private List startedServices() {
        List names = new ArrayList();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null)
                names.add(intent.getComponent().getClassName());
            if (intent.getAction() != null)
                names.add(intent.getAction());
        }
        return names;
    }

    private static int count(List list, String value) {
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i)))
                n++;
        }
        return n;
    }
}
