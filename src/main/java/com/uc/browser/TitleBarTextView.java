package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ThemeManager;

/** The title line of a full-screen form (e.g. the bookmark form), in the theme's header colour. */
public class TitleBarTextView extends TextView {
    public TitleBarTextView(Context context) {
        this(context, null);
    }

    public TitleBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ThemeManager.getColor(22));
    }
}
