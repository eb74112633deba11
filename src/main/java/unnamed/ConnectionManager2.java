/*
 * Runs HTTP requests over pooled ConnectionThread workers and blocks the calling thread until a
 * worker reports back. execute takes a ready connection from the ConnectionPool or starts a new
 * thread, registers a ResponseWaiter under that thread's id in waiters, hands over the request and
 * waits. The worker's onRequestDone callback removes that waiter and releases it. As the
 * ConnectionListener of every thread it creates, the manager also pools threads that connected and
 * drops expired ones. When a NetworkPolicy is set, it starts PrefetchTask threads that open spare
 * connections into the pool.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 连接管理器
 */

public final class ConnectionManager2
        implements ConnectionListener {

    private static ConnectionManager2 instance = null;
    private SocketConfig socketConfig;
    /**
     * Maps a connection id string to the ResponseWaiter that blocks the requesting thread. A
     * Hashtable, as requesting threads and connection threads both change it.
     */
    private Hashtable waiters;
    private ConnectionPool pool;
    private NetworkPolicy policy;
    private long lastRequestTime;

    public ConnectionManager2() {
        socketConfig = new SocketConfig();
        waiters = new Hashtable();
        pool = new ConnectionPool();
        policy = null;
        lastRequestTime = 0L;
    }

    public static ConnectionManager2 getInstance() {
        if (instance == null) {
            instance = new ConnectionManager2();
        }
        return instance;
    }

    /**
     * 链接预热
     *
     * @param s 链接地址
     */
    public final void prefetch(String s) {
        startPrefetch(s, 0);
    }

    /**
     * 开始预连接
     *
     * @param s 连接地址
     * @param i 预连接次数，不大于0时使用配置的次数
     */
    private void startPrefetch(String s, int i) {
        // With no policy, or with prefetch disabled, no connection is opened; a null
        // ConnectionInfo for the host also ends here.
        if (policy == null || !policy.isPrefetchEnabled()) {
            return;
        }
        ConnectionInfo connectioninfo = policy.getConnectionInfo(s);
        if (connectioninfo != null) {
            // An i of 0 means "use the host's configured count". execute passes 0 after starting a
            // new thread and 1 after reusing a pooled one, so a reuse adds only one spare.
            if (i <= 0) {
                i = connectioninfo.getPrefetchCount();
            }
            (new Thread(new PrefetchTask(this, i, s, connectioninfo))).start();
        }
    }

    /**
     * 尝试进行连接
     *
     * @param host 连接主机域名
     * @param port 连接端口
     * @return 是否开始连接
     */
    public final boolean tryConnect(String host, int port) {
        // newConnection starts the thread in state 0 and beginConnect only moves it to 1, so this
        // returns before the socket opens; a later success reaches the pool through
        // onConnectResult.
        ConnectionThread socketThread = newConnection(host, port);
        return socketThread.beginConnect();
    }

    public final void closeConnections(String s) {
        pool.closeConnections(s);
    }

    /**
     * 执行http请求并等待响应
     *
     * @param httprequest 请求数据
     * @return 响应数据
     * @throws Exception 连接异常
     */
    public final HttpResponse2 execute(HttpRequest2 httprequest)
            throws Exception {
        long l = System.currentTimeMillis();
        lastRequestTime = l;// 更新最后请求时间
        // Only threads in state 2 are handed out, and no thread returns to 2 after serving a
        // request, so only prefetched threads that have not yet run a request are reused here.
        ConnectionThread socketThread = pool.getIdleConnection(httprequest.getHost(), httprequest.getPort());
        boolean flag;
        if (socketThread == null) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {// 如果没有空闲连接可用，则表示启动新的线程连接到指定的主机
            socketThread = newConnection(httprequest.getHost(), httprequest.getPort());// 新建一连接线程
        } else {
            StatCollector.logEvent("q118");//复用连接
        }
        ResponseWaiter responsewaiter = new ResponseWaiter((byte) 0);// 保存此连接请求与响应的阻塞器
        // The waiter is registered before sendRequest because the worker may finish, and look the
        // waiter up by id in onRequestDone, before this thread reaches await.
        waiters.put(socketThread.getConnectionId(), responsewaiter);
        // sendRequest fails when the pooled thread left state 2 after the lookup, for example by
        // expiring. The waiter then moves to a fresh state-0 thread, which always accepts the move
        // to 4, and flag makes sure that thread is pooled.
        if (!socketThread.sendRequest(httprequest)) {// 发送请求
            waiters.remove(socketThread.getConnectionId());
            socketThread.cancel();
            socketThread = newConnection(httprequest.getHost(), httprequest.getPort());
            waiters.put(socketThread.getConnectionId(), responsewaiter);
            socketThread.sendRequest(httprequest);
            flag = true;
        }
        if (flag) {// 如果缓存线程连接不可用则将当前的添加进连接池用于复用
            pool.addConnection(socketThread);
            startPrefetch(httprequest.getHost(), 0);
        } else {
            startPrefetch(httprequest.getHost(), 1);
        }
        responsewaiter.await();// 等待响应收完或是超时（120s）

        // await always sets done, so this test only asks whether the waiter is still registered.
        // onRequestDone removes it before releasing, so an entry left here means the wait ended by
        // the 120 s timeout or an interrupt, and the connection is cancelled.
        responsewaiter = (ResponseWaiter) waiters.get(socketThread.getConnectionId());
        if (responsewaiter != null && responsewaiter.isDone()) {
            waiters.remove(socketThread.getConnectionId());//不再缓存请求与响应
            socketThread.cancel();//取消连接
        }
        HttpResponse2 httpresponse = socketThread.getResponse();//获取响应
        if (httpresponse == null) {
            httpresponse = new HttpResponse2();//创建响应
        }
        long l1 = System.currentTimeMillis();
        httpresponse.setElapsedTime(l1 - l);
        // Status -1 means no status line was set. In that case the worker's stored error is
        // rethrown. Without an error, the empty response is returned with only the elapsed time
        // filled in.
        if (httpresponse.getStatusCode() == -1 && socketThread.getError() != null) {// 如果连接异常
            throw socketThread.getError();
        } else {
            return httpresponse;
        }
    }

    public final void closeIdleConnections() {
        pool.closeIdleConnections();
    }

    /**
     * Every thread from newConnection shares this one SocketConfig instance, so values copied here
     * reach threads that read the config afterwards. A null policy leaves the config as it is and
     * turns prefetch off.
     */
    public final void setPolicy(NetworkPolicy networkpolicy) {
        policy = networkpolicy;
        if (networkpolicy != null && socketConfig != null) {
            socketConfig.setBufferSize(networkpolicy.getBufferSize());
            socketConfig.setReadTimeout(networkpolicy.getReadTimeout());
        }
    }

    private ConnectionThread newConnection(String host, int port) {
        ConnectionThread socketThread = new ConnectionThread(host, port, socketConfig);
        socketThread.setListener(this);// 设置连接线程的信息更新接口
        socketThread.start();
        return socketThread;
    }

    @Override
    public final void onConnectResult(ConnectionThread socketThread,
                                      boolean success) {
        if (success) {
            pool.addConnection(socketThread);
        }
    }

    @Override
    public final void onRequestDone(ConnectionThread socketThread) {
        ResponseWaiter responsewaiter;
        responsewaiter = (ResponseWaiter) waiters.remove(socketThread.getConnectionId());
        if (responsewaiter != null) {
            responsewaiter.release();
        }
    }

    @Override
    public final void onConnectionExpired(ConnectionThread socketthread) {
        pool.removeConnection(socketthread);
        // Example: with a window of 30000 and the last execute 10000 ms ago, 10000 < 30000, so one
        // replacement connection to the same host is prefetched.
        if (policy != null && System.currentTimeMillis() - lastRequestTime < policy.getPrefetchWindow()) {
            startPrefetch(socketthread.getHost(), 1);
        }
    }
}
