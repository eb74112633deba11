package unnamed;

/**
 * 连接线程的信息更新接口
 */

public abstract interface ConnectionListener {

    /**
     * 连接结果的通知
     *
     * @param socketThread
     * @param success      连接是否成功
     */

    public abstract void onConnectResult(ConnectionThread socketThread, boolean success);

    /**
     * 请求处理完毕，返回上级模块
     *
     * @param socketThread
     */

    public abstract void onRequestDone(ConnectionThread socketThread);

    /**
     * 连接断开通知
     *
     * @param socketThread
     */

    public abstract void onConnectionExpired(ConnectionThread socketThread);
}
