package com.uc.browser.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.ThemeManager;

/**
 * One cell of a text row (row types 5 and 6) in a CardRowTextLayout: the item title, coloured
 * by the row type (6 link colour, others the plain card text colour). A tap opens the item.
 */
public final class TypedTextCardView extends HomeItemView {
	private TextView textView;
	private int rowType;

	public TypedTextCardView(Context context, CardItem item, int rowType) {
		super(context, item);
		this.rowType = rowType;
		textView = new TextView(this.context);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources()
				.getDimensionPixelSize(R.dimen.homepage_card_item_text_size));
		textView.setOnClickListener(new CardClickListener(this));
		bindData();
		refresh();
	}

	@Override
	public final void bindData() {
		if (item != null) {
			textView.setText(item.getTitle());
		}
	}

	@Override
	public final void refresh() {
		ThemeManager theme = ThemeManager.getInstance();
		textView.setTextColor(ThemeManager.getColor(rowType == 6 ? 112 : 111));
		com.google.android.gcm.AppUtils.setBackground(textView, theme.getDrawable(10368));
	}

	@Override
	public final View getView() {
		return textView;
	}
}
