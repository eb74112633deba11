package com.uc.browser.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of text tabs above one content area. Each tab names its content view; tabs may share one
 * view, which then stays shown while the listener switches what it holds.
 */
public class TabViewContainer extends LinearLayout {
    private LinearLayout tabBar;
    private FrameLayout content;
    private ArrayList tabs = new ArrayList();
    private ArrayList tabContents = new ArrayList();
    private OnTabSelectListener listener;
    /** 1: the tabs share the bar width evenly; otherwise each keeps the width it was added with. */
    private int tabBarStyle;
    private int contentType;
    private int textSize;
    private int selectedIndex = -1;
    private Drawable tabbarBg;
    /** Index 0 styles the tabs not selected, index 1 the selected one. */
    private Drawable[] tabDrawables = new Drawable[2];
    private int[] tabTextColors = {0xFF000000, 0xFF000000};

    public TabViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.tabBar = new LinearLayout(context);
        this.tabBar.setOrientation(HORIZONTAL);
        this.content = new FrameLayout(context);
        addView(this.tabBar, new LinearLayout.LayoutParams(-1, -2));
        addView(this.content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
    }

    public void setTabBarStyle(int style) {
        this.tabBarStyle = style;
    }

    public void setTabBarHeight(int height) {
        this.tabBar.getLayoutParams().height = height;
        this.tabBar.requestLayout();
    }

    /** The tab text size in pixels. */
    public void setTextSize(int size) {
        this.textSize = size;
        refresh();
    }

    /** Only type 0, the content below the tab bar, is laid out; the value is kept for callers. */
    public void setContentType(int type) {
        this.contentType = type;
    }

    public void removeAllTabs() {
        this.tabBar.removeAllViews();
        this.tabs.clear();
        this.tabContents.clear();
        this.selectedIndex = -1;
    }

    public void addTab(View tabContent, String title, LinearLayout.LayoutParams params) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new TabClickListener(this, this.tabs.size()));
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(params);
        if (this.tabBarStyle == 1) {
            tabParams.width = 0;
            tabParams.weight = 1.0F;
        }
        this.tabBar.addView(tab, tabParams);
        this.tabs.add(tab);
        this.tabContents.add(tabContent);
        refresh();
    }

    /** Shows the view in the content area and tells the listener of every tab the user picks. */
    public void setTabContent(View view, OnTabSelectListener tabListener) {
        this.listener = tabListener;
        showContent(view);
    }

    private void showContent(View view) {
        if (view == null || view.getParent() == this.content) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.content.removeAllViews();
        this.content.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Selects a tab without telling the listener. */
    public void setTab(int index) {
        if (index < 0 || index >= this.tabs.size()) {
            return;
        }
        this.selectedIndex = index;
        showContent((View) this.tabContents.get(index));
        refresh();
    }

    void onTabClicked(int index) {
        setTab(index);
        if (this.listener != null) {
            this.listener.onItemSelected(index);
        }
    }

    public void setTabbarBg(Drawable drawable) {
        this.tabbarBg = drawable;
    }

    public void setTabDrawable(int state, Drawable drawable) {
        this.tabDrawables[state] = drawable;
    }

    public void setTabTextColor(int state, int color) {
        this.tabTextColors[state] = color;
    }

    /** Applies the bar background, tab backgrounds, colours and text size to every tab. */
    public void refresh() {
        this.tabBar.setBackgroundDrawable(this.tabbarBg);
        for (int i = 0; i < this.tabs.size(); i++) {
            TextView tab = (TextView) this.tabs.get(i);
            int state = i == this.selectedIndex ? 1 : 0;
            Drawable drawable = this.tabDrawables[state];
            // Each tab needs its own drawable, since one instance has only one set of bounds.
            if (drawable != null && drawable.getConstantState() != null) {
                drawable = drawable.getConstantState().newDrawable();
            }
            tab.setBackgroundDrawable(drawable);
            tab.setTextColor(this.tabTextColors[state]);
            if (this.textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            }
        }
    }
}
