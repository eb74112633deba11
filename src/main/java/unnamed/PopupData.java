/*
 * Describes one queued popup: head content, button payloads, layout type, auto-dismiss delay in
 * seconds, and an id used for removal.
 */
package unnamed;

import java.util.ArrayList;

public final class PopupData {

    public PopupData() {
        items = new ArrayList();
        content = null;
        action = null;
        type = 0;
        delay = 0;
        id = 0;
    }

    public ArrayList items;
    public ItemDisplay content;
    public PopupButtonInfo action;
    public int type;
    public int delay;
    public int id;
}
