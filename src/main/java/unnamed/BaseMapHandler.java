package unnamed;

import java.util.HashMap;

/**
 * handleMap is final and empty, so subclasses cannot receive maps through it.
 */
public abstract class BaseMapHandler implements MapCallback {
    @Override
    public final void handleMap(HashMap map) {
    }
}
