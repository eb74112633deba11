/*
 * Supplies the screen point next to which ContextMenuDialog.show places its popup.
 */
package unnamed;

import android.graphics.Point;

public interface AnchorPointProvider {
    Point getAnchorPoint();
}
