/*
 * Receives a request to expand or collapse.
 */
package com.uc.browser.homepage.view;

public interface ToggleListener {
	void setExpanded(boolean enabled);
}
