/*
 * Home item that shows a card item's title and image in a card image-text view whose clicks go to
 * a card click listener. Binding sets the title and asks the image cache for the bitmap, passing a
 * callback tied to the image view. Refresh picks the text color by style and passes the night-mode
 * state to the view only while its image is visible. The constructor binds and then refreshes, so
 * a new card starts with themed colors.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;

import unnamed.CardItem;
import unnamed.ImageCache;
import unnamed.ThemeManager;

public final class ImageTextCardView extends HomeItemView {
	private CardImageTextView cardView;
	private int style;

	public ImageTextCardView(Context context, CardItem card_item, int style) {
		super(context, card_item);
		this.style = style;
		cardView = new CardImageTextView(this.context, style);
		cardView.setOnClickListener(new CardClickListener(this));
		bindData();
		refresh();
	}

	@Override
	public final void refresh() {
		// Styles 4 and 12 take theme color 104; every other style takes 111.
		if ((style == 4) || (style == 12)) {
			cardView.getTextView().setTextColor(ThemeManager.getInstance().getColor(104));
		} else {
			cardView.getTextView().setTextColor(ThemeManager.getInstance().getColor(111));
		}
		// Visibility 0 is View.VISIBLE, so a hidden image skips the night-mode update.
		if (cardView.getImageView().getVisibility() == 0)
			cardView.setNightMode(ActivityBrowser.isNightModeOn());
	}

	@Override
	public final void bindData() {
		if (item != null) {
			cardView.getTextView().setText(item.getTitle());
			ImageView imageview = cardView.getImageView();
			// a cached bitmap is shown at once, otherwise the callback fills the view later
			BitmapDrawable drawable = ImageCache.getInstance().loadBitmap(item,
					new ImageLoadCallback(imageview));
			if ((drawable != null) && (drawable.getBitmap() != null))
				cardView.getImageView().setImageDrawable(drawable);
		}
	}

	@Override
	public final View getView() {
		return cardView;
	}
}
