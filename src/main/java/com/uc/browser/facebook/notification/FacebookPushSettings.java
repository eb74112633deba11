/*
 * Holds a repeated group of FacebookPushSettingItem children under field 1.
 * setFacebookPushSettings hands one item at a time to that field, and getFacebookPushSettings
 * reads back every stored child by index, wrapping each node in a new item; with no children the
 * list is empty.
 */
package com.uc.browser.facebook.notification;

import java.util.ArrayList;

import unnamed.MessageNode;
import unnamed.BaseSettings;

public final class FacebookPushSettings extends BaseSettings {
	private FacebookPushSettings(String mark) {
		super(mark, 64);
	}
	
	public FacebookPushSettings() {
		this("FacebookPushSettings");
	}

	public final void setFacebookPushSettings(FacebookPushSettingItem item) {
		addChild(1, "facebookPushSettings", item);
	}

	/**
	 * The returned items are new wrappers around the stored nodes, built in index order from 0 to
	 * getChildCount(1) - 1.
	 */
	public final ArrayList getFacebookPushSettings() {
		ArrayList list = new ArrayList();
		int n = getChildCount(1);
		for (int i = 0; i < n; i++) {
			MessageNode messageNode = (MessageNode)getChild(1, i);
			list.add(new FacebookPushSettingItem(messageNode));
		}
		return list;
	}
}
