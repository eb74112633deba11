package unnamed;

import java.util.HashMap;

/**
 * A stats event that fills the maps of the record sent for it (WaEvent): a key lookup, and the
 * body, header and extra fields.
 */
public interface MapCallback {
    String resolveKey(String key);

    void putBodyData(HashMap data);

    void putHeaders(HashMap headers);

    void putExtras(HashMap extras);
}
