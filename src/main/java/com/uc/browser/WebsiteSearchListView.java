package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ThemeManager;

/**
 * The suggestion list under the address and search fields: a ListView in the theme's list look
 * (row selector 10375, no cache colour so it shows over the dialog's background).
 */
public class WebsiteSearchListView extends ListView {
    public WebsiteSearchListView(Context context) {
        super(context);
        applyTheme();
    }

    public WebsiteSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    private void applyTheme() {
        setSelector(ThemeManager.getInstance().getDrawable(10375));
        setCacheColorHint(0);
    }
}
