/*
 * Touch handling for the speed dial button: highlights it on press and, on release, toggles the
 * widget setting and leaves edit mode.
 */
package com.uc.browser.homepage.view;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import unnamed.Settings3;
import unnamed.ThemeManager;

final class WidgetCenterPressListener implements View.OnTouchListener {
	private WidgetCenter center;

	WidgetCenterPressListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Actions 0, 1 and 3 are down, up and cancel; a cancelled press only clears the highlight,
		// without toggling.
		if (event.getAction() == 0) {
			Button button = center.speedDialButton;
			ThemeManager.getInstance();
			int color = ThemeManager.getColor(92);
			button.setBackgroundDrawable(new ColorDrawable(color));
		} else if (event.getAction() == 1) {
			center.speedDialButton.setBackgroundDrawable(null);
			// The box layout is refreshed before the setting flips, then the button text is
			// updated to match the new value.
			center.widgetView.refreshBoxLayout();
			Settings3.getInstance().setWidgetEnabled(!Settings3.getInstance().isWidgetEnabled());
			center.updateSpeedDialText();
			if (center.widgetCenterCallBack != null) {
				center.widgetCenterCallBack.onEditModeExit();
			}
		} else if (event.getAction() == 3) {
			center.speedDialButton.setBackgroundDrawable(null);
		}
		// Returning true for every action keeps the up or cancel event coming to this listener
		// after the down.
		return true;
	}
}
