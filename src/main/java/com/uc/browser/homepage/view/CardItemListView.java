/*
 * Lays out one card row as a horizontal strip of item views that share the row width equally. The
 * constructor reads the item views from the inherited items field and adds each one to a
 * LinearLayout, giving the outer items the wider edge margin. createItems turns a row's card items
 * into item views chosen by the row type, and each view reports selection back to this card.
 * createView hands back the strip, and refresh does nothing.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;

public final class CardItemListView extends WidgetCard {
	private LinearLayout container;

	public CardItemListView(Context context, CardRow card_row) {
		super(context, card_row);
		container = new LinearLayout(this.context);
		// Orientation 0 is horizontal.
		container.setOrientation(0);
		List items = this.items;
		if (items != null) {
			int margin = this.context.getResources().getDimensionPixelSize(
					R.dimen.homepage_card_item_margin_left_right);
			int text_margin = this.context.getResources()
					.getDimensionPixelSize(R.dimen.homepage_card_item_text_margin);
			for (int idx = 0; idx < items.size(); idx++) {
				HomeItemView home_view = (HomeItemView) items.get(idx);
				// Width 0 with weight 1 splits the row evenly among the items; height -2 is
				// WRAP_CONTENT.
				LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(0, -2);
				layout_params.weight = 1.0F;
				layout_params.bottomMargin = margin;
				layout_params.topMargin = margin;
				layout_params.rightMargin = text_margin;
				layout_params.leftMargin = text_margin;
				// outer items get the wider edge margin
				if (idx == 0)
					layout_params.leftMargin = margin;
				// With a single item both edges get the outer margin, because index 0 is also the
				// last index.
				if (idx == items.size() - 1)
					layout_params.rightMargin = margin;
				container.addView(home_view.getView(), layout_params);
			}
		}
	}

	@Override
	public final void refresh() {
	}

	@Override
	protected final List createItems(CardRow card_row) {
		if (card_row != null) {
			ArrayList card_items = card_row.getItems();
			// An empty row, or one with fewer items than its column count, yields null rather than
			// a partial row, and items past the column count are ignored; for example, 3 columns
			// with 5 items builds views for the first 3 only.
			if ((!card_items.isEmpty()) && (card_items.size() >= card_row.getColumnCount())) {
				List home_items = new ArrayList();
				for (int idx = 0; idx < card_row.getColumnCount(); idx++) {
					CardItem card_item = (CardItem) card_items.get(idx);
					HomeItemView home_item;
					// Type 7 makes search cards and type 11 makes text cards; any other type makes
					// an image-and-text card that takes the type as its style.
					if (card_row.getType() == 7) {
						home_item = new SearchCardLayout(context, card_item);
					} else if (card_row.getType() == 11) {
						// Every text card except the last shows an arrow, so with 3 columns
						// indexes 0 and 1 get one and index 2 does not.
						boolean show_arrow = true;
						if (idx == card_row.getColumnCount() - 1)
							show_arrow = false;
						home_item = new TextCardView(context, card_item, show_arrow);
					} else {
						home_item = new ImageTextCardView(context, card_item, card_row.getType());
					}
					home_item.setItemListener(this);
					home_items.add(home_item);
				}
				return home_items;
			}
		}
		return null;
	}

	@Override
	public final View createView() {
		return container;
	}
}
