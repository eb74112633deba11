package unnamed;

import java.util.HashMap;

/**
 * String lookup by key and bulk fill of a map (DelegatingSettings).
 */
public interface Validator {
    String getString(String key);

    void putAll(HashMap map);
}
