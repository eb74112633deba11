package unnamed;

import com.uc.util.StringSplitter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 互联网业务缓存中的存储项
 */
public final class UsItem extends BaseSettings {

    /**
     * 构造函数
     *
     * @param type 存储项的数据
     */
    public UsItem(MessageNode type) {
        // Creates a node only when none was given.
        super(type);
        if (null == node) {
            node = new MessageNode(0, "UsItemLocal", 1, 41);
        }
    }

    /**
     * 构造函数
     */
    public UsItem() {
        this("UsItemLocal");
    }

    /**
     * 构造函数
     *
     * @param string UsItem名称
     */
    private UsItem(String string) {
        super(string, 41);
    }

    /**
     * 设置键值
     *
     * @param s 键值
     */
    public final void setKey(String s) {
        // Field ids 1 to 8 hold single values; id 9 is the repeated "usServers" list used by
        // containsServer.
        this.setString(1, "key", s);
    }

    /**
     * 获取key
     *
     * @return key
     */
    public final String getKey() {
        return this.getString(1);
    }

    /**
     * 设置名称
     *
     * @param s 名称
     */
    public final void setName(String s) {
        this.setString(2, "name", s);
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public final String getName() {
        return this.getString(2);
    }

    /**
     * 设置md5值
     *
     * @param s md5字符串
     */
    public final void setMd5(String s) {
        this.setString(3, "md5", s);
    }

    /**
     * 获取md5值
     *
     * @return md5 字符串
     */
    public final String getMd5() {
        return this.getString(3);
    }

    /**
     * 设置更新周期
     *
     * @param i 更新周期
     */
    public final void setRecycle(int i) {
        // Period in seconds; tryUpdate multiplies it by 1000.
        this.setInt(4, "recycle", i);
    }

    /**
     * 获取更新周期
     *
     * @return 更新周期
     */
    public final int getRecycle() {
        return this.getInt(4);
    }

    /**
     * 设置数据
     *
     * @param is 新的数据
     */
    public final void setData(byte[] is) {
        this.setBytes(5, "data", is);
    }

    /**
     * 获取数据
     *
     * @return 数据
     */
    public final byte[] getData() {
        return this.getBytes(5);
    }

    /**
     * 设置更新url
     *
     * @param s 更新url
     */
    public final void setUpdateUrl(String s) {
        setString(6, "updateUrl", s);
    }

    /**
     * 获取更新url
     *
     * @return 更新url
     */
    public final String getUpdateUrl() {
        return this.getString(6);
    }

    /**
     * 设置更新时间
     *
     * @param l 更新时间戳
     */
    public final void setUpdateTime(long l) {
        // Milliseconds since the epoch. -1 and 0 are both read as overdue.
        this.setLong(7, "updateTime", l);
    }

    /**
     * 获取更新时间
     *
     * @return 更新时间戳
     */
    public final long getUpdateTime() {
        return this.getLong(7);
    }

    /** 设置资源类型 */
    public final void setResourceType(int resType) {
        setInt(8, "resourceType", resType);
    }

    /** 获取资源类型 */
    public final int getResourceType() {
        return getInt(8);
    }

    /** 是否包含指定key的服务器 */
    public final boolean containsServer(String key) {
        String test;
        if (StringSplitter.isEmpty(test = key)) {
            return false;
        }
        ArrayList list = new ArrayList();
        int count = getChildCount(9);
        for (int index = 0; index < count; index++) {
            list.add(new UsItem((MessageNode) getChild(9, index)));
        }
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            if (test.equals(((UsItem) iter.next()).getString(1))) {
                return true;
            }
        }
        return false;
    }

    /** 添加一个服务器 */
    public final void addServer(UsItem server) {
        // Null is ignored, and a server whose key is already present is not added again, so each
        // key appears once.
        if (null != server) {
            if (!containsServer(server.getString(1))) {
                addChild(9, "usServers", server);
            }
        }
    }
}
