package com.uc.setting;

/**
 * Told when a settings row that opens a sub-page is tapped.
 */
public interface GroupChangeListener {
    void onGroupChanged(SettingGroup group);
}
