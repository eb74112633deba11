/*
 * Shows one football match in an inflated card: two team icons and names, a score, a start or live
 * time and an info line. It also has two side arrows and a content area, and each gets a click
 * handler built around this layout. onFinishInflate looks up the child views and applies the
 * theme. bindItem then fills them from a CompetitionItem. applyTheme runs again on every theme
 * change; it recolours the views and reloads the team icons so they switch between normal and
 * night copies.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.ImageCache;
import unnamed.CompetitionItem;
import unnamed.ThemeManager;
import unnamed.ThemeListener;

public class CardItemFootballLayout extends RelativeLayout implements
		ThemeListener {

	private ImageView previousImage;

	private ImageView nextImage;

	private RelativeLayout contentLayout;

	private ImageView teamAImage;

	private TextView teamAText;

	private ImageView teamBImage;

	private TextView teamBText;

	private TextView scoreText;

	private TextView timeText;

	private TextView enterText;

	/**
	 * Null until bindItem runs; while it is null, applyTheme skips the icon reload.
	 */
	CompetitionItem item;

	FootballCardItemListener listener;

	public CardItemFootballLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		previousImage = (ImageView) findViewById(R.id.homepage_card_item_football_previous_image);
		previousImage.setOnClickListener(new FootballExpandListener(this));

		nextImage = (ImageView) findViewById(R.id.homepage_card_item_football_next_image);
		nextImage.setOnClickListener(new FootballCollapseListener(this));

		contentLayout = (RelativeLayout) findViewById(R.id.homepage_card_item_football_content_layout);
		contentLayout.setOnClickListener(new FootballArrowListener(this));

		teamAImage = (ImageView) contentLayout
				.findViewById(R.id.homepage_card_item_football_team_a_image);
		teamAText = (TextView) contentLayout
				.findViewById(R.id.homepage_card_item_football_team_a_text);

		teamBImage = (ImageView) contentLayout
				.findViewById(R.id.homepage_card_item_football_team_b_image);
		teamBText = (TextView) contentLayout
				.findViewById(R.id.homepage_card_item_football_team_b_text);

		scoreText = (TextView) contentLayout
				.findViewById(R.id.homepage_card_item_football_score_text);
		timeText = (TextView) contentLayout
				.findViewById(R.id.homepage_card_item_football_time_text);

		enterText = (TextView) contentLayout
				.findViewById(R.id.homepage_card_item_football_enter_text);

		applyTheme();
	}

	public void setOnCardItemFootballListener(
			FootballCardItemListener footballCardItemListener) {
		listener = footballCardItemListener;
	}

	/**
	 * A null item is stored but changes no view, so the previous match stays on screen. Icons come
	 * from the image cache by file path, and in night mode a night copy is shown instead.
	 */
	public final void bindItem(CompetitionItem item) {
		this.item = item;

		if (this.item != null) {
			BitmapDrawable itemDrawable1 = ImageCache.getInstance()
					.getFromFile(item.getIcon1());
			if (ThemeManager.isNightMode()) {
				teamAImage
						.setImageDrawable(com.google.android.gcm.AppUtils.nightCopy(itemDrawable1));
			} else {
				teamAImage.setImageDrawable(itemDrawable1);
			}
			teamAText.setText(item.getTeam1());

			BitmapDrawable itemDrawable2 = ImageCache.getInstance()
					.getFromFile(item.getIcon2());
			if (ThemeManager.isNightMode()) {
				teamBImage
						.setImageDrawable(com.google.android.gcm.AppUtils.nightCopy(itemDrawable2));
			} else {
				teamBImage.setImageDrawable(itemDrawable2);
			}
			teamBText.setText(item.getTeam2());

			scoreText.setText(item.getVersus());
			// A non-empty live time wins. Otherwise getTime is parsed as epoch milliseconds and
			// shown in the default zone as HH:mm, day of month and month name. For example, 9:05
			// on day 3 of January gives "09:05 3 " followed by entry 0 of theme array 7, since
			// Calendar.MONTH counts from 0.
			try {
				final String liveTime = item.getLiveTime();
				if (!TextUtils.isEmpty(liveTime)) {
					timeText.setText(liveTime);
				} else {
					long t = Long.parseLong(item.getTime());
					GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
					calendar.setTimeInMillis(t);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int month = calendar.get(Calendar.MONTH);
					// month names come from the theme's string array 7
					timeText.setText((hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute + " " + day + " "
							+ (month >= 0 && month < 12 ? ThemeManager.getInstance().getStringArray(7)[month] : ""));
				}
			} catch (Exception e) {

			}

			// Any failure in the time branch, such as a non-numeric getTime, is caught above and
			// leaves the time text as it was; the info text is set either way.
			enterText.setText(item.getInfo());
		}

	}

	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	/**
	 * Each view is null-checked, so a call before onFinishInflate has found the views does nothing
	 * to them.
	 */
	public final void applyTheme() {
		if (previousImage != null) {
			// Both arrows and the content area share theme drawable 10368 as their background.
			previousImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10075));
			com.google.android.gcm.AppUtils.setBackground(previousImage, ThemeManager.getInstance().getDrawable(10368));
		}

		if (nextImage != null) {
			nextImage.setImageDrawable(ThemeManager.getInstance().getDrawable(10076));
			com.google.android.gcm.AppUtils.setBackground(nextImage, ThemeManager.getInstance().getDrawable(10368));
		}

		if (contentLayout != null) {
			contentLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
		}

		if (scoreText != null) {
			scoreText.setTextColor(ThemeManager.getInstance().getColor(112));
		}

		if (timeText != null) {
			timeText.setTextColor(ThemeManager.getInstance().getColor(113));
		}

		if (enterText != null) {
			enterText.setTextColor(ThemeManager.getInstance().getColor(115));
			com.google.android.gcm.AppUtils.setBackground(enterText,
					new ColorDrawable(ThemeManager.getInstance().getColor(116)));
		}

		// One color serves both team names.
		int teamColor = ThemeManager.getInstance().getColor(114);
		if (teamAText != null) {
			teamAText.setTextColor(teamColor);
		}

		if (teamBText != null) {
			teamBText.setTextColor(teamColor);
		}

		// The icons are reloaded, not kept, so that a theme switch swaps plain and night copies;
		// this needs a bound item.
		if (item != null && teamAImage != null) {
			BitmapDrawable drawable = ImageCache.getInstance().getFromFile(
					item.getIcon1());
			if (ThemeManager.isNightMode()) {
				teamAImage.setImageDrawable(com.google.android.gcm.AppUtils
						.nightCopy(drawable));
			} else {
				teamAImage.setImageDrawable(drawable);
			}
		}

		if (item != null && teamBImage != null) {
			BitmapDrawable drawable = ImageCache.getInstance().getFromFile(
					item.getIcon2());
			if (ThemeManager.isNightMode()) {
				teamBImage.setImageDrawable(com.google.android.gcm.AppUtils
						.nightCopy(drawable));
			} else {
				teamBImage.setImageDrawable(drawable);
			}
		}

	}

}
