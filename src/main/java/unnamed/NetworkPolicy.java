package unnamed;

/**
 * Connection policy for the page server (ConnectionManager mode 0): which host:port to open
 * connections to ahead of use, and the socket settings for them.
 */
public final class NetworkPolicy {
    private String host;
    private int port = 80;
    private int timeout = 30000;
    private boolean enabled;
    private boolean closed;

    public final void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * on while the network is up.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void close() {
        closed = true;
    }

    public final boolean isPrefetchEnabled() {
        return enabled && !closed;
    }

    /**
     * the server's port and prefetch count for its host, null for any other host.
     */
    public final ConnectionInfo getConnectionInfo(String host) {
        return this.host != null && this.host.equalsIgnoreCase(host) ? new ConnectionInfo(port, 2) : null;
    }

    public final int getBufferSize() {
        return NetworkInfo.isWifi() ? 16384 : 8192;
    }

    public final int getReadTimeout() {
        return timeout;
    }

    /**
     * ms after the last request during which an expired connection is replaced.
     */
    public final long getPrefetchWindow() {
        return 60000L;
    }
}
