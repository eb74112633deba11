/*
 * Runs the browser outside a test suite and records what its startup shows. main hands the
 * optional address to a JUnit run of start under Robolectric and turns the result into the process
 * exit status. start brings up the config and page servers and saves their addresses where the
 * browser reads them before the activity is built. It then lets startup settle and gathers the
 * root views of every window. print writes each visible tree as indented lines, and each window is
 * also drawn onto one bitmap that is saved as a PNG.
 */
package com.uc.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.configserver.ConfigServer;
import stub.pageserver.PageServer;
import unnamed.Settings3;
import unnamed.UsDataManager;

/**
 * Starts the browser as its host does (not a test): Robolectric builds the Application and
 * ActivityBrowser through the whole lifecycle, with the download service bound and the config and
 * page server stand-ins set in their settings; an address given as the argument comes as a VIEW
 * intent. When the startup has settled it prints the visible views of every window and writes a
 * PNG of the screen. Run: mvn -q test-compile exec:java [-Dexec.args=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserLauncher {

    public static void main(String[] args) {
        // JUnitCore builds the class itself, so the argument cannot be passed to start directly; a
        // system property carries it, and an empty value makes start use a MAIN intent.
        System.setProperty("launch.url", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(BrowserLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The status is 0 only when start passed; the trace of every failure is printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigServer config = ConfigServer.start();
        PageServer pages = PageServer.start();
        // Both addresses are set, and the settings saved, before buildActivity, because the
        // browser reads these values as it starts.
        UsDataManager.lastServerUrl = config.getAddress();
        Settings3.getSettings().setDestServer(pages.getAddress());
        Settings3.save();
        // A returning user: the first-run guide was seen.
        PlatformPrefs.markFirstMarketingOpened();
        InProcessDownloadService.bind(app);

        String url = System.getProperty("launch.url");
        Intent intent = url.length() > 0 ? new Intent(Intent.ACTION_VIEW, Uri.parse(url)) : new Intent(Intent.ACTION_MAIN);
        Robolectric.buildActivity(ActivityBrowser.class, intent).setup();
        // Fifty rounds of 100 ms looper time plus 100 ms real sleep give about five seconds of
        // each, so delayed messages run and work on other threads has wall time to post back; the
        // idle below then drains what remains.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<View> windows = windows();
        // The screen takes the size of the bottom root, the activity's, so parts of later windows
        // outside it are clipped; an empty window list would throw here.
        View first = windows.get(0);
        Bitmap screen = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(screen);
        for (View window : windows) {
            if (window.getVisibility() != View.VISIBLE) {
                continue;
            }
            System.out.println("window " + window.getClass().getSimpleName());
            print(window, 1);
            int[] at = new int[2];
            // Each window is shifted to its screen position, so dialogs and popups land where they
            // show; save and restore undo the shift before the next window.
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(System.getProperty("java.io.tmpdir"), "browser-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen written to " + png.getAbsolutePath());
        config.stop();
        pages.stop();
    }

    /** The root views of the windows (activity, dialogs, popups), bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // Reads the private mViews list of root views by reflection; the copy keeps later changes
        // to the live list out of the loop.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<View>((List<View>) views.get(WindowManagerGlobal.getInstance()));
    }

    private static void print(View view, int depth) {
        // A hidden or zero-sized view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getName());
        // An id with no resource entry throws a RuntimeException from the lookup, so the raw
        // number is printed instead.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // For example, depth 2 gives four spaces, then "android.widget.TextView #title [0,48
        // 320x40] "Home"".
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" (").append(view.getContentDescription()).append(')');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
