/*
 * Wraps a record whose child slot 1 holds banner messages and returns the first non-null one as a
 * BannerMessage.
 */
package unnamed;

import java.util.ArrayList;

public final class BannerBean extends ProtoRecord {

    /** 构造函数 */
    private BannerBean(String name) {
        super(0, name, 2);
    }

    /** 构造函数 */
    public BannerBean() {
        this("BannerBean");
    }

    @Override
    public final void initFields() {
        defineChild(1, "BannerMessage", new BannerMessage(1, "BannerMessage", 1));
    }

    /**
     * Wraps every non-null child node, but only the first is returned; the result is null when
     * slot 1 has no non-null node.
     */
    public final BannerMessage getBanner() {
        ArrayList s = new ArrayList();
        ArrayList mL = getChildren(1);
        for (int i = 0; i < mL.size(); i++) {
            MessageNode type = (MessageNode) mL.get(i);
            if (type != null) {
                s.add(new BannerMessage(type));
            }
        }
        if (s.isEmpty()) {
            return null;
        }
        return (BannerMessage) s.get(0);
    }

}
