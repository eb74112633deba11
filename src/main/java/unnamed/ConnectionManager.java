/*
 * Turns the server address from Settings3 into the ConnectionFactory whitelist and, in mode 0, a
 * NetworkPolicy for the ConnectionManager2 dispatcher. initConnection runs at construction and
 * again on each reconnect, which setMode triggers when the mode changes. sendPing and
 * sendPingIfDue share lastSendTime, so a recent prefetch also holds back the next close.
 */
package unnamed;

import com.uc.util.StringSplitter;

import java.util.ArrayList;

public final class ConnectionManager {
    /**
     * 0 gives the dispatcher a NetworkPolicy and 2 skips setup; change it through setMode so the
     * singleton reconnects.
     */
    private static int connectionMode = 1;
    private static int connectTimeout = 5000;
    private static ConnectionManager instance = null;
    private ArrayList serverUrls = null;
    private NetworkPolicy connection = null;
    private String serverAddress = null;
    private String resolvedAddress = null;
    private int port = 80;
    private ConnectionManager2 dispatcher = null;
    private long lastSendTime = 0L;
    private long lastRetryTime = 0L;

    private ConnectionManager() {
        dispatcher = ConnectionManager2.getInstance();
        initConnection();
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    private void initConnection() {
        serverAddress = Settings3.getInstance().getServerAddress();
        // With no address or in mode 2 only the whitelist is cleared; the dispatcher is not
        // touched.
        if (serverAddress == null || connectionMode == 2) {
            ConnectionFactory.setWhitelist((ArrayList) null);
            return;
        }
        resolvedAddress = com.google.android.gcm.AppUtils.getHost(serverAddress);
        port = com.google.android.gcm.AppUtils.getPort(serverAddress);
        if (port == -1) {
            port = 80;
        }
        serverUrls = new ArrayList();
        if (!serverAddress.startsWith("http://")) {
            serverUrls.add("http://" + serverAddress);
        } else {
            serverUrls.add(serverAddress);
        }
        ConnectionFactory.setWhitelist(serverUrls);
        if (connectionMode == 0) {
            connection = new NetworkPolicy();
            connection.setAddress(resolvedAddress, port);
            connection.setTimeout(connectTimeout);
            // Enabled only if the network is up at this moment; closeConnection changes it later.
            connection.setEnabled(NetworkInfo.isConnected());
            dispatcher.setPolicy(connection);
        } else {
            dispatcher.setPolicy((NetworkPolicy) null);
        }
    }

    public final void reconnect() {
        ConnectionFactory.setWhitelist((ArrayList) null);
        if (connection != null) {
            connection.close();
        }
        connection = null;
        initConnection();
    }

    public final void sendPing() {
        if (!StringSplitter.isEmpty(resolvedAddress) && NetworkInfo.isConnected()) {
            long now = System.currentTimeMillis();
            // At most one prefetch per 30 s, and only with a resolved host and a live network.
            if (now - lastSendTime >= 30000) {
                lastSendTime = now;
                dispatcher.prefetch(resolvedAddress);
            }
        }
    }

    public final void sendPingIfDue() {
        if (!StringSplitter.isEmpty(resolvedAddress)) {
            long now = System.currentTimeMillis();
            // Needs 30 s since both the last close and the last prefetch.
            if (now - lastRetryTime >= 30000 && now - lastSendTime >= 30000) {
                lastRetryTime = now;
                dispatcher.closeConnections(resolvedAddress);
            }
        }
    }

    /**
     * force becomes the enabled state directly, so false disables the policy; nothing happens
     * without a policy.
     */
    public final void closeConnection(boolean force) {
        if (connection != null) {
            connection.setEnabled(force);
        }
    }

    public static void setMode(int mode) {
        if (connectionMode != mode) {
            connectionMode = mode;
            // Without an instance, the new mode takes effect at the first getInstance.
            if (instance != null) {
                instance.reconnect();
            }
        }
    }

    public static void setTimeout(int timeout) {
        connectTimeout = timeout;
        if (instance != null && instance.connection != null) {
            instance.connection.setTimeout(timeout);
        }
    }
}
