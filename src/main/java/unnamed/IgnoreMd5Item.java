/*
 * Wraps one record whose single string field 1 holds an md5. It is built either around an existing
 * node or fresh under a given name.
 */
package unnamed;

final class IgnoreMd5Item extends ProtoRecord {

    /** 构造函数 */
    public IgnoreMd5Item(MessageNode type) {
        super(type);
    }

    /** 构造函数 */
    public IgnoreMd5Item(String name) {
        super(1, name, 1);
    }

    @Override
    public final void initFields() {
        defineField(1, "md5", 1, 12);
    }

    /** 获取md5 */
    public final String getMd5() {
        return getString(1);
    }

    /** 设置md5 */
    public final void setMd5(String s) {
        this.setString(1, "md5", s);
    }
}
