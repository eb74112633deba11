package com.uc.browser.homepage.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import unnamed.Card;
import unnamed.ThemeManager;

/**
 * The rows of the card manager: one check box a card, ticked while the card is shown. Ticking
 * shows the card again; clearing the tick asks first.
 */
final class CardManagerAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	private CardManagerLayout layout;

	CardManagerAdapter(CardManagerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final int getCount() {
		return layout.cards == null ? 0 : layout.cards.size();
	}

	@Override
	public final Object getItem(int position) {
		return layout.cards.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box;
		if (convertView instanceof CheckBox) {
			box = (CheckBox) convertView;
		} else {
			box = new CheckBox(layout.context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					layout.context.getResources().getDisplayMetrics());
			box.setPadding(box.getPaddingLeft(), padding, padding, padding);
		}
		Card card = (Card) layout.cards.get(position);
		// The listener is off while the row is filled, so a reused row reports nothing.
		box.setOnCheckedChangeListener(null);
		box.setTag(Integer.valueOf(position));
		box.setText(card.getTitle());
		box.setTextColor(ThemeManager.getColor(1));
		box.setChecked(layout.checkedStates != null && position < layout.checkedStates.length
				&& layout.checkedStates[position]);
		box.setOnCheckedChangeListener(this);
		return box;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		int position = ((Integer) button.getTag()).intValue();
		if (layout.checkedStates == null || position >= layout.checkedStates.length) {
			return;
		}
		if (checked) {
			layout.checkedStates[position] = true;
		} else if (layout.checkedStates[position]) {
			CardManagerLayout.showToggleConfirmDialog(layout, button, position);
		}
	}
}
