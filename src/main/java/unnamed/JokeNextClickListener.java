package unnamed;

import java.util.HashMap;

/**
 * Settings read by key and written as a whole map (SettingsBridge passes both to a MapCallback).
 */
public interface JokeNextClickListener {
    String getValue(String key);

    void setValues(HashMap values);
}
