/*
 * Wraps one quality group record, with the quality name string at field 1 and child QualityItem
 * records at field 2. getItems wraps each child node read under field 2.
 */
package unnamed;

import java.util.ArrayList;

/** A quality name and the URLs that play the video in it (a VideoInfoResponse's groups). */
public final class QualityGroup extends ProtoRecord {
    public QualityGroup(MessageNode node) {
        super(node);
    }

    public QualityGroup(int fieldId, String name) {
        super(fieldId, name, 1);
    }

    @Override
    public final void initFields() {
        defineField(1, "quality", 2, 12);
        // The prototype only gives the child's label, and marks field 2 as a message for the
        // isValid check.
        defineChild(2, "items", new QualityItem(2, "items"));
    }

    public final String getQuality() {
        return getString(1);
    }

    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        ArrayList nodes = getChildren(2);
        for (int i = 0; i < nodes.size(); i++) {
            items.add(new QualityItem((MessageNode) nodes.get(i)));
        }
        return items;
    }
}
