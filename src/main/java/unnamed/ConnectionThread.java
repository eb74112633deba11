/*
 * Each connection runs in its own Thread, which drives a socket through numbered states set only
 * by transitionTo. 0 is new, 1 is connecting, 2 is connected and idle, 4 is running a request, 5
 * is closing and 6 is ended; 3 is handled like 2. The manager calls beginConnect, sendRequest or
 * cancel, and run reacts to the new state on its next pass, reporting through ConnectionListener
 * callbacks. Requests go over an Apache DefaultHttpClientConnection bound to the socket. A reused
 * socket that fails gets one reconnect and retry.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.http.HttpHost;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.params.BasicHttpParams;

/**
 * 网络连接线程
 */

public final class ConnectionThread extends Thread
        implements ChangeObserver {

    private static int idCounter = 0;
    private volatile int state;
    private Socket socket;
    private String host;
    private int port;
    private ConnectionListener listener;
    private HttpRequest2 request;
    private HttpResponse2 response;
    private Exception error;
    private long lastUsed;
    /**
     * Used only for the idle and post-request waits. transitionTo locks the thread object instead,
     * so a waiting run loop never holds up state changes.
     */
    private Object lock;
    private int id;
    private volatile boolean finished;

    private SocketConfig config;

    public ConnectionThread(String host, int port, SocketConfig socketconfig) {
        state = 0;
        socket = null;
        this.host = null;
        this.port = -1;
        listener = null;
        request = null;
        response = null;
        error = null;
        lastUsed = 0L;
        lock = new Object();
        id = 0;
        finished = false;
        this.host = host;
        this.port = port;
        config = socketconfig;
        id = idCounter++;
    }

    public final void setListener(ConnectionListener connectionlistener) {
        listener = connectionlistener;
    }

    @Override
    public final void run() {
        // State 0 matches no case. Until beginConnect, sendRequest or cancel changes it, the loop
        // keeps re-reading state without pausing.
        while (state != 6) {
            switch (state) {
                case 1: // '\001'
                    if (socket != null) {
                        closeSocket();
                    }
                    try {
                        openSocket();
                        transitionTo(2);//连接已建立
                        // lastUsed is set only here, so the idle limit below counts from when the
                        // connection opened.
                        lastUsed = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onConnectResult(this, true);
                        }
                    } catch (IOException ioexception) {
                        if (listener != null) {
                            listener.onConnectResult(this, false);
                        }
                        error = ioexception;
                        transitionTo(5);//连接异常
                    }
                    break;

                case 2: // '\002'
                case 3: // '\003'
                    // Example: with an idle limit of 30000 and the socket opened at t=0, the
                    // thread expires at t=30001. The manager then drops it from the pool.
                    // isConnected requires state 2, so a thread in state 3 expires on its first
                    // pass.
                    if (System.currentTimeMillis() - lastUsed > config.getIdleTimeout() || !isConnected()) {
                        if (listener != null) {
                            listener.onConnectionExpired(this);//连接断开通知
                        }
                        transitionTo(5);
                        break;
                    }
                    // The timed wait rechecks idle time each interval; sendRequest and cancel wake
                    // it early.
                    waitFor(config.getWaitInterval());
                    break;

                case 4: // '\004'
                    if (request == null) {
                        continue;
                    }
                    try {
                        boolean socketAvailable = true;//标记是否复用已打开的socket
                        // socketAvailable stays true only when the socket opened in state 1 is
                        // reused. A socket opened here makes any send failure final and sets the
                        // response's keep-alive to false.
                        if (socket == null) {
                            socketAvailable = false;
                            openSocket();//尝试打开socket
                        }

                        DefaultHttpClientConnection httpConnection = new DefaultHttpClientConnection();//新建一http传输
                        BasicHttpParams basichttpparams = new BasicHttpParams();
                        basichttpparams.setIntParameter(
                                "http.socket.buffer-size", config.getBufferSize());
                        httpConnection.bind(socket, basichttpparams);

                        HttpHost httphost = new HttpHost(host, port);
                        int length = 0;
                        ByteArrayInputStream bodyStream = null;
                        byte body[] = request.getBody();
                        if (body != null) {
                            length = body.length;
                            bodyStream = new ByteArrayInputStream(body);//请求数据流
                        }
                        HttpExchange httpexchange = new HttpExchange(request.getMethod(),
                                httphost, request.getPath(), bodyStream, length, request.getHeaders());
                        // The exchange is stored on the request so HttpRequest2.clear can release
                        // it.
                        request.setExecutor(httpexchange);


                        try {
                            httpexchange.sendRequest(httpConnection);//发送http请求
                            response = httpexchange.readResponse(httpConnection);//获取http连接的响应
                        } catch (IOException ioexception) {
                            // 复用的socket可能已失效，重新连接后再试一次
                            if (!socketAvailable) {
                                throw ioexception;
                            }
                            // Closing the bound connection and opening a new socket allows exactly
                            // one retry. A second IOException escapes to the outer catch and fails
                            // the request.
                            httpConnection.close();
                            openSocket();
                            httpConnection = new DefaultHttpClientConnection();
                            httpConnection.bind(socket, basichttpparams);

                            // The first stream was consumed by the failed send, so the body is
                            // wrapped again.
                            if (body != null) {
                                bodyStream = new ByteArrayInputStream(body);
                            }
                            httpexchange = new HttpExchange(request.getMethod(),
                                    httphost, request.getPath(), bodyStream, length, request.getHeaders());
                            request.setExecutor(httpexchange);

                            httpexchange.sendRequest(httpConnection);
                            response = httpexchange.readResponse(httpConnection);
                        }
                        if (response != null) {
                            response.setKeepAlive(socketAvailable);
                        }
                        finished = true;
                        if (listener != null) {
                            // The response is stored before this call because the manager reads it
                            // as soon as its waiter is released.
                            listener.onRequestDone(this);
                        }
                        // The thread then waits with no time limit in state 4 and never returns to
                        // state 2. Only wakeWaiters ends the wait, and cancel calls it after
                        // moving to 5.
                        waitFor(0);
                    } catch (Exception exception) {
                        fail(exception);
                    } catch (OutOfMemoryError outofmemoryerror) {
                        // An OutOfMemoryError is turned into an IOException, so execute gets an
                        // Exception it can rethrow.
                        fail(new IOException("outofmemory"));
                    }
                    break;

                case 5: // '\005'
                    closeSocket();
                    transitionTo(6);
                    break;

                default:
                    break;
            }
        }
    }

    private void openSocket()
            throws IOException {

        // Keep-alive and read timeout are set before connecting. connect without a timeout
        // argument waits for the connection with no limit.
        socket = new Socket();
        socket.setKeepAlive(config.isKeepAlive());
        socket.setSoTimeout(config.getSoTimeout());
        socket.connect(new InetSocketAddress(host, port));//定向至指定主机
    }

    /**
     * Reports done even on failure, so the caller blocked in execute wakes and finds the error.
     */
    private void fail(Exception exception) {
        error = exception;
        finished = true;
        if (listener != null) {
            listener.onRequestDone(this);
        }
        transitionTo(5);
    }

    /**
     * Each step ignores its own IOException, so one failure does not skip the next steps. Clearing
     * the field makes states 1 and 4 open a new socket.
     */
    private void closeSocket() {
        if (socket != null) {
            if (!socket.isClosed()) {
                try {
                    socket.shutdownInput();
                } catch (IOException e) {
                    ;
                }
                try {
                    socket.shutdownOutput();
                } catch (IOException e) {
                    ;
                }
                try {
                    socket.close();
                } catch (IOException e) {
                    ;
                }
            }
            socket = null;
        }
    }

    public final boolean beginConnect() {
        return transitionTo(1);//开始连接
    }

    public final boolean sendRequest(HttpRequest2 httprequest) {
        // The request is written before the synchronized, volatile state change, so when run sees
        // state 4 it also sees this request.
        request = httprequest;
        //切换到发送请求状态(4)
        //1:开始连接 2:连接建立 4:发送请求 5:连接断开 6:线程结束
        final boolean ok = transitionTo(4);
        if (ok) {
            // This wakes a run loop in its timed idle wait. The move fails in states 1, 4, 5 and
            // 6, so nothing is woken and the manager moves on to another thread.
            wakeWaiters();
        }
        return ok;
    }

    /**
     * Moves to state 5, then wakes any waitFor so the loop sees it. Returns false when already in 5 or 6.
     */
    public final boolean cancel() {
        final boolean ok = transitionTo(5);// 连接断开状态
        wakeWaiters();
        return ok;
    }

    public final HttpResponse2 getResponse() {
        return response;
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    public final int getConnectionState() {
        return state;
    }

    public final Exception getError() {
        return error;
    }

    public final boolean isConnected() {
        // State is tested first, so socket, which is null until opened, is read only in state 2.
        return state == 2 && !socket.isClosed() && socket.isConnected();
    }

    public final boolean isBusy() {
        return state == 1 || state == 4;
    }

    public final String getConnectionId() {
        return String.valueOf(id);
    }

    /**
     * A positive i is a timeout in ms, and 0 waits until notified. An interrupt stores the error
     * and moves to 5.
     */
    private void waitFor(int i) {
        try {
            synchronized (lock) {
                if (i > 0) {
                    lock.wait(i);
                    return;
                } else {
                    lock.wait();
                }
            }
        } catch (InterruptedException interruptedexception) {
            error = interruptedexception;
            transitionTo(5);//连接异常
        }
    }

    private void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * The allowed moves are 0→1,4,5,6; 1→2,5,6; 2 or 3→4,5,6; 4→3,5,6; and 5→6. Nothing leaves 6.
     * Returns whether the move was applied; being synchronized makes each check-and-set atomic.
     */
    private synchronized boolean transitionTo(int i) {
        boolean flag = false;
        switch (state) {
            case 0: // '\0'
                if (i == 1 || i == 4 || i == 5 || i == 6) {
                    state = i;
                    flag = true;
                }
                break;

            case 1: // '\001'
                if (i == 2 || i == 5 || i == 6) {
                    state = i;
                    flag = true;
                }
                break;

            case 2: // '\002'
            case 3: // '\003'
                if (i == 4 || i == 5 || i == 6) {
                    state = i;
                    flag = true;
                }
                break;

            case 4: // '\004'
                if (i == 3|| i == 5 || i == 6) {
                    state = i;
                    flag = true;
                }
                break;

            case 5: // '\005'
                if (i == 6) {
                    state = i;
                    flag = true;
                }
                break;
        }
        return flag;
    }
}
