/*
 * One menu entry, inflated from a layout containing an image and a text view, that shows a
 * LayoutItemInfo using theme resources. onFinishInflate finds the two child views, installs the
 * click handler and applies the theme. setItem stores the data and refreshes the views; because
 * applyTheme also refreshes them, the item may be set before or after inflation finishes. Each
 * theme change reloads the icon, text, color and background.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.ThemeListener;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

/**
 * Layout item.
 * 
 */
public class MenuItemView extends RelativeLayout implements ThemeListener {

    /**
     * Click callback.
     */
    MenuCallback listener;

    /**
     * Set click lisener.
     * 
     * @param listener MenuItemClickLisener.
     */
    public void setOnMenuItemViewListener(MenuCallback listener) {
        this.listener = listener;
    }

    /**
     * Layout item data bean
     */
    LayoutItemInfo item;

    public MenuItemView(Context context, AttributeSet attr) {
        super(context, attr);
        // Registers in the constructor, so theme changes may arrive before onFinishInflate; the
        // null checks in updateView cover that case.
        ThemeManager.getInstance().addListener(this);
    }

    /**
     * Get child ui elements.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) this.findViewById(R.id.menu_item_image);
        titleView = (TextView) this.findViewById(R.id.menu_item_text);
        setOnClickListener(new MenuItemClickListener(this));
        applyTheme();
    }

    /**
     * Set item data.
     * 
     * @param item LayoutItemInfo.
     */
    public final void setItem(LayoutItemInfo item) {
        this.item = item;
        updateView();
    }

    /**
     * Update view by item info.
     */
    private void updateView() {
        // With no item set, only the background changes on a theme update.
        if (item != null) {
            if (icon != null) {
                icon.setImageDrawable(ThemeManager.getInstance()
                        .getDrawable(item.getIndex()));
            }
            if (titleView != null) {
                // The title comes from the theme's strings, keyed by the value that getHeight
                // returns.
                titleView.setText(ThemeManager.getInstance().getString(
                        item.getHeight()));
                // isVisible picks between two theme text colors, 323 when true and 322 when false.
                if (item.isVisible()) {
                    titleView.setTextColor(ThemeManager.getInstance().getColor(
                            323));
                } else {
                    titleView.setTextColor(ThemeManager.getInstance().getColor(
                            322));
                }
            }

            // update enabled
            ViewUtils.setViewEnabled(this, item.isEnabled());
        }
    }

    /**
     * apply theme.
     **/
    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    public final void applyTheme() {
        updateView();
        setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
                10376));

    }

    /**
     * Stays null until onFinishInflate finds the child views.
     */
    private ImageView icon;
    private TextView titleView;
}
