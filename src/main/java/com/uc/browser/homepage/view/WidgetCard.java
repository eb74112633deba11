/*
 * Base for a home-page card built from one CardRow: subclasses create the item views and the
 * card's view, and refresh them on theme changes. Item selections pass up to the WidgetListener
 * set by the panel. The constructor registers a theme listener that release removes.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public abstract class WidgetCard implements CardItemSelectListener, ThemeListener {
	protected Context context;
	protected List items;
	protected CardRow data;
	protected WidgetListener listener;

	public WidgetCard(Context context, CardRow data) {
		this.context = context;
		this.data = data;
		ThemeManager.getInstance().addListener(this);
		// createItems runs from this constructor, before subclass constructors, so subclass fields
		// are still unset when it runs.
		this.items = createItems(data);
	}

	public void updateData(CardRow row) {
		ArrayList rowItems = row.getItems();
		if (items != null) {
			int size = rowItems.size();
			// New data is applied only when the item counts match, item by item in order; a row of
			// 5 items against 4 views is ignored and data keeps the old row.
			if (size == items.size()) {
				for (int i = 0; i < size; i++) {
					CardItem item = (CardItem) rowItems.get(i);
					((HomeItemView) items.get(i)).setItem(item);
				}
				data = row;
			}
		}
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public final CardRow getData() {
		return data;
	}

	public void release() {
		if (items != null) {
			for (HomeItemView itemView : (List<HomeItemView>) items) {
				itemView.onRecycle();
			}
		}
		ThemeManager.getInstance().removeListener(this);
	}

	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}

	public abstract View createView();

	protected abstract List createItems(CardRow row);

	/** Reloads the theme's colors and drawables. */
	public abstract void refresh();

	@Override
	public final void onThemeChanged() {
		refresh();
	}

	@Override
	public final void onItemSelected(CardItem item, String s) {
		if (listener != null) {
			listener.onItemSelected(item, s);
		}
	}
}
