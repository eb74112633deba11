/*
 * Callbacks that report ViewWebSch changes, query text changes and a chosen URL to a listener.
 */
package com.uc.browser;

public abstract interface WebSchListener {
	public abstract void onSchChanged(final ViewWebSch sch, final boolean paramBoolean);

	public abstract void onQueryChanged(final String paramString);

	public abstract void onUrlSelected(final String paramString);
}
