/*
 * Puts a page's full-screen View into a black container, built once on first use, and shows it
 * through viewManager, setting the Activity window full screen while it is up. show and hide share
 * two fields: customView marks whether a view is up, and wasFullScreen lets hide put the window's
 * flag back as it was.
 */
package com.uc.browser.customview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.AppContext;
import unnamed.MessageIds;

/**
 * Shows a page's HTML5 full-screen view (video) over everything: SHOW_CUSTOM_VIEW with the View,
 * HIDE_CUSTOM_VIEW to take it off. Both come dispatched at once from UCWebChromeClient.
 */
public final class CustomViewController extends AppContext {
    private FrameLayout container;
    private View customView;
    /**
     * Whether the window already had FLAG_FULLSCREEN before show. hide clears the flag only when
     * this is false, so a window that was full screen stays so.
     */
    private boolean wasFullScreen;

    public CustomViewController() {
        registerMessage(MessageIds.SHOW_CUSTOM_VIEW);
        registerMessage(MessageIds.HIDE_CUSTOM_VIEW);
    }

    @Override
    public final Object dispatchMessage(Message msg) {
        // A SHOW message whose obj is not a View falls through to the superclass.
        if (msg.what == MessageIds.SHOW_CUSTOM_VIEW && msg.obj instanceof View) {
            show((View) msg.obj);
            return Boolean.TRUE;
        } else if (msg.what == MessageIds.HIDE_CUSTOM_VIEW) {
            hide();
            return Boolean.TRUE;
        }
        return super.dispatchMessage(msg);
    }

    private void show(View view) {
        // A second view replaces the first: hiding first takes the container off screen and
        // restores the window flag.
        if (customView != null)
            hide();
        if (container == null) {
            container = new FrameLayout(context);
            container.setBackgroundColor(Color.BLACK);
        }
        // A View can have only one parent, so it is detached from any old parent before it is
        // added.
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        customView = view;
        if (context instanceof Activity) {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            wasFullScreen = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        viewManager.showView(container, null);
    }

    private void hide() {
        if (customView == null)
            return;
        container.removeView(customView);
        customView = null;
        viewManager.removeView(container, null);
        if (context instanceof Activity && !wasFullScreen)
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
