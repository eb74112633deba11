/*
 * Caches a dialog row's icon, text and check box views so recycled rows skip lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChoiceViewHolder {
    ImageView icon;
    TextView text;
    CheckBox checkBox;

    private ChoiceViewHolder() {
    }

    ChoiceViewHolder(byte b) {
        this();
    }
}
