/*
 * Wraps one HomeWidget in a RelativeLayout with two extra images, a cover mark and a focus mark,
 * both hidden at first and centred horizontally. The overlays are added before the widget, so the
 * widget draws above them. WidgetView reaches a container through widget.getParent() and toggles
 * the marks with the show and hide methods. refresh reapplies the theme drawables at construction
 * and on each theme change.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class WidgetView$WidgetContainer extends RelativeLayout implements ThemeListener {
    HomeWidget widget = null;
    private ImageView coverImage = null;
    private ImageView focusImage = null;
    
    public WidgetView$WidgetContainer(Context context, HomeWidget widget) {
        super(context);
        
        ThemeManager.getInstance().addListener(this);
		
		// All four sizes come from homepage_widget_focus_width, so both marks are squares with
		// that side length.
		int focuseBgWidth = getResources().getDimensionPixelSize(R.dimen.homepage_widget_focus_width);
		int focuseBgHeight = getResources().getDimensionPixelSize(R.dimen.homepage_widget_focus_width);
		int focusImageWidth = getResources().getDimensionPixelSize(R.dimen.homepage_widget_focus_width);
		int focusImageHeight = getResources().getDimensionPixelSize(R.dimen.homepage_widget_focus_width);
		
		LayoutParams coverLayoutParams = new LayoutParams(focuseBgWidth, focuseBgHeight);
		coverLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		coverImage = new ImageView(context);
		addView(coverImage, coverLayoutParams);
		coverImage.setVisibility(View.INVISIBLE);

		LayoutParams focusLayoutParams = new LayoutParams(focusImageWidth, focusImageHeight);
		focusLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		focusImage = new ImageView(context);
		addView(focusImage, focusLayoutParams);
		focusImage.setVisibility(View.INVISIBLE);
		
		this.widget = widget;
		LayoutParams widgetLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The widget must have no parent here, or addView throws; WidgetView detaches it before
		// building a container.
		addView(widget, widgetLayoutParams);

		// Runs here so the overlays have drawables before their first showCover or showFocus.
		refresh();
    }
    
    @Override
    public final void onThemeChanged() {
        refresh();
    }

    public final void refresh() {
        coverImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10198));
        focusImage.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10218));
    }

    public final HomeWidget getWidget() {
        return widget;
    }

    public final void showCover() {
        coverImage.setVisibility(View.VISIBLE);
    }

    public final void hideCover() {
        coverImage.setVisibility(View.INVISIBLE);
    }

    public final void showFocus() {
        focusImage.setVisibility(View.VISIBLE);
    }

    public final void hideFocus() {
        focusImage.setVisibility(View.INVISIBLE);
    }
}
