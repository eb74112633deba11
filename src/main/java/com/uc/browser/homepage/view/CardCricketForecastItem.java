/*
 * Shows a cricket match forecast as a themed card. The constructor registers with ThemeManager,
 * and onFinishInflate looks up the arrows, the panel row and the text views, attaches click
 * listeners built around this view, and applies the theme. bindData copies location, teams, versus
 * text and info from a CompetitionItem into the text views, so both it and theme changes need
 * inflation to have finished.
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
 * "板球比赛预测"卡片视图
 */
public class CardCricketForecastItem extends RelativeLayout implements ThemeListener{
	
	private ImageView leftArrow;
	private ImageView rightArrow;
	private RelativeLayout panelRow;
	
	private TextView titleView;
	private TextView term1View;
	private TextView vsView;
	private TextView term2View;
	private TextView infoView;
	
	/**
	 * Only stored here; the click listeners created in onFinishInflate receive this view and can
	 * reach these package-visible fields.
	 */
	CardItemSelectListener itemListener;
	ToggleListener arrowListener;
	
	/**
	 * Holds the last item passed to bindData.
	 */
	CompetitionItem forecast;
	

	/**
	 * Theme callbacks can arrive from the moment of registration, but applyTheme dereferences
	 * views that exist only after onFinishInflate.
	 */
	public CardCricketForecastItem(Context paramContext,AttributeSet attrset) {
		super(paramContext,attrset);
		ThemeManager.getInstance().addListener(this);
	}

	@Override
	public final void onThemeChanged() {
		applyTheme();
	}

	/**
	 * Both arrows and the panel row share background drawable 10368. Title and info use color 107,
	 * while the team names and versus text use 104.
	 */
	public final void applyTheme() {
		ThemeManager thememanager = ThemeManager.getInstance();
		leftArrow.setImageDrawable(thememanager.getDrawable(10075));
		com.google.android.gcm.AppUtils.setBackground(leftArrow, ThemeManager.getInstance().getDrawable(10368));
		rightArrow.setImageDrawable(thememanager.getDrawable(10076));
		com.google.android.gcm.AppUtils.setBackground(rightArrow, ThemeManager.getInstance().getDrawable(10368));

		panelRow.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10368));
		titleView.setTextColor(ThemeManager.getColor(107));
		infoView.setTextColor(ThemeManager.getColor(107));
		term1View.setTextColor(ThemeManager.getColor(104));
		vsView.setTextColor(ThemeManager.getColor(104));
		term2View.setTextColor(ThemeManager.getColor(104));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		// The left arrow, right arrow and whole row each get their own listener class, all built
		// around this card.
		leftArrow.setOnClickListener(new CricketForecastCollapseListener(this));

		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		rightArrow.setOnClickListener(new CricketForecastExpandListener(this));

		panelRow = (RelativeLayout) findViewById(R.id.panel_row);
		panelRow.setOnClickListener(new CricketForecastArrowListener(this));

		titleView = (TextView) findViewById(R.id.panel_title);
		term1View = (TextView) findViewById(R.id.panel_term_1);
		vsView = (TextView) findViewById(R.id.panel_vs);
		term2View = (TextView) findViewById(R.id.panel_term_2);
		infoView = (TextView) findViewById(R.id.panel_info);
		
		// Applied once, as soon as the views are found, so the card is themed before any theme
		// change arrives.
		applyTheme();
	}
	
	public final void bindData(CardItem item) {
		// The cast throws ClassCastException for any CardItem that is not a CompetitionItem.
		forecast = (CompetitionItem)item;
		titleView.setText(forecast.getLocation());
		term1View.setText(forecast.getTeam1());
		vsView.setText(forecast.getVersus());
		term2View.setText(forecast.getTeam2());
		infoView.setText(forecast.getInfo());
	}

	public void setOnCardItemListener(CardItemSelectListener cs) {
		itemListener = cs;
	}

	public void setOnCardArrowListener(ToggleListener df) {
		arrowListener = df;
	}
}
