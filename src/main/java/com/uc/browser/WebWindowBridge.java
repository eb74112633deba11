/*
 * Implements the ViewCallbacks hooks for one WindowUCWeb, acting mostly on its jucWebView. Events
 * such as titles, selections, focus, busy state, progress codes, input boxes and permissions go
 * either to the window or as messages to the BrowserController singleton, most of them guarded
 * against a missing controller. A second group paints form controls and highlights onto a given
 * canvas from theme colors and dimensions; these return false when the canvas is null and true
 * after drawing. Plugins, menus and layout are passed on to window.jucWebView.
 */
package com.uc.browser;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.uc.browser1042.handler400.R;
import com.uc.plugin.PluginView;

import java.io.InputStream;
import java.util.Vector;

import unnamed.BoxDrawable;
import unnamed.ButtonFrameDrawable;
import unnamed.DotDrawable;
import unnamed.FillDrawable;
import unnamed.FrameDrawable;
import unnamed.MessageIds;
import unnamed.ModeConstants;
import unnamed.PageRequest;
import unnamed.Picture2;
import unnamed.RegionDrawable;
import unnamed.StateCanvas;
import unnamed.ThemeManager;
import unnamed.ViewCallbacks;

final class WebWindowBridge extends ViewCallbacks {

    /**
     * Window on which every hook acts; it is set once by the constructor.
     */
    private WindowUCWeb window;

    WebWindowBridge(WindowUCWeb window) {
        this.window = window;
    }

    @Override
    public final void onPositionChanged(int x, int y) {
        window.setWebViewPosition(x, y);
    }

    /**
     * With a controller the index is mapped through getDimensionOffset; without one it is returned
     * unchanged.
     */
    @Override
    public final int adjustIndex(int index) {
        if (BrowserController.getInstance() != null) {
            return BrowserController.getInstance().getDimensionOffset(index);
        }
        return index;
    }

    @Override
    public final void onHide() {
        window.invalidateView(window.jucWebView);
    }

    /**
     * Stops a fling only when the JUC view is the current one.
     */
    @Override
    public final void onTick() {
        if (window.isJucCurrent()) {
            window.jucWebView.stopFling();
        }
    }

