/*
 * Callbacks the add-widget editor fires for added, removed or selected URLs, typed text and
 * dismissal.
 */
package com.uc.browser.homepage.view;

import unnamed.UrlItem;

public abstract interface AddWidgetCallback {
	void onItemAdded(String url);

	void onItemRemoved(String url);

	void onItemSelected(UrlItem item);

	void onTextChanged(CharSequence s);

	void onDismiss();
}
