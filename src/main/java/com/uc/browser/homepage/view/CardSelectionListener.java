package com.uc.browser.homepage.view;

/**
 * Told when the card manager closes: selections[i] is true when the i-th playable card is to be
 * shown.
 */
public interface CardSelectionListener {
	void onSelectionChanged(boolean[] selections);
}
