package com.uc.browser;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.plugin.PluginLayout;

/**
 * Holds the Flash plugin's view on the Flash screen and passes focus on to it, so the plugin gets
 * the keys.
 */
public class FlashWrapperView extends FrameLayout {
    private PluginLayout flashView;

    public FlashWrapperView(Context context) {
        super(context);
    }

    public FlashWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlashView(PluginLayout view) {
        flashView = view;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (flashView != null && flashView.getParent() == this
                && flashView.getVisibility() == View.VISIBLE) {
            return flashView.requestFocus(direction, previouslyFocusedRect);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
