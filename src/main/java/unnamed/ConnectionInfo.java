package unnamed;

/**
 * What a NetworkPolicy knows of one host: the port to connect to and how many connections to open
 * ahead of use (ConnectionManager2.prefetch).
 */
public final class ConnectionInfo {
    private final int port;
    private final int prefetchCount;

    public ConnectionInfo(int port, int prefetchCount) {
        this.port = port;
        this.prefetchCount = prefetchCount;
    }

    public final int getPort() {
        return port;
    }

    public final int getPrefetchCount() {
        return prefetchCount;
    }
}
