/*
 * Wraps a settings message node that holds one key string in field 1 and one value string in field
 * 2. The no-argument constructor starts a new node, while the MessageNode constructor wraps a node
 * read back from a FacebookPushSettings list.
 */
package com.uc.browser.facebook.notification;

import unnamed.MessageNode;
import unnamed.BaseSettings;

public final class FacebookPushSettingItem extends BaseSettings {
	private FacebookPushSettingItem(String mark) {
		super(mark, 65);
	}
	
	public FacebookPushSettingItem() {
		this("FacebookPushSettingItem");
	}
	
	public FacebookPushSettingItem(MessageNode message) {
		super(message);
	}

	public final void setKey(String key) {
		setString(1, "key", key);
	}

	public final String getKey() {
		return getString(1);
	}

	public final void setValue(String value) {
		setString(2, "value", value);
	}

	public final String getValue() {
		return getString(2);
	}
}
