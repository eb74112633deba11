package com.uc.browser.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.ThemeManager;

/**
 * One link of a link row (row type 11): the item title, followed by an arrow unless it is the
 * last link of the row. A tap opens the item.
 */
public final class TextCardView extends HomeItemView {
	private TextView textView;
	private boolean showArrow;

	public TextCardView(Context context, CardItem item, boolean showArrow) {
		super(context, item);
		this.showArrow = showArrow;
		textView = new TextView(this.context);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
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
		textView.setTextColor(ThemeManager.getColor(112));
		com.google.android.gcm.AppUtils.setBackground(textView, theme.getDrawable(10368));
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				showArrow ? theme.getDrawable(10076) : null, null);
	}

	@Override
	public final View getView() {
		return textView;
	}
}
