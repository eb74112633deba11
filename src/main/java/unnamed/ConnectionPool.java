/*
 * Keeps ConnectionThread workers in a HashMap of lists keyed by host name. Every method is
 * synchronized on the pool, so the manager and the worker callbacks can use it from different
 * threads. Lookup also filters on port and state but leaves the thread in its list. A thread stops
 * being handed out once sendRequest moves it to state 4. The closing methods cancel threads and
 * prune the lists and map entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 空闲连接管理
 */

public final class ConnectionPool {

    private HashMap connections = new HashMap();

    public ConnectionPool() {
    }

    /**
     * 获取指定主机的空闲连接，如果没有则返回null
     *
     * @param host 指定主机
     * @param port the port: a connection to another port of the same host is not taken
     * @return 指定主机的可用连接
     */
    public final synchronized ConnectionThread getIdleConnection(String host, int port) {
        ArrayList arraylist = (ArrayList) connections.get(host);

        if (arraylist == null || arraylist.isEmpty()) {
            return null;
        }

        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
            ConnectionThread socketThread = (ConnectionThread) iterator.next();

            // The first match in insertion order wins. When none qualifies, null tells the caller
            // to start a new thread.
            if (socketThread.getConnectionState() == 2 && socketThread.isConnected() && socketThread.getPort() == port) {
                return socketThread;
            }
        }

        return null;
    }

    /**
     * 添加连接到连接池
     *
     * @param socketThread 添加的连接
     */
    public final synchronized void addConnection(ConnectionThread socketThread) {
        // Threads without a host are skipped. The same thread added twice is stored twice, since
        // ArrayList keeps duplicates.
        if (socketThread == null || socketThread.getHost() == null) {
            return;
        }

        ArrayList arraylist = (ArrayList) connections.get(socketThread.getHost());

        if (arraylist == null) {
            arraylist = new ArrayList();
            connections.put(socketThread.getHost(), arraylist);
        }

        arraylist.add(socketThread);
    }

    /**
     * 删除指定连接
     *
     * @param socketThread 要删除的连接
     */
    public final synchronized void removeConnection(ConnectionThread socketThread) {
        if (socketThread == null || socketThread.getHost() == null) {
            return;
        }

        ArrayList arraylist = (ArrayList) connections.get(socketThread.getHost());

        if (arraylist != null) {
            // Removes one occurrence by identity, since Thread does not override equals. An
            // emptied list stays in the map until closeIdleConnections prunes it.
            arraylist.remove(socketThread);
        }
    }

    /**
     * 断开并移除指定主机的所有连接
     *
     * @param host 主机
     */
    public final synchronized void closeConnections(String host) {
        if (host == null) {
            return;
        }

        ArrayList arraylist = (ArrayList) connections.get(host);

        if (arraylist != null && !arraylist.isEmpty()) {

            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
                ConnectionThread socketThread = (ConnectionThread) iterator.next();

                // Busy threads, those connecting or in a request, are not cancelled. The clear
                // below still drops them from the pool, and they keep running outside it.
                if (!socketThread.isBusy()) {
                    socketThread.cancel();
                }
            }

            arraylist.clear();
        }

        connections.remove(host);
    }

    /**
     * 断开所有未连接且不忙的连接
     */
    public final synchronized void closeIdleConnections() {

        for (Iterator iterator = connections.keySet().iterator(); iterator.hasNext(); ) {
            String host = (String) iterator.next();
            ArrayList arraylist = (ArrayList) connections.get(host);

            if (arraylist != null && !arraylist.isEmpty()) {
                // Threads to drop are collected first and removed after the loop, because removing
                // from a list while iterating it would throw ConcurrentModificationException.
                ArrayList arraylist1 = new ArrayList();
                Iterator iterator1 = arraylist.iterator();

                do {

                    if (!iterator1.hasNext()) {
                        break;
                    }

                    ConnectionThread socketThread = (ConnectionThread) iterator1.next();

                    // Example: a thread in state 0 or 5 is neither connected nor busy, so it is
                    // cancelled. One in state 2 with an open socket, or in state 1 or 4, stays.
                    if (!socketThread.isConnected() && !socketThread.isBusy()) {
                        socketThread.cancel();
                        arraylist1.add(socketThread);
                    }
                } while (true);

                arraylist.removeAll(arraylist1);
            }

            if (arraylist.isEmpty()) {
                // Removing through the key-set iterator deletes the map entry, so hosts left with
                // no threads disappear.
                iterator.remove();
            }
        }
    }
}
