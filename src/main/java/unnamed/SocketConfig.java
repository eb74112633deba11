package unnamed;

/**
 * Socket settings shared by the connection threads of one ConnectionManager2.
 */
public final class SocketConfig {
    private int bufferSize = 8192;
    private int readTimeout = 30000;

    public final void setBufferSize(int size) {
        if (size > 0) {
            bufferSize = size;
        }
    }

    public final void setReadTimeout(int timeout) {
        if (timeout > 0) {
            readTimeout = timeout;
        }
    }

    public final int getBufferSize() {
        return bufferSize;
    }

    public final int getSoTimeout() {
        return readTimeout;
    }

    /**
     * ms a connected socket may stay unused before its thread closes it.
     */
    public final int getIdleTimeout() {
        return 30000;
    }

    /**
     * ms between idle checks of a connected thread.
     */
    public final int getWaitInterval() {
        return 1000;
    }

    public final boolean isKeepAlive() {
        return true;
    }
}
