/*
 * Shows a news-style card item: an optional title row with text and icon, optional body text and a
 * time line. bindItem fills it from a ContentItem, and applyTheme recolours it on inflation and on
 * each theme change.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ImageCache;
import unnamed.ContentItem;
import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class CardItemJokeNewsLayout extends LinearLayout implements
		ThemeListener {

	private RelativeLayout titleLayout;

	private TextView titleText;

	private ImageView titleImage;

	private TextView contentText;

	private TextView timeText;

	private ContentItem item;

	public CardItemJokeNewsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardItemJokeNewsLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleLayout = (RelativeLayout) findViewById(R.id.homepage_card_item_news_title_layout);
		titleText = (TextView) titleLayout
				.findViewById(R.id.homepage_card_item_news_title_text);
		titleImage = (ImageView) titleLayout
				.findViewById(R.id.homepage_card_item_news_title_image);

		contentText = (TextView) findViewById(R.id.homepage_card_item_news_content_text);
		timeText = (TextView) findViewById(R.id.homepage_card_item_news_time_text);

		applyTheme();
	}

	public final void bindItem(ContentItem item) {
		this.item = item;
		if (this.item != null) {
			String titleCache = this.item.getTitle();
			BitmapDrawable imageCache = ImageCache.getInstance().getFromFile(
					this.item.getIconPath());
			// The title row is hidden only when there is neither a title nor a cached icon.
			// Otherwise both are set, so a visible row may hold empty text or a null icon.
			if (TextUtils.isEmpty(titleCache) && imageCache == null) {
				titleLayout.setVisibility(GONE);
			} else {
				if (titleLayout.getVisibility() != VISIBLE) {
					titleLayout.setVisibility(VISIBLE);
				}

				titleText.setText(titleCache);
				titleImage.setImageDrawable(imageCache);
			}

			String contentCache = this.item.getContent();
			// Empty content hides the body instead of leaving a blank line.
			if (TextUtils.isEmpty(contentCache)) {
				contentText.setVisibility(GONE);
			} else {
				if (contentText.getVisibility() != VISIBLE) {
					contentText.setVisibility(VISIBLE);
				}

				contentText.setText(contentCache);
			}

			// The time is set without an emptiness check. A null item skips all of bindItem and
			// leaves the previous content shown.
			timeText.setText(this.item.getTime());
		}
	}

	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	public final void applyTheme() {
		// The card's own background is set on every call, while the text colors are null-checked
		// for calls made before inflation finishes.
		com.google.android.gcm.AppUtils
				.setBackground(this, ThemeManager
						.getInstance()
						.getDrawable(10368));

		if (titleText != null) {
			titleText.setTextColor(ThemeManager.getInstance().getColor(117));
		}

		if (contentText != null) {
			contentText.setTextColor(ThemeManager.getInstance().getColor(118));
		}

		if (timeText != null) {
			timeText.setTextColor(ThemeManager.getInstance().getColor(119));
		}
	}

}
