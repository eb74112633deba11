/*
 * Keeps push settings as a list of key/value text items in one DataStore entry, with a copy cached
 * in memory. The constructor loads that entry once, and after that every read comes from the
 * cache. setString changes the cache and writes the whole list back. The int and boolean accessors
 * parse and format over the same text values, so every setting is stored as a string.
 */
package com.uc.browser.facebook.notification;

import android.text.TextUtils;

import com.uc.util.StringSplitter;

import java.util.List;

import unnamed.DataStore;

/**
 * get/set preference
 */
final class FacebookPrefs {
	
	private static final String PREFS_NAME = "facebookpush";
    private DataStore store = DataStore.createAnonymous();
    /**
     * Stays null until a load succeeds or the first write with a non-empty key. getString treats
     * null as having no settings.
     */
    private FacebookPushSettings cache;
    
    public FacebookPrefs() {
    	FacebookPushSettings item = new FacebookPushSettings();
		if (store.load(PREFS_NAME, "data", item)) {
			cache = item;
		}
	}
    
    public final int getInt(String key) {
        // Empty or unparsable text gives 0. For example, "abc" makes Integer.valueOf throw, the
        // exception is caught, and the method falls through to 0.
        if (!TextUtils.isEmpty(getString(key))) {
            try {
                return Integer.valueOf(getString(key));
            } catch (Exception e) {
            }
        }
        return 0;
	}

    public final boolean getBool(String key) {
        // Boolean.valueOf is true only for "true" in any letter case, so a missing key, read as
        // "", gives false.
        return Boolean.valueOf(getString(key));
    }
    
    public final void setBool(String key, boolean bool) {
        setString(key, Boolean.valueOf(bool).toString());
    }
    
    public final synchronized String getString(String key) {
    	String ret = "";
		// With an empty key or no cache, the list is not searched and "" is returned.
		if (!StringSplitter.isEmpty(key) && cache != null) {
			List<FacebookPushSettingItem> settings = cache
					.getFacebookPushSettings();
			for (FacebookPushSettingItem settingItem : settings) {
				if (key.equals(settingItem.getKey())) {
					ret = settingItem.getValue();
					break;
				}
			}
		}
		return ret;
    }

    public final synchronized void setString(String key, String value) {
		if (!StringSplitter.isEmpty(key)) {
			if (cache == null) {
				cache = new FacebookPushSettings();
			}

			List<FacebookPushSettingItem> contents = cache
					.getFacebookPushSettings();
			boolean found = false;
			for (FacebookPushSettingItem content : contents) {
				if (key.equals(content.getKey())) {
					found = true;
					// Storage is written only when the value really changes, so setting the same
					// value again does no I/O.
					if (!StringSplitter.isEqual(content.getValue(), value)) {
						content.setValue(value);
						store.save(PREFS_NAME, "data", cache);
					}
					break;
				}
			}
			// A null value never creates an entry, so setting null on an unknown key does nothing.
			if (!found && value != null) {
				FacebookPushSettingItem content = new FacebookPushSettingItem();
				content.setKey(key);
				content.setValue(value);
				contents.add(content);
				cache.setFacebookPushSettings(content);
				store.save(PREFS_NAME, "data", cache);
			}
		}
    }
}
