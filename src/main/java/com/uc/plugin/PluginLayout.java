package com.uc.plugin;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a plugin draws in: PluginView fills it with the download/fail prompts, and the page or
 * the Flash screen places it.
 */
public class PluginLayout extends FrameLayout {
    public PluginLayout(Context context) {
        super(context);
    }
}
