package com.uc.browser;

import android.content.Context;
import android.widget.Button;

import unnamed.ThemeManager;

/**
 * Dialog button in the theme's look (background 10358, text colour 79, as the custom dialog's buttons).
 */
public class UCButton extends Button {
    public UCButton(Context context) {
        super(context);
        setBackgroundDrawable(ThemeManager.getInstance().getDrawable(10358));
        setTextColor(ThemeManager.getColor(79));
    }
}
