package com.uc.browser;

import com.uc.plugin.PluginManager;

import unnamed.LifecycleHooks;

/**
 * A task which opens the plugin for the given url.
 */
final class PluginTask extends LifecycleHooks {
	String url;

	/**
	 * Runs through onEnter, so url must be set before the task is handed over.
	 */
	@Override
	public final void onEnter() {
		PluginManager.getInstance().open(url);
	}
}
