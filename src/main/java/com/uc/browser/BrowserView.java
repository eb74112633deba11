package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.browser.homepage.ViewMainBar;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.browser.homepage.view.WidgetView;
import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;
import com.uc.widget.ItemStrip;
import com.uc.widget.UCCustomProgressBar;

import unnamed.AndroidUtil;
import unnamed.MessageIds;
import unnamed.ThemeManager;

/**
 * BrowserView This class provide content area of the browser view hierarchy. It
 * contains widgets panel window contenter etc.
 */
public class BrowserView extends RelativeLayout {

    private Context context;
    /**
     * Window container, all windows are added, or removed from this container.
     */
    private FrameLayout windowContainer;

    private RelativeLayout topWidgetsPanel;
    /**
     * Widgets panel.
     */
    private RelativeLayout widgetsPanel;
    /**
     * Common tool bar, for all default tools.
     */
    private ControlBarLayout controlBar;
    /**
     * Web page schedule view, aligned to the top of this view.
     */
    private ViewWebSch webSchView;
    /**
     * Progress bar for web page loads progress.
     */
    private UCCustomProgressBar progressBar;

    /**
     * Specify current window which render page in the front end.
     */
    WindowUCWeb currentWindow;

    private boolean measured = false;
    
    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // add tool bar.
        controlBar = new ControlBarLayout(context);
        controlBar.setId(R.id.browser_view_control_bar_layout);
        int height = context.getResources().getDimensionPixelSize(R.dimen.controlbar_height);
        RelativeLayout.LayoutParams barLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        barLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(controlBar, barLayoutParams);
        // wrap page content, this is used for the background.
        FrameLayout mainPage = new FrameLayout(context);
        mainPage.setId(R.id.browser_view_main_page_container);
        mainPage.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams mainPageLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainPageLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mainPage, mainPageLp);
        // The page container is added after the control bar, fills the parent and is also
        // bottom-aligned. Without this call it would cover the bar.
        controlBar.bringToFront();
        // add window container for host all web pages.
        windowContainer = new FrameLayout(context);
        windowContainer.setId(R.id.browser_view_window_contenter);
        mainPage.addView(windowContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // All three panels fill the page container, so later children draw over earlier ones:
        // windows at the bottom, then the top widgets panel, then the widgets panel.
        topWidgetsPanel = new RelativeLayout(context);
        topWidgetsPanel.setId(R.id.browser_view_nop_top_widgets_panel);
        mainPage.addView(topWidgetsPanel, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // add widget view panel.
        widgetsPanel = new RelativeLayout(context);
        widgetsPanel.setId(R.id.browser_view_widgets_panel);
        mainPage.addView(widgetsPanel, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // From here the container skips its own drawing and has no background drawable, so only
        // its children paint.
        mainPage.setWillNotDraw(true);
        mainPage.setBackgroundDrawable(null);
        // add web schedule view.
        webSchView = new ViewWebSch(context);
        webSchView.setId(R.id.browser_view_web_sch_visit_page);
        height = context.getResources().getDimensionPixelSize(R.dimen.add_sch_height);
        RelativeLayout.LayoutParams loc = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        loc.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        webSchView.setOnTouchListener(new WebSchTouchListener(this));
        // Its address part opens the address dialog, its search part the search dialog.
        webSchView.setWebSchViewListener(ActionHandlerRegistry.getInstance().getSearchHandler());
        // register visibility changed listener.
        webSchView.setHideShowListener(new VisibilityCallback(BrowserController.getInstance()));
        addView(webSchView, loc);
        // add progress bar.
        progressBar = new UCCustomProgressBar(context);
        progressBar.setId(R.id.browser_view_title_progress);
        // 2.55 dp turned into pixels, about 5 px at density 2.0 depending on how dipToPx rounds.
        height = AndroidUtil.dipToPx(context, 2.55f);
        int width = LayoutParams.MATCH_PARENT;
        loc = new RelativeLayout.LayoutParams(width, height);
        // Bottom edges are aligned, so the progress bar overlaps the lower edge of the web
        // schedule view instead of sitting below it.
        loc.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.browser_view_web_sch_visit_page);
        addView(progressBar, loc);
        // hide progress bar.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Gets top widgets panel.
     *
     * @return panel
     */
    public final RelativeLayout getTopWidgetsPanel() {
        return topWidgetsPanel;
    }

    /**
     * Gets widget panel.
     *
     * @return WidgetsPanel
     */
    public final RelativeLayout getWidgetsPanel() {
        return widgetsPanel;
    }

    /**
     * Gets control bar.
     *
     * @return ControlBarLayout
     */
    public final ControlBarLayout getControlBar() {
        return controlBar;
    }

    /**
     * Gets window container.
     *
     * @return container which hosts all window instances.
     */
    public final FrameLayout getWindowContainer() {
        return windowContainer;
    }

    /**
     * Gets progress bar.
     *
     * @return UCCustomProgressBar
     */
    public final UCCustomProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Gets web schedule view.
     *
     * @return ViewWebSch
     */
    public final ViewWebSch getWebSchView() {
        return webSchView;
    }

    /**
     * Gets current window which render page in the front end.
     *
     * @return WindowUCWeb
     */
    public final WindowUCWeb getCurrentWindow() {
        // Lazy lookup when no window is set: the loop keeps the last WindowUCWeb child it finds
        // and caches it. The result stays null if the container holds none.
        if (currentWindow == null) {
            int count = (windowContainer != null) ? windowContainer.getChildCount() : 0;
            for (int i = 0; i < count; ++i) {
                View view = windowContainer.getChildAt(i);
                if (view instanceof WindowUCWeb) {
                    currentWindow = (WindowUCWeb)view;
                }
            }
        }
        return currentWindow;
    }

    /**
     * Gets url of current window.
     *
     * @return string
     */
    public final String getCurrentUrl() {
        return getCurrentWindow() == null ? null : getCurrentWindow().getCurrentUrl();
    }

    /**
     * Sets current window.
     * Removes the previous window from the container and releases its render view,
     * then adds the new window, attaches its render view and enables it.
     */
    public void setCurrentWindow(WindowUCWeb view) {
        // Null, or the window that is already current, is a no-op.
        if (view == null || view == getCurrentWindow()) {
            return;
        }
        // currentWindow still points at the old window until it is reassigned below. So these
        // calls reach the old window even after it leaves the container. Any exception from
        // stopScrollTimer is swallowed, so the switch always finishes.
        if (getCurrentWindow() != null) {
            windowContainer.removeView(getCurrentWindow());
        }
        // release render from current window.
        if (getCurrentWindow() != null) {
            getCurrentWindow().disableJucWindow();
            WindowUCWeb oldWindow = getCurrentWindow();
            try {
                if (oldWindow.getActiveView() != null) {
                    oldWindow.getActiveView().stopScrollTimer();
                }
            } catch (Exception e) {
                // ignored
            }
        }
        // reset current window.
        currentWindow = view;
        windowContainer.addView(getCurrentWindow(),
                BrowserController.matchParentParams);
        // attach render view to the new window if it is not there yet.
        WindowUCWeb window = getCurrentWindow();
        // A render view can be moved between windows. It is detached from its current parent
        // first, because an Android View can have only one parent. An index of -1 means it is not
        // a child of this window yet.
        if (window.getActiveView() != null
                && window.indexOfChild((View) window.getActiveView()) == -1) {
            WindowUCWeb.detachFromParent(window.getActiveView());
            window.addView((View) window.getActiveView(), BrowserController.matchParentParams);
        }
        currentWindow.enableJucWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current window gets the key first. The default handling runs only when the window
        // does not consume it.
        return (currentWindow != null && currentWindow.onKeyDown(keyCode, event))
                ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        if (currentWindow != null && currentWindow.onKeyUp(keyCode, event)) {
            ret = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                && event.getAction() == KeyEvent.ACTION_UP) {
            // Search key released and not consumed by the window: the soft keyboard is hidden,
            // SEARCH_KEY_PRESSED is posted, and the key counts as handled.
            InputMethodManager imm =
                    (InputMethodManager) BrowserController.getInstance().
                    getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(BrowserController.getInstance().getActivity().
                    getWindow().getDecorView().getWindowToken(), 0);
            BrowserController.getInstance().postMessageNoArgs(MessageIds.SEARCH_KEY_PRESSED);
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * Check whether can go back or not.
     */
    public final boolean canGoBack() {
        // Both checks return false when there is no current window.
        return currentWindow == null ? false : currentWindow.isStartPageActive();
    }

    /**
     * Check whether can go forward or not.
     */
    public final boolean canGoForward() {
        return currentWindow == null ? false : currentWindow.isStartPageCurrent();
    }
    
    /**
     * Stops current page loading.
     */
    public final void stopLoading() {
        if (currentWindow != null) {
            currentWindow.resetStartPageState();
        }
    }

    /**
     * Capture default  page snapshot.
     *
     * @return Bitmap
     */
    public final Bitmap captureSnapshot() {
        // Main bar item states are reset and the schedule view is put into its loading state
        // before drawing. These changes remain after capture. Any Throwable gives null.
        Bitmap snapshot = null;
        try {
            ViewMainBar.resetItemStates();
            webSchView.setLoading(true);
            snapshot = drawSnapshot(ActivityBrowser
                    .getInstance(), webSchView, WidgetCenter.getInstance(context),
                    BrowserController.getInstance().getToolbarWidget());
        } catch (Throwable tr) {
        }
        return snapshot;
    }

    //-------------------snapshot capture operation as below-------------------//

    /**
     * Draw snapshot.
     *
     * @param activity Activity
     * @param webSch ViewWebSch
     * @param widget WidgetCenter
     * @param bar ItemStrip
     * @return Bitmap
     */
    private static Bitmap drawSnapshot(Activity activity,
            ViewWebSch webSch, WidgetCenter widget, ItemStrip bar) {
        // If any part is missing, null is returned before a bitmap is allocated.
        if (activity == null || webSch == null || widget == null || bar == null) {
            return null;
        }
        Bitmap bitmap = null;
        // The card list is hidden before the widget view check, so it stays hidden even when null
        // is returned.
        widget.setCardListVisibility(View.GONE);
        WidgetView widgetView = widget.getWidgetView();
        if (widgetView == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int offsetTop = DeviceInfo
                .getInstance().getStatusBarHeight();
        // The snapshot excludes the status bar. For example, a display height of 1280 minus a 50
        // px status bar gives a 1230 px bitmap.
        height = height - offsetTop;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // draw widget center
            int save = canvas.save();
            // Scrolls the widget view to its top so the snapshot shows the start of the page. The
            // old scroll position is not restored.
            if (widgetView.getScrollY() > 0) {
                widgetView.scrollTo(0, 0);
            }
            widget.draw(canvas);
            canvas.restoreToCount(save);

            // draw sch view
            save = canvas.save();

            // Each part is drawn between save and restoreToCount, so no canvas change carries over
            // into the next part.
            webSch.setWebsiteTitle(ThemeManager.getInstance().getString(296));
            webSch.setContentPosition(0, 0);
            webSch.setEnableBackground(true);
            webSch.draw(canvas);
            canvas.restoreToCount(save);
            int barHeight = bar.getViewHeight();
            save = canvas.save();
            // Moves the strip to the bitmap bottom. For example, height 1230 and bar height 80
            // draw it from y = 1150.
            canvas.translate(0, height - barHeight);
            bar.onDraw(canvas);
            canvas.restoreToCount(save);
        } catch (Throwable tr) {
        }
        // If drawing fails after allocation, the partly drawn bitmap is returned. It is null only
        // when createBitmap itself failed.
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same one-time software layer as in BarLayout.
        if (!measured) {
            HardwareAccelHelper.applySoftwareLayerIfAccelerated(this);
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
