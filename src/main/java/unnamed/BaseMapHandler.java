package unnamed;

import java.util.HashMap;

/**
 * putExtras is final and empty, so subclasses cannot receive maps through it.
 */
public abstract class BaseMapHandler implements MapCallback {
    @Override
    public final void putExtras(HashMap map) {
    }
}
