/*
 * Starts up to retries connection threads to host on info's port, one after another, and logs one
 * event per start. It stops at the first tryConnect that returns false; each tryConnect returns
 * without waiting for the socket.
 */
package unnamed;

/**
 * 预连接任务
 */

final class PrefetchTask implements Runnable {

    private ConnectionManager2 client;
    private int retries;
    private String host;
    private ConnectionInfo info;

    PrefetchTask(ConnectionManager2 connectionmanager, int i, String s,
                 ConnectionInfo connectioninfo) {
        client = connectionmanager;
        retries = i;
        host = s;
        info = connectioninfo;
    }

    @Override
    public final void run() {
        for (int i = 0; i < retries && client.tryConnect(host, info.getPort()); i++) {
            StatCollector.logEvent("q117");//预加载HTTP连接成功
        }
    }
}
