/*
 * Shows a cricket scorecard for two teams as a themed card. Either constructor registers the view
 * with ThemeManager, and onFinishInflate finds the arrows, the panel row and the title, team,
 * score, overs and info text views, attaches click listeners built around this view, and applies
 * the theme. bindData fills every text view from a CompetitionItem, so it and any theme callback
 * need inflation to have completed. The selection and arrow listeners are only stored here.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.CompetitionItem;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

/**
 * "板球比赛记分卡"布局
 */
public class CardCricketScoreItem extends RelativeLayout implements ThemeListener{

	private TextView title;
	private TextView term1;
	private TextView score1;
	private TextView overs1;
	private TextView term2;
	private TextView score2;
	private TextView overs2;
	private TextView info;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private RelativeLayout panelRow;
	/**
	 * Holds the last item passed to bindData.
	 */
	CompetitionItem forecast;
	/**
	 * Only stored here; the click listeners created in onFinishInflate receive this view and can
	 * reach these package-visible fields.
	 */
	CardItemSelectListener itemListener;
	ToggleListener arrowListener;

	/**
	 * Registration happens before the views exist; applyTheme needs the lookups done in
	 * onFinishInflate.
	 */
	public CardCricketScoreItem(Context paramContext,AttributeSet attrset) {
		super(paramContext,attrset);
		ThemeManager.getInstance().addListener(this);
	}

	/**
	 * Used for creation in code. It registers for theme changes the same way, but the views are
	 * found only if onFinishInflate runs.
	 */
	public CardCricketScoreItem(Context paramContext) {
		super(paramContext);
		ThemeManager.getInstance().addListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		// The left arrow, right arrow and whole row each get their own listener class, all built
		// around this card.
		leftArrow.setOnClickListener(new CricketScoreCollapseListener(this));

		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		rightArrow.setOnClickListener(new CricketScoreExpandListener(this));

		panelRow = (RelativeLayout) findViewById(R.id.panel_row);
		panelRow.setOnClickListener(new CricketScoreArrowListener(this));

		title = (TextView) findViewById(R.id.panel_title);
		term1 = (TextView) findViewById(R.id.panel_term_1);
		score1 = (TextView) findViewById(R.id.panel_score_1);
		overs1 = (TextView) findViewById(R.id.panel_overs_1);
		term2 = (TextView) findViewById(R.id.panel_term_2);
		score2 = (TextView) findViewById(R.id.panel_score_2);
		overs2 = (TextView) findViewById(R.id.panel_overs_2);
		
		info = (TextView) findViewById(R.id.panel_info);
		
		// Applied as soon as the views are found, so the first draw already uses theme colors.
		applyTheme();
	}

	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	/**
	 * Both arrows and the row share background drawable 10368. Team names and scores use color
	 * 104, while title, info and both overs lines use the quieter 107.
	 */
	public final void applyTheme() {
		ThemeManager thememanager = ThemeManager.getInstance();

		leftArrow.setImageDrawable(thememanager.getDrawable(10075));
		com.google.android.gcm.AppUtils.setBackground(leftArrow, ThemeManager.getInstance().getDrawable(10368));

		rightArrow.setImageDrawable(thememanager.getDrawable(10076));
		com.google.android.gcm.AppUtils.setBackground(rightArrow, ThemeManager.getInstance().getDrawable(10368));

		panelRow.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
		title.setTextColor(ThemeManager.getColor(107));
		info.setTextColor(ThemeManager.getColor(107));

		term1.setTextColor(ThemeManager.getColor(104));
		score1.setTextColor(ThemeManager.getColor(104));
		overs1.setTextColor(ThemeManager.getColor(107));

		term2.setTextColor(ThemeManager.getColor(104));
		score2.setTextColor(ThemeManager.getColor(104));
		overs2.setTextColor(ThemeManager.getColor(107));
	}

	public final void bindData(CardItem cardItem) {
		// The cast throws ClassCastException for any CardItem that is not a CompetitionItem; every
		// setter needs onFinishInflate to have run.
		forecast = (CompetitionItem)cardItem;
		title.setText(forecast.getLocation());
		term1.setText(forecast.getTeam1());
		score1.setText(forecast.getScore1());
		overs1.setText(forecast.getOvers1());
		term2.setText(forecast.getTeam2());
		score2.setText(forecast.getScore2());
		overs2.setText(forecast.getOvers2());
		info.setText(forecast.getInfo());
	}

	public void setOnCardItemListener(CardItemSelectListener cs) {
		itemListener = cs;
	}

	public void setOnCardArrowListener(ToggleListener df) {
		arrowListener = df;
	}

}
