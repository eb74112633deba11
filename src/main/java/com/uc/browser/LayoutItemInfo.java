/*
 * Mutable state for one laid-out item: a fixed width and height, a changeable index, and selected,
 * visible and enabled flags with plain accessors.
 */
package com.uc.browser;

public final class LayoutItemInfo {
	private boolean enabled;
	private int width;
	private int height;
	private int index;
	private boolean selected;
	private boolean visible;

	/**
	 * New items start enabled, not visible and not selected; the size is fixed from here on.
	 */
	public LayoutItemInfo(int width, int height, int index) {
		this.enabled = true;
		this.visible = false;
		this.width = width;
		this.index = index;
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return this.index;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}
}
