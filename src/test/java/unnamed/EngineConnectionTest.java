/*
 * Uses a plain loopback ServerSocket as the page server and counts the connections it accepts. The
 * first test resets shared statics by reflection, applies the net_lib_oper setting, reconnects and
 * pings, and waits for a connection. It then turns on heartbeats and waits for one connection
 * beyond that baseline. The second test fakes a GSM phone and launches the browser activity. It
 * takes the network away by broadcast and checks the gathered cell values and that prefetch
 * connects nowhere, then restores the network and checks that prefetch connects again. Both tests
 * set connection mode 1 and close the server in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.uc.browser.ActivityBrowser;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * With the pushed settings net_lib_oper=0 and heart_beat_params, the engine warms a connection
 * to the page server and, while the network is up, keeps probing it with heartbeats. A network
 * change reaching the launched browser gathers the cell values and turns the warm-up off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineConnectionTest {

    @Test
    public void warmUpAndHeartbeatReachThePageServer() throws Exception {
        // The static application context is set before the engine classes below are used.
        com.google.android.gcm.AppUtils.appContext = RuntimeEnvironment.getApplication();
        // A new process: no connection manager or heartbeat state yet (other tests share statics).
        setStatic(ConnectionManager.class, "instance", null);
        setStatic(HeartbeatController.class, "instance", null);
        // The heartbeat score gets a fixed starting value, so the result does not depend on what
        // other tests left in it.
        setStatic(HeartbeatController.class, "score", Float.valueOf(3.0f));
        NetworkInfo.refresh(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, with a backlog of 10, bound to loopback only.
        // The destination address is built from getLocalPort.
        ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        AtomicInteger accepted = countAccepted(server);
        try {
            Settings3.getSettings().setDestServer("127.0.0.1:" + server.getLocalPort());
            StatsConfig config = new StatsConfig();
            config.applyConfig("net_lib_oper", "0");
            ConnectionManager.getInstance().reconnect();
            ConnectionManager.getInstance().sendPing();
            assertTrue("warm-up", waitFor(accepted, 1));
            // Waiting 500 ms lets warm-up connections settle before the baseline is taken; the
            // heartbeat must add at least one connection beyond it.
            Thread.sleep(500);
            int warmed = accepted.get();

            config.applyConfig("heart_beat_params", "1#1#30#2#500");
            // Heartbeats are driven through handleEvent, first with TRUE, then with FALSE once an
            // extra connection has been seen.
            HeartbeatController.getInstance().handleEvent(0, Boolean.TRUE);
            assertTrue("heartbeat", waitFor(accepted, warmed + 1));
            HeartbeatController.getInstance().handleEvent(0, Boolean.FALSE);
        } finally {
            // Runs even when an assertion fails, so the mode and the listening socket do not carry
            // over into other tests.
            ConnectionManager.setMode(1);
            server.close();
        }
    }

    @Test
    public void networkChangeGathersCellValuesAndFollowsTheConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator "45201", GSM phone type and LAC/CID 1234/5678 are what the later asserts
        // expect back. The mcc is the operator's first three digits, and LAC and CID are kept as
        // strings.
        shadowOf(phone).setNetworkOperator("45201");
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(1234, 5678);
        shadowOf(phone).setCellLocation(cell);
        ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        AtomicInteger accepted = countAccepted(server);
        try {
            // A returning user whose config (net_lib_oper=0) has the page server warmed up.
            com.google.android.gcm.AppUtils.appContext = app;
            DeviceInfo.init(app);
            PlatformPrefs.markFirstMarketingOpened();
            Settings3.getSettings().setDestServer("127.0.0.1:" + server.getLocalPort());
            Settings3.save();
            // Clearing the ConnectionManager singleton makes the activity build a new one under
            // the applied setting.
            setStatic(ConnectionManager.class, "instance", null);
            new StatsConfig().applyConfig("net_lib_oper", "0");
            InProcessDownloadService.bind(app);
            Robolectric.buildActivity(ActivityBrowser.class, new Intent(Intent.ACTION_MAIN)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("warm-up at start", waitFor(accepted, 1));

            // The network goes: 2 s later the cell values are gathered and nothing is warmed up.
            ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The live network info is kept so it can be put back later.
            android.net.NetworkInfo up = net.getActiveNetworkInfo();
            // The active network becomes a disconnected Wi-Fi one, and the broadcast carries
            // EXTRA_NO_CONNECTIVITY.
            shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            // Three seconds of clock covers the two-second delay before the cell values are
            // gathered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("452", StringUtil.mcc);
            assertEquals("1234", StringUtil.lac);
            assertEquals("5678", StringUtil.cellId);
            assertNotNull(StringUtil.cellInfo);
            Thread.sleep(500);
            // The count is taken after a pause so late connections do not count against prefetch.
            // The count being unchanged 500 ms after prefetch shows nothing was warmed up while
            // offline.
            int before = accepted.get();
            ConnectionManager2.getInstance().prefetch("127.0.0.1");
            Thread.sleep(500);
            assertEquals(before, accepted.get());

            // It comes back: warming up works again.
            shadowOf(net).setActiveNetworkInfo(up);
            // This broadcast has no no-connectivity extra, so with the old network info restored,
            // the next prefetch must open a new connection.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ConnectionManager2.getInstance().prefetch("127.0.0.1");
            assertTrue("warm-up after reconnect", waitFor(accepted, before + 1));
        } finally {
            ConnectionManager.setMode(1);
            server.close();
        }
    }

    /** Counts the connections the server accepts, on a thread of its own. */
    private static AtomicInteger countAccepted(final ServerSocket server) {
        // The counter is atomic because it is written on the accept thread and read on the test
        // thread.
        final AtomicInteger accepted = new AtomicInteger();
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        // Each connection is counted and closed at once. When server.close() makes
                        // accept throw, the loop ends and the thread exits.
                        Socket s = server.accept();
                        accepted.incrementAndGet();
                        s.close();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        return accepted;
    }

    private static void setStatic(Class type, String name, Object value) throws Exception {
        // getDeclaredField reaches private fields. setAccessible lifts the access check, and set
        // with a null target writes a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static boolean waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s in all. It returns whether the count was
        // reached, so the caller can assert with its own message.
        for (int i = 0; i < 100 && count.get() < atLeast; i++) {
            Thread.sleep(100);
        }
        return count.get() >= atLeast;
    }
}