    /**
     * START, STOP, DESTROY and similar events use getMessageValue, whose returned value is ignored
     * here, while value-carrying events use postMessage.
     */
    @Override
    public final void onStart() {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().getMessageValue(
                    MessageIds.START);
        }
    }

    /**
     * Unlike onRelease, this sends STOP only in JUC window mode; onSelect, onMeasure and
     * onPermissions call this method and inherit that condition.
     */
    @Override
    public final void onStop() {
        if (window.useJucWindow && BrowserController.getInstance() != null) {
            BrowserController.getInstance().getMessageValue(
                    MessageIds.STOP);
        }
    }

    @Override
    public final void onRelease() {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().getMessageValue(
                    MessageIds.STOP);
        }
    }

    @Override
    public final void onTitleChanged(String title) {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(MessageIds.TITLE_CHANGED,
                    (Object) title);
        }
    }

    @Override
    public final void onDestroy() {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().getMessageValue(
                    MessageIds.DESTROY);
        }
    }

    /**
     * Width and height fall back to 0 while the JUC view is absent.
     */
    @Override
    public final int getWidth() {
        if (window.jucWebView != null) {
            return window.jucWebView.getViewWidth();
        }
        return 0;
    }

    @Override
    public final int getHeight() {
        if (window.jucWebView != null) {
            return window.jucWebView.getViewHeight();
        }
        return 0;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(MessageIds.ENABLED_CHANGED,
                    Boolean.valueOf(enabled));
        }
    }

    @Override
    public final void onSelect(String text) {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(
                    MessageIds.TEXT_SELECTED, (Object) text);
        }
        // A selection made in the zoom view also sends the stop message, subject to onStop's JUC
        // mode check.
        if (window.getActiveView() == window.zoomWebView) {
            onStop();
        }
    }
    
    @Override
    public final void onFocusChange(boolean hasFocus) {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(
                    MessageIds.FOCUS_CHANGED, Boolean.valueOf(hasFocus));
        }
    }
    
    @Override
    public final void onLayout() {
        // Orientation failures in the JUC view are ignored so that layout continues.
        try {
            if (window.jucWebView != null) {
                window.jucWebView.setPreCachePageOrientation();
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Order of steps: stop (in JUC mode), then the MEASURE message, then a reset of the window's
     * progress.
     */
    @Override
    public final void onMeasure() {
        onStop();
        BrowserController.getInstance().getMessageValue(
                MessageIds.MEASURE);
        window.resetProgress();

    }

    @Override
    public final void onReset() {
        if(window.jucWebView != null){
            window.jucWebView.showMenu();
        }
    }

    /**
     * The draw order is the JUC view's screen orientation; with no view, or on an exception, it
     * falls back to ModeConstants.STATE_ONE.
     */
    @Override
    public final int getDrawOrder() {
        try {
            if (window.jucWebView != null) {
                return window.jucWebView.getScreenOrientation();
            }
        } catch (Exception e) {
        }
        return ModeConstants.STATE_ONE;
    }

    @Override
    public final void onKeyword(String url) {
        // Keyword URLs reach the controller as URL_CHANGED only in JUC window mode.
        if (window.useJucWindow) {
            BrowserController.getInstance().postMessage(
                    MessageIds.URL_CHANGED, (Object) url);
        }
    }

    /**
     * Busy changes go through notifyViewReady for the JUC view; the chrome client makes the same
     * call for the zoom view with false once progress passes 20.
     */
    @Override
    public final void onBusyChanged(boolean busy) {
        window.notifyViewReady(window.jucWebView, busy);
    }

    @Override
    public final void onDrawLayer(int[] pos, int[] scroll, StateCanvas canvas) {
        // The canvas translation is removed from x and y, and the third element passes through
        // unchanged. For example, pos {120, 300, 5} with translation (20, 100) becomes {100, 200,
        // 5}.
        if (window.jucWebView == null || pos == null || scroll == null) {
            return;
        }
        int[] viewPos = {
                pos[0] - canvas.translateX, pos[1] - canvas.translateY, pos[2]
        };
        int[] viewScroll = {
                scroll[0] - canvas.translateX, scroll[1] - canvas.translateY,
                scroll[2]
        };
        window.jucWebView.setLollipopPosition(viewPos, viewScroll);
    }

    /**
     * Bold uses the bold stroke and bold shadow; otherwise a thin frame is drawn, whose stroke is
     * 0 when borderOnly is set. Bounds are inset one pixel per side, so x=10 with width=50 spans
     * 11 to 59.
     */
    @Override
    public final boolean drawRegion(int x, int y, int width, int height,
            boolean bold, boolean borderOnly, Canvas canvas) {
        if (canvas == null)
            return false;

        ThemeManager theme = ThemeManager.getInstance();
        FrameDrawable drawable;
        if (bold) {
            drawable = new FrameDrawable(theme.getDimension(R.dimen.webwidget_bold_stroke), 
                    ThemeManager.getColor(217), 
                    ThemeManager.getColor(223), 
                    ThemeManager.getColor(221), 
                    theme.getDimension(R.dimen.webwidget_frame_shadow_bold), 
                    0.0f);
        } else {
            float stroke = theme.getDimension(R.dimen.webwidget_thin_stroke);
            drawable = new FrameDrawable((borderOnly) ? 0.0f : stroke, 
                    ThemeManager.getColor(218), 
                    ThemeManager.getColor(220), 
                    ThemeManager.getColor(222), 
                    theme.getDimension(R.dimen.webwidget_frame_shadow_thin), 
                    0.0f);
        }
        drawable.setBounds(x + 1, y + 1, x + width - 1, y + height - 1);
        drawable.draw(canvas);
        return true;
    }

    /**
     * A non-zero alpha is passed in place of two theme colors (235 and 236, or 232 and 233), and
     * zero keeps the theme colors. Bold draws a cornered FrameDrawable; otherwise a
     * ButtonFrameDrawable is drawn, whose stroke color and width become 0 when noFill is set.
     */
    @Override
    public final boolean drawRegionWithAlpha(int x, int y, int width,
            int height, boolean bold, int alpha, boolean noFill, Canvas canvas) {
        if (canvas == null)
            return false;

        ThemeManager theme = ThemeManager.getInstance();
        FrameDrawable drawable;
        if (bold) {
            drawable = new FrameDrawable(theme.getDimension(R.dimen.webwidget_bold_stroke), 
                    ThemeManager.getColor(217), 
                    (alpha != 0) ? alpha : ThemeManager.getColor(235),
                    (alpha != 0) ? alpha : ThemeManager.getColor(236),
                    ThemeManager.getColor(234), 
                    1.0f, 
                    theme.getDimension(R.dimen.webwidget_button_corner));
        } else {
            int strokeColor = ThemeManager.getColor(237);
            float strokeWidth = theme.getDimension(R.dimen.webwidget_thin_stroke);
            if (noFill) {
                strokeColor = 0;
                strokeWidth = 0;
            }
            drawable = new ButtonFrameDrawable(
                    strokeWidth, 
                    ThemeManager.getColor(218),
                    (alpha != 0) ? alpha : ThemeManager.getColor(232),
                    (alpha != 0) ? alpha : ThemeManager.getColor(233),
                    ThemeManager.getColor(231), 
                    theme.getDimension(R.dimen.webwidget_button_corner),
                    theme.getDimension(R.dimen.webwidget_frame_shadow_bold),
                    strokeColor);
        }
        drawable.setBounds(x + 1, y + 1, x + width - 1, y + height - 1);
        drawable.draw(canvas);
        return true;
    }

    /**
     * Passes bgColor straight through to BoxDrawable, with the bold-stroke theme colors when
     * selected and the thin-stroke ones otherwise; both variants use the fourteen-argument
     * constructor with true in the thirteenth slot.
     */
    @Override
    public final boolean drawCell(int x, int y, int width, int height,
            int bgColor, boolean selected, Canvas canvas) {
        if (canvas == null)
            return false;

        ThemeManager theme = ThemeManager.getInstance();
        Drawable drawable;
        if (selected) {
            // looked up but not passed on
            ThemeManager.getColor(257);
            drawable = new BoxDrawable(
                    theme.getDimension(R.dimen.webwidget_bold_stroke),
                    ThemeManager.getColor(217), 
                    ThemeManager.getColor(242),
                    ThemeManager.getColor(243), 
                    ThemeManager.getColor(221),
                    theme.getDimension(R.dimen.webwidget_frame_shadow_bold),
                    theme.getDimension(R.dimen.webwidget_button_corner),
                    ThemeManager.getColor(253),
                    ThemeManager.getColor(254), 
                    ThemeManager.getColor(252), 
                    bgColor, 
                    ThemeManager.getColor(255), 
                    true,
                    ThemeManager.getColor(256));
        } else {
            // looked up but not passed on
            ThemeManager.getColor(251);
            drawable = new BoxDrawable(
                    theme.getDimension(R.dimen.webwidget_thin_stroke), 
                    ThemeManager.getColor(218),
                    ThemeManager.getColor(240),
                    ThemeManager.getColor(241),
                    ThemeManager.getColor(222),
                    theme.getDimension(R.dimen.webwidget_frame_shadow_bold), 
                    theme.getDimension(R.dimen.webwidget_button_corner), 
                    ThemeManager.getColor(247), 
                    ThemeManager.getColor(248),
                    ThemeManager.getColor(246), 
                    bgColor, 
                    ThemeManager.getColor(249), 
                    true,
                    ThemeManager.getColor(250));
        }
        drawable.setBounds(x + 1, y + 1, x + width - 1, y + height - 1);
        drawable.draw(canvas);
        return true;
    }

    /**
     * Same layout as drawCell, but with the caller's strokeColor in the bgColor slot, one theme
     * color repeated in the second and third color slots, and the twelve-argument BoxDrawable
     * constructor.
     */
    @Override
    public final boolean drawCellOutline(int x, int y, int width, int height,
            int strokeColor, boolean bold, Canvas canvas) {
        if (canvas == null)
            return false;

        ThemeManager theme = ThemeManager.getInstance();
        BoxDrawable drawable;
        if (bold) {
            drawable = new BoxDrawable(
                    theme.getDimension(R.dimen.webwidget_bold_stroke),
                    ThemeManager.getColor(217), 
                    ThemeManager.getColor(219),
                    ThemeManager.getColor(219),
                    ThemeManager.getColor(221),
                    theme.getDimension(R.dimen.webwidget_frame_shadow_bold),
                    theme.getDimension(R.dimen.webwidget_button_corner),
                    ThemeManager.getColor(253), 
                    ThemeManager.getColor(254),
                    ThemeManager.getColor(252), 
                    strokeColor, 
                    ThemeManager.getColor(255));
        } else {
            drawable = new BoxDrawable(
                    theme.getDimension(R.dimen.webwidget_thin_stroke), 
                    ThemeManager.getColor(218),
                    ThemeManager.getColor(220),
                    ThemeManager.getColor(220),
                    ThemeManager.getColor(222),
                    theme.getDimension(R.dimen.webwidget_frame_shadow_bold), 
                    theme.getDimension(R.dimen.webwidget_button_corner), 
                    ThemeManager.getColor(247),
                    ThemeManager.getColor(248), 
                    ThemeManager.getColor(246), 
                    strokeColor, 
                    ThemeManager.getColor(249));
        }
        drawable.setBounds(x + 1, y + 1, x + width - 1, y + height - 1);
        drawable.draw(canvas);
        return true;
    }

    /**
     * Draws a square of side PageRequest.WIDGET_SIZE at (x, y). Checked draws a frame over the
     * full square, then a fill inset one pixel above it; unchecked draws one inset frame, bold
     * when singleStroke is set.
     */
    @Override
    public final boolean drawLine(int x, int y, boolean checked,
            boolean singleStroke, Canvas canvas) {
        if (canvas == null)
            return false;

        ThemeManager theme = ThemeManager.getInstance();
        int size = PageRequest.WIDGET_SIZE;

        if (checked) {
            FrameDrawable check = new FrameDrawable(0, ThemeManager.getColor(259), 
                    ThemeManager.getColor(260),
                    ThemeManager.getColor(222),
                    theme.getDimension(R.dimen.webwidget_frame_shadow_large),
                    theme.getDimension(R.dimen.webwidget_frame_corner));
            check.setBounds(x, y, x + size, y + size);
            check.draw(canvas);
            
            FillDrawable circle = new FillDrawable(ThemeManager.getColor(258)); 
            circle.setBounds(x + 1, y + 1, x + size - 1, y + size - 1);
            circle.draw(canvas);
        } else {
            FrameDrawable circle;
            if (singleStroke) {
                circle = new FrameDrawable(theme.getDimension(R.dimen.webwidget_bold_stroke),
                        ThemeManager.getColor(217), 
                        ThemeManager.getColor(219),
                        ThemeManager.getColor(221),
                        theme.getDimension(R.dimen.webwidget_frame_shadow_large), 
                        theme.getDimension(R.dimen.webwidget_frame_corner));
            } else {
                circle = new FrameDrawable(theme.getDimension(R.dimen.webwidget_thin_stroke),
                        ThemeManager.getColor(218), 
                        ThemeManager.getColor(220), 
                        ThemeManager.getColor(222),
                        theme.getDimension(R.dimen.webwidget_frame_shadow_large), 
                        theme.getDimension(R.dimen.webwidget_frame_corner));
            }
            circle.setBounds(x + 1, y + 1, x + size - 1, y + size - 1);
            circle.draw(canvas);
        }
        return true;
    }

    /**
     * Checked draws a DotDrawable in the inset square; otherwise a frame is drawn whose corner
     * value is size / 2, bold when noOutline is set. Integer division rounds down, so a size of 15
     * gives 7.
     */
    @Override
    public final boolean drawLineOutline(int x, int y, boolean checked,
            boolean noOutline, Canvas canvas) {
        if (canvas == null)
            return false;

        ThemeManager theme = ThemeManager.getInstance();
        int size = PageRequest.WIDGET_SIZE;
        if (checked) {
            DotDrawable drawable = new DotDrawable(
                    ThemeManager.getColor(261),
                    ThemeManager.getColor(262), 
                    ThemeManager.getColor(263));
            drawable.setBounds(x + 1, y + 1, x + size - 1, y + size - 1);
            drawable.draw(canvas);
        } else {
            FrameDrawable drawable;
            if (noOutline) {
                drawable = new FrameDrawable(theme.getDimension(R.dimen.webwidget_bold_stroke),
                        ThemeManager.getColor(217), 
                        ThemeManager.getColor(219), 
                        ThemeManager.getColor(221),
                        theme.getDimension(R.dimen.webwidget_frame_shadow_large), 
                        size / 2);
            } else {
                drawable = new FrameDrawable(theme.getDimension(R.dimen.webwidget_thin_stroke),
                        ThemeManager.getColor(218), 
                        ThemeManager.getColor(220), 
                        ThemeManager.getColor(222),
                        theme.getDimension(R.dimen.webwidget_frame_shadow_large), 
                        size / 2);
            }
            drawable.setBounds(x + 1, y + 1, x + size - 1, y + size - 1);
            drawable.draw(canvas);
        }
        return true;
    }

    /**
     * tiles holds flat quadruples of left, top, right, bottom, and each one is grown by one pixel
     * per side, so {10, 20, 30, 40} becomes Rect(9, 19, 31, 41). A trailing group of fewer than
     * four values is dropped by the division. Bold gives the bold stroke and a last color of 0;
     * otherwise the stroke is 0 and the last color is theme color 230.
     */
    @Override
    public final boolean drawTiles(int[] tiles, boolean bold, Canvas canvas) {
        boolean drawn = false;
        if (canvas != null) {
            int count = tiles.length / 4;
            Rect[] rects = new Rect[count];
            for (int i = 0; i < count; i++) {
                // i << 2 equals i * 4, the start of the i-th quadruple.
                int left = tiles[i << 2] - 1;
                int top = tiles[(i << 2) + 1] - 1;
                int right = tiles[(i << 2) + 2] + 1;
                int bottom = tiles[(i << 2) + 3] + 1;
                rects[i] = new Rect(left, top, right, bottom);
            }
            ThemeManager theme = ThemeManager.getInstance();
            int strokeWidth = bold ? theme
                    .getDimensionPixelSize(R.dimen.webwidget_bold_stroke) : 0;
            RegionDrawable drawable = new RegionDrawable(rects, strokeWidth,
                    theme.getDimensionPixelSize(R.dimen.webwidget_frame_corner), 
                    ThemeManager.getColor(217),
                    bold ? 0 : ThemeManager.getColor(230));
            drawable.draw(canvas);
            drawn = true;
        }
        return drawn;
    }

    /**
     * Stretches the separator drawable over the exact bounds, with no inset.
     */
    @Override
    public final boolean drawRect(int x, int y, int width, int height,
            Canvas canvas) {
        if (canvas == null)
            return false;

        Drawable draw = ThemeManager.getInstance().getDrawable(R.drawable.separator);
        draw.setBounds(x, y, x + width, y + height);
        draw.draw(canvas);
        return true;
    }

    /**
     * This hook, onLayoutBounds and onAttachPlugin dereference jucWebView unchecked, so it must be
     * set when they run.
     */
    @Override
    public final void onInvalidate() {
        window.jucWebView.removeAllPlugins();
    }

    @Override
    public final void onLayoutBounds(PluginView view, int x, int y, int index,
            int mask) {
        window.jucWebView.setPluginPos(view, x, y, index, mask);
    }

    /**
     * Adds the plugin only if it is not already listed, so repeated attaches keep a single entry.
     */
    @Override
    public final void onAttachPlugin(PluginView view) {
        WebViewJUC jucWebView = window.jucWebView;
        if (!jucWebView.plugins.contains(view)) {
            jucWebView.plugins.add(view);
        }
    }

    /**
     * Type codes mirror the chrome client's progress bands: 0 onResetRequest, 1 starts loading
     * progress, 2 sets PROGRESS_LOADING2, 3 starts scroll progress, 4 or 5 finish, and others are
     * ignored. Setting lastStatus to 2 first makes the chrome client ignore later WebView progress
     * for this window.
     */
    @Override
    public final void onScroll(int type) {
        window.lastStatus = 2;
        switch (type) {
        case 0:
            window.onResetRequest();
            break;
        case 1:
            WindowUCWeb.startLoadingProgress(window);
            break;
        case 2:
            window.setProgressState(WindowUCWeb.PROGRESS_LOADING2);
            break;
        case 3:
            window.startScrollProgress();
            break;
        case 4:
        case 5:
            // Finishing mirrors the chrome client's 100 case for the JUC view, but without the
            // history entry or the windowState reset.
            window.onPageLoaded(window.jucWebView);
            WindowUCWeb.scheduleDeferredTask(window);
            break;
        default:
            break;
        }
    }

    /**
     * Sends FOCUS_REQUEST when a controller exists and always answers false.
     */
    @Override
    public final boolean isModal() {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().getMessageValue(
                    MessageIds.FOCUS_REQUEST);
        }
        return false;
    }

    /**
     * Posts OPEN_LINK with three parameters: the URL prefixed with "InLink:", this window, and the
     * array {1}; it returns false whether or not a controller exists.
     */
    @Override
    public final boolean canHandleUrl(String url) {
        if (BrowserController.getInstance() != null) {
            Object[] params = new Object[3];
            params[0] = "InLink:" + url;
            params[1] = window;
            params[2] = new int[] { 1 };
            BrowserController.getInstance().postMessage(
                    MessageIds.OPEN_LINK, params);
        }
        return false;
    }

    /**
     * The controller is used unchecked here, so it must exist when a stream is requested.
     */
    @Override
    public final InputStream openStream(String url) {
        return BrowserController.getInstance().openRawResource2(url);
    }

    /**
     * Reports the JUC view's scrolling flag, and false whenever the JUC view is not current.
     */
    @Override
    public final boolean isScrolling() {
        if (window.isJucCurrent()) {
            return window.jucWebView.isScrollingFlag();
        }
        return false;
    }

    /**
     * Loads the camera drawable as a new Picture2 on each call; any failure yields null.
     */
    @Override
    public final Picture2 getHeaderView() {
        try {
            return Picture2.fromResourceId(
                    window.getResources(), R.drawable.camera);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only an active JUC view gets the controller's content picture; in any other case, or without
     * a controller, the result is null.
     */
    @Override
    public final Picture2 getContentView() {
        if (window.jucWebView != null
                && window.getActiveView() == window.jucWebView) {
            if (BrowserController.getInstance() != null) {
                return BrowserController.getInstance().getContentPicture();
            }
        }
        return null;
    }

    @Override
    public final boolean onAttach(Object object) {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance().postMessage(
                    MessageIds.ATTACH_OBJECT, object);
        }
        return false;
    }

    /**
     * Menu items are shown only while the JUC view is active, and checkMenu selects the checkable
     * variant; false is returned either way.
     */
    @Override
    public final boolean onItemsChanged(Vector items, boolean checkMenu) {
        if (window.jucWebView != null
                && window.getActiveView() == window.jucWebView) {
            if (checkMenu) {
                window.jucWebView.showCheckableMenuItems(items);
            } else {
                window.jucWebView.showMenuItems(items);
            }
        }
        return false;
    }

    /**
     * params is positional: x, y, width, height, single, text, text size, a Boolean password, an
     * Integer max length, background color and text color, so it needs at least 11 entries and
     * params[1] must parse as an int. For example, y "120" with a top offset of 48 is sent as
     * "168". pendingClear lets isSuspended hide the box later.
     */
    @Override
    public final boolean handleArgs(Object[] params) {
        if (window.jucWebView != null
                && window.getActiveView() == window.jucWebView
                && BrowserController.getInstance() != null) {
            // page y plus the web view's vertical content offset
            int y = Integer.parseInt(params[1].toString())
                    + window.jucWebView.getTopOffset();
            Bundle bundle = new Bundle();
            bundle.putString("x", params[0].toString());
            bundle.putString("y", String.valueOf(y));
            bundle.putString("width", params[2].toString());
            bundle.putString("height", params[3].toString());
            bundle.putString("single", params[4].toString());
            bundle.putString("text", params[5].toString());
            bundle.putString("textsize", params[6].toString());
            // Direct casts: params[7] must be a Boolean and params[8] an Integer, or a
            // ClassCastException is thrown; a null value fails on unboxing.
            bundle.putBoolean("password", (Boolean) params[7]);
            bundle.putInt("maxlength", (Integer) params[8]);
            bundle.putString("backgroundColor", params[9].toString());
            bundle.putString("textColor", params[10].toString());
            BrowserController.getInstance().postMessage(
                    MessageIds.SHOW_INPUT_BOX, bundle);
            window.pendingClear = true;
        }
        return false;
    }

    /**
     * Only lists longer than four entries are forwarded, and then stop is also sent. For example,
     * five entries post PERMISSIONS_REQUEST, while four post nothing.
     */
    @Override
    public final boolean onPermissions(String[] permissions) {
        if (permissions.length > 4) {
            if (BrowserController.getInstance() != null) {
                BrowserController.getInstance().postMessage(
                        MessageIds.PERMISSIONS_REQUEST, permissions);
                onStop();
            }
        }
        return false;
    }

    /**
     * Consumes the pendingClear flag set by handleArgs: the first call after an input box clears
     * it and sends HIDE_INPUT_BOX, and later calls do nothing. The flag is cleared even without a
     * controller.
     */
    @Override
    public final boolean isSuspended() {
        if (window.pendingClear) {
            window.pendingClear = false;
            if (BrowserController.getInstance() != null) {
                BrowserController.getInstance()
                        .getMessageValue(MessageIds.HIDE_INPUT_BOX);
            }
        }
        return false;
    }

    /**
     * The URL is posted as the window title, and the method returns false.
     */
    @Override
    public final boolean shouldLoad(String url) {
        window.postTitle(url);
        return false;
    }

    /**
     * Sends CHECK_INTERACTIVE when a controller exists; the result is false regardless.
     */
    @Override
    public final boolean isInteractive() {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance()
                    .getMessageValue(MessageIds.CHECK_INTERACTIVE);
        }
        return false;
    }

    /**
     * postInvalidate schedules a redraw of the active JUC view from any thread, and the method
     * returns false.
     */
    @Override
    public final boolean canScrollUp() {
        if (window.jucWebView != null
                && window.getActiveView() == window.jucWebView) {
            window.jucWebView.postInvalidate();
        }
        return false;
    }
}
