/*
 * Contract for a popup piece: build its views and expose the layout.
 */
package unnamed;

import android.widget.LinearLayout;

public interface PopupView {
    
    public abstract LinearLayout getLayout();

    public abstract void show();
}
