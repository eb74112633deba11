package unnamed;

import android.widget.BaseAdapter;

/** Base of the list adapters of dialogs and choice lists. */
public abstract class BaseChoiceAdapter extends BaseAdapter {
}
