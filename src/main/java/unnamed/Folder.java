/*
 * Represents a navigation folder whose ordered NaviItem children live in slot 30 of its backing
 * MessageNode, with nested folders told apart by node type 31. The child accessors wrap the stored
 * nodes afresh on every call, and reordering is done by swapping adjacent children.
 */
package unnamed;

import java.util.ArrayList;

public final class Folder extends NaviItem {
    /**
     * getChild uses this constructor to wrap a stored node of type 31.
     */
    private Folder(MessageNode type) {
        super(type);
        // Without a node, a fresh one is created.
        if (node == null) {
            node = new MessageNode(0, "Folder", 1, 31);
        }
    }

    public Folder() {
        this("Folder");
    }

    private Folder(String name) {
        super(name, 31);
    }

    public Folder(String title, String url) {
        this();
        setTitle(title);
        setUrl(url);
        setAttribute(0);
    }

    public final void addChild(NaviItem navi) {
        addChild(30, "children", navi);
    }

    public final void addChildAfter(NaviItem navi, NaviItem after) {
        addNodeAfter(30, navi, after);
    }

    public final NaviItem getChild(int index) {
        MessageNode temp = (MessageNode) getChild(30, index);
        // Type 31 marks a folder, so nested folders come back as Folder and all other children as
        // plain NaviItem; each call builds a new wrapper.
        return temp.getType() == 31 ? new Folder(temp) : new NaviItem(temp);
    }

    /**
     * Scans from the last child down and compares url with the host of each child's url, so the
     * match nearest the end wins; returns null when nothing matches.
     */
    public final NaviItem findChild(String url) {
        NaviItem result = null;
        int count = getChildCount(30);
        for (int i = count - 1; i >= 0; i--) {
            NaviItem temp = getChild(i);
            String key = com.google.android.gcm.AppUtils.getHost(temp.getUrl());
            if (url.equals(key)) {
                result = temp;
                break;
            }
        }
        return result;
    }

    public final void appendChild(NaviItem navi) {
        addChild(30, "children", navi);
    }

    public final void clearChildren() {
        clearChildren(30);
    }

    public final void swapChildren(NaviItem navi1, NaviItem navi2) {
        swapNodes(navi1, navi2);
    }

    /**
     * Does nothing unless both are children. Moves the child one step at a time: with moving at 1
     * and dest at 3, it swaps 1 with 2 and then 2 with 3, leaving moving at 3 and the former
     * children at 2 and 3 now at 1 and 2.
     */
    public final void moveChild(NaviItem moving, NaviItem dest) {
        int startIndex = indexOfNode(30, moving);
        int endIndex = indexOfNode(30, dest);

        if (startIndex >= 0 && endIndex >= 0) {
            if (startIndex < endIndex) {
                for (int i = startIndex; i < endIndex; i++) {
                    NaviItem current = getChild(i);
                    NaviItem next = getChild(i + 1);
                    swapChildren(current, next);
                }
            } else if (startIndex > endIndex) {
                for (int i = startIndex; i > endIndex; i--) {
                    NaviItem current = getChild(i);
                    NaviItem previous = getChild(i - 1);
                    swapChildren(current, previous);
                }
            }
        }
    }

    public final void insertChild(NaviItem child, int index) {
        insertChild(30, "children", child, index);
    }

    public final void removeChild(NaviItem child) {
        removeChild(30, child);
    }

    public final void replaceChild(NaviItem oldChild, NaviItem newChild) {
        replaceChild(30, oldChild, newChild);
    }

    /**
     * Returns a new list of fresh wrappers, so adding to or removing from the list leaves the
     * folder unchanged.
     */
    public final ArrayList getChildren() {
        int count;
        count = getChildCount(30);
        ArrayList children = new ArrayList<NaviItem>();
        for (int i = 0; i < count; i++) {
            children.add(getChild(i));
        }
        return children;
    }

    public final int getChildCount() {
        return getChildCount(30);
    }
}
