package com.uc.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.configserver.ConfigServer;
import unnamed.UsDataManager;

/**
 * For tests: starts ActivityBrowser as BrowserLauncher does (a returning user, the download
 * service bound, the config server stand-in set in UsDataManager.lastServerUrl) and lets the
 * startup and its config query settle; then finds the views a user taps.
 */
public final class LaunchedBrowser {
    private LaunchedBrowser() {
    }

    public static ActivityBrowser start(ConfigServer config) throws InterruptedException {
        UsDataManager.lastServerUrl = config.getAddress();
        PlatformPrefs.markFirstMarketingOpened();
        InProcessDownloadService.bind(RuntimeEnvironment.getApplication());
        ActivityBrowser activity = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        for (int i = 0; i < 100 && config.getRequests().isEmpty(); i++) {
            settle(1);
        }
        // The reply is applied, then the home page fetches what it names.
        settle(20);
        return activity;
    }

    /** Runs the main looper and lets the loaders' threads work, 100 ms a round. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The start page's tiles, in grid order. */
    public static ArrayList tiles(ActivityBrowser activity) {
        return views(WidgetCenter.getInstance(activity).getWidgetView(), HomeWidget.class);
    }

    public static HomeWidget tile(ActivityBrowser activity, String title) {
        ArrayList tiles = tiles(activity);
        for (int i = 0; i < tiles.size(); i++) {
            if (title.equals(((HomeWidget) tiles.get(i)).getItem().getTitle())) {
                return (HomeWidget) tiles.get(i);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The shown views under root with this id. */
    public static ArrayList views(View root, int id) {
        ArrayList found = new ArrayList();
        collect(root, null, id, found);
        return found;
    }

    /** The shown views under root of this class. */
    public static ArrayList views(View root, Class type) {
        ArrayList found = new ArrayList();
        collect(root, type, 0, found);
        return found;
    }

    /** The first text view under view (shown or not) that reads text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The texts of views, joined by commas. */
    public static String texts(ArrayList views) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < views.size(); i++) {
            text.append(i > 0 ? "," : "").append(((TextView) views.get(i)).getText());
        }
        return text.toString();
    }

    private static void collect(View view, Class type, int id, ArrayList found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type != null ? type.isInstance(view) : view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, id, found);
            }
        }
    }
}
