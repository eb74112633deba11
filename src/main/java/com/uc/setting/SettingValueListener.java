package com.uc.setting;

/**
 * Told by a SettingItem when it is tapped and when its value changes; the three-argument form
 * also gives the index of the chosen entry.
 */
public interface SettingValueListener {
    void onItemSelected(String key, SettingItem item);
    void onValueChanged(String key, Object value);
    void onValueChanged(String key, Object value, int index);
}
