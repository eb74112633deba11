/*
 * Toggle listener that also accepts a football card item through setFootballData.
 */
package com.uc.browser.homepage.view;

import unnamed.CardItem;

public abstract interface FootballCardItemListener extends ToggleListener {
	public abstract void setFootballData(CardItem football_item);
}
