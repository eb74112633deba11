package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * N3: with the pushed settings net_lib_oper=0 and heart_beat_params, the engine warms a connection
 * to the page server and, while the network is up, keeps probing it with heartbeats.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineConnectionTest {

    @Test
    public void warmUpAndHeartbeatReachThePageServer() throws Exception {
        com.google.android.gcm.a.d = RuntimeEnvironment.getApplication();
        // A new process: no connection manager or heartbeat state yet (other tests share statics).
        setStatic(ConnectionManager.class, "instance", null);
        setStatic(HeartbeatController.class, "instance", null);
        setStatic(HeartbeatController.class, "score", Float.valueOf(3.0f));
        NetworkInfo.refresh(RuntimeEnvironment.getApplication());
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        final AtomicInteger accepted = new AtomicInteger();
        Thread acceptor = new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket s = server.accept();
                        accepted.incrementAndGet();
                        s.close();
                    }
                } catch (Exception e) {
                }
            }
        };
        acceptor.start();
        try {
            Settings3.getSettings().setDestServer("127.0.0.1:" + server.getLocalPort());
            StatsConfig config = new StatsConfig();
            config.applyConfig("net_lib_oper", "0");
            ConnectionManager.getInstance().reconnect();
            ConnectionManager.getInstance().sendPing();
            assertTrue("warm-up", waitFor(accepted, 1));
            Thread.sleep(500);
            int warmed = accepted.get();

            config.applyConfig("heart_beat_params", "1#1#30#2#500");
            HeartbeatController.getInstance().handleEvent(0, Boolean.TRUE);
            assertTrue("heartbeat", waitFor(accepted, warmed + 1));
            HeartbeatController.getInstance().handleEvent(0, Boolean.FALSE);
        } finally {
            ConnectionManager.setMode(1);
            server.close();
        }
    }

    private static void setStatic(Class type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static boolean waitFor(AtomicInteger count, int atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && count.get() < atLeast; i++) {
            Thread.sleep(100);
        }
        return count.get() >= atLeast;
    }
}
