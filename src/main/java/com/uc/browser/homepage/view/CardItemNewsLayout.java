/*
 * Displays one news item: the child views are looked up once in onFinishInflate, which also
 * attaches click listeners to the two side images and the center block and then applies the theme.
 * bindCard stores the item and fills the content image and the HTML-rendered text. setTime turns a
 * timestamp in seconds into "Month day, year" using a themed month array. updateTheme, also
 * reached through onThemeChanged, reapplies drawables and colors and reloads the image so it
 * follows night mode. bindCard and setTime do nothing until inflation has found their views.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.ImageCache;
import unnamed.NewsItem;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class CardItemNewsLayout extends RelativeLayout implements ThemeListener {
	private ImageView previousImage;
	private LinearLayout centerLayout;
	private LinearLayout contentLayout;
	private ImageView contentImage;
	private TextView contentText;
	private TextView timeText;
	private ImageView nextImage;

	/**
	 * Kept on the view so loadCardImage can run again for the same item when the theme changes.
	 */
	NewsItem card;
	NewsCardItemListener listener;

	public CardItemNewsLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void setOnCardItemNewsListener(NewsCardItemListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		previousImage = (ImageView) findViewById(R.id.homepage_card_item_news_previous_image);
		previousImage.setOnClickListener(new NewsLikeClickListener(this));

		nextImage = (ImageView) findViewById(R.id.homepage_card_item_news_next_image);
		nextImage.setOnClickListener(new NewsDislikeClickListener(this));

		centerLayout = (LinearLayout) findViewById(R.id.homepage_card_item_news_center_layout);
		centerLayout.setOnClickListener(new NewsShareClickListener(this));

		contentLayout = (LinearLayout) centerLayout
				.findViewById(R.id.homepage_card_item_news_content_layout);
		contentImage = (ImageView) contentLayout
				.findViewById(R.id.homepage_card_item_news_content_image);
		contentText = (TextView) contentLayout
				.findViewById(R.id.homepage_card_item_news_content_text);
		timeText = (TextView) this.findViewById(R.id.homepage_card_item_news_time_text);
		
		updateTheme();
	}

	public final void bindCard(NewsItem card) {
		this.card = card;
		// The card is stored before this check, so a later updateTheme can still load its image
		// once the views exist.
		if (this.card == null || this.card == null || contentLayout == null) {
			return;
		}

		loadCardImage();

		if (contentText != null) {
			if (!TextUtils.isEmpty(this.card.getContent())) {
				// Content is parsed as HTML markup. Empty or null content clears the text, so a
				// reused view does not keep the previous item's text.
				contentText.setText(Html.fromHtml(this.card.getContent()));
			} else {
				contentText.setText("");
			}
		}
	}

	public void setTime(String time) {
		if (timeText == null || TextUtils.isEmpty(time)) {
			return;
		}

		//convert date
		long times = Long.parseLong(time);
		// The string above is read as whole seconds, so "90" becomes 90000 ms here. A non-numeric
		// string makes Long.parseLong throw NumberFormatException, which is not caught in this
		// method.
		GregorianCalendar date = new GregorianCalendar(TimeZone.getDefault());
		date.setTimeInMillis(times * 1000);

		int month = date.get(Calendar.MONTH);
		String[] months = ThemeManager.getInstance().getStringArray(7);

		// Calendar.MONTH is 0-based (0 to 11) and is used directly as an index. A themed array
		// with fewer than 12 entries leaves the previous time text unchanged.
		if (month < 0 || month >= 12 || months == null
				|| months.length < 12) {
			return;
		}
		
		int day = date.get(Calendar.DATE);
		int year = date.get(Calendar.YEAR);
		
		// For example, month 0 and day 5 give the array's first entry followed by " 5, " and the
		// year.
		String newTime = ThemeManager.getInstance().getStringArray(7)[month] + " " + day + ", " + year;

		timeText.setText(newTime);
	}

	private void loadCardImage() {
		if (card == null || contentImage == null) {
			return;
		}
		
		ImageCache cache = ImageCache.getInstance();
		BitmapDrawable bitmapDrawable = cache.getFromFile(card.getIconPath());
		// A missing file or empty bitmap clears the foreground and shows the themed placeholder as
		// the background instead.
		if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null) {
			contentImage.setImageDrawable(null);
			contentImage.setBackgroundDrawable(ThemeManager.getInstance()
					.getDrawable(10186));
			return;
		}

		// In night mode the drawable returned by AppUtils.nightCopy is shown in place of the
		// cached one.
		if (ThemeManager.isNightMode()) {
			contentImage.setImageDrawable(com.google.android.gcm.AppUtils.nightCopy(bitmapDrawable));
		} else {
			contentImage.setImageDrawable(bitmapDrawable);
		}
		// Clears the placeholder background so it does not show behind a loaded image.
		contentImage.setBackgroundDrawable(null);
	}

	@Override
	public final void onThemeChanged() {
		updateTheme();
	}

	public final void updateTheme() {
		if (previousImage != null) {
			previousImage
					.setImageDrawable(ThemeManager.getInstance()
							.getDrawable(10075));
			com.google.android.gcm.AppUtils.setBackground(previousImage, ThemeManager.getInstance()
					.getDrawable(10368));
		}
		if (nextImage != null) {
			nextImage.setImageDrawable(ThemeManager.getInstance().getDrawable(
					10076));
			com.google.android.gcm.AppUtils.setBackground(nextImage, ThemeManager.getInstance()
					.getDrawable(10368));
		}
		if (centerLayout != null) {
			com.google.android.gcm.AppUtils.setBackground(centerLayout, ThemeManager.getInstance()
					.getDrawable(10368));
		}
		if (contentText != null) {
			contentText.setTextColor(ThemeManager.getInstance().getColor(
					118));
		}

		if (timeText != null) {
			timeText.setTextColor(ThemeManager.getInstance().getColor(
					119));
		}
		
		// Reloads the image so it matches the night-mode state that has just been applied.
		loadCardImage();
	}
}
