/*
 * Mutable holder for an item's icon, title, id and two payloads.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ItemDisplay {
    public Drawable icon = null;
    public int id = -1;
    public Payload payload = null;
    public CharSequence title = null;
    public Payload extraPayload = null;
}
