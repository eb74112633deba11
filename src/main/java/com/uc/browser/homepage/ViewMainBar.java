/*
 * Draws and routes input for the browser's control bar, an ItemStrip of seven items built in
 * initItems; this view paints, lays out and passes touches to that strip. Shared state lives in
 * static fields: the bars vector holds every constructed bar. The static setters record flags and
 * then update each registered bar, and bars built later pick up those flags in refreshItemStates.
 * Item taps go to BarItemClickListener, toolbar requests go out as BrowserController messages, and
 * theme changes reload icons and colours through applyStrings.
 */
package com.uc.browser.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.uc.browser.BrowserController;
import com.uc.browser.HardwareAccelHelper;
import com.uc.browser.WebWindowManager;
import com.uc.browser1042.handler400.R;
import com.uc.widget.ChangeListener;
import com.uc.widget.ItemClickListener;
import com.uc.widget.ItemStrip;
import com.uc.widget.StateItem;
import com.uc.widget.StripItem;

import java.util.Iterator;
import java.util.Vector;

import unnamed.ThemeManager;
import unnamed.MessageIds;
import unnamed.ThemeListener;
import unnamed.WinNumItem;

public class ViewMainBar extends View implements ChangeListener, ThemeListener {

    /**
     * Guards onMeasure so the software-layer helper runs once per instance.
     */
    private boolean hasMeasured = false;

    // Menu state
    private static boolean mainPageMode = false;

    /**
     * Static like the other menu flags, so one value covers every bar; refreshItemStates copies
     * them into each newly built bar.
     */
    private static boolean isHomeHidden = false;

    /**
     * Set by setBookmarkState to whether saved bookmarks exist. Outside main-page mode and with no
     * navigation bar, refreshItemStates enables favoriteItem from it.
     */
    private static boolean isBookmarkOn = false;

    /**
     * Set by setBookmarkState from the controller's hasBookmarkBar.
     */
    private static boolean isNavOn = false;

    /**
     * Set by setMenuState; refreshItemStates enables the menu item from it.
     */
    private static boolean isMenuOn = false;

    /**
     * Holds and draws all seven items; drawing, layout, touch and offset calls forward to it.
     */
    private ItemStrip barContainer;
    
    private ItemClickListener itemClickListener;

    /**
     * Static registry of bars, created by the first constructor. Most static setters return early
     * while it is null, that is, before any bar exists.
     */
    private static Vector bars;

    /**
     * The menu toggle, a StateItem with two icons whose state setMenuState sets to 0 or 1.
     */
    private StateItem menuItem;

    // Number of windows
    protected WinNumItem winNumView;

    /**
     * Last window count pushed to the bars. It starts at 1, and refreshWinNum sets it back to 1
     * whenever there is no window list.
     */
    private static int winNumIndex = 1;

    private StripItem settingsItem;

    private StripItem backItem;

    private StripItem historyItem;
    
    private StripItem favoriteItem;

    private StripItem shortcutButton;


    public final ItemStrip getBarContainer() {
        return barContainer;
    }


    /**
     * Returns the x of the strip's getPointOfSpecialItem point, or -1 before the strip exists.
     */
    public final int getBarWidth() {
        return barContainer != null ? barContainer.getPointOfSpecialItem().x : -1;
    }


    /**
     * Returns (-1, -1) when there is no strip.
     */
    public Point getItemPoint(int i) {
        return barContainer != null ? barContainer.getItemPoint(i) : new Point(-1, -1);
    }


    /**
     * Order matters. The listener is created first because initItems installs it on the strip.
     * initItems builds the items before the bar joins the registry, and refreshItemStates runs
     * last so every item field it touches already exists.
     */
    public ViewMainBar(Context context) {
        super(context);

        this.itemClickListener = new BarItemClickListener();
        initItems();

        if (bars == null) {
            bars = new Vector();
        }

        bars.add(this);

        refreshItemStates();
    }


    /**
     * Same steps as the one-argument constructor, used when the bar is inflated from layout XML.
     */
    public ViewMainBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.itemClickListener = new BarItemClickListener();
        initItems();

        if (bars == null) {
            bars = new Vector();
        }

        bars.add(this);

        refreshItemStates();
    }


    /**
     * Posts SHOW_TOOLBAR only when a BrowserController exists, and otherwise does nothing.
     */
    static void showToolbar() {
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance();
            BrowserController.postMessageNoArgs(MessageIds.SHOW_TOOLBAR);
        }
    }


    /**
     * Posts TOOLBAR_COMMAND with i as the int argument and a null object. BarItemClickListener
     * sends 1 or 0, and the key handlers send 0. It is skipped without a controller.
     */
    static void sendBarCommand(int i) {

        if (BrowserController.getInstance() == null)
            return;

        BrowserController.getInstance();
        BrowserController.postMessage(MessageIds.TOOLBAR_COMMAND, i, (Object) null);
    }


    /**
     * Copies the shared static flags into this bar's items, so a bar constructed after the setters
     * ran starts in the same state. Main-page mode gives menu and back type 2 and history type 0.
     * Otherwise menu gets type 0, and the navigation flag picks which of favorite and back gets
     * type 2; favorite is enabled from the bookmark flag only when there is no navigation bar.
     * updateVisibleItems ends it so the strip re-evaluates its items.
     */
    private void refreshItemStates() {
        winNumView.setNumber(winNumIndex);
        menuItem.setEnabled(isMenuOn);
        shortcutButton.setEnabled(!isHomeHidden);

        if (mainPageMode) {
            menuItem.setType(2);
            backItem.setType(2);
            historyItem.setType(0);
        } else {
            menuItem.setType(0);
            
            if (isNavOn) {
                favoriteItem.setType(2);
                backItem.setType(0);
            } else {
                favoriteItem.setType(0);
                favoriteItem.setEnabled(isBookmarkOn);
                backItem.setType(2);
            }
        }

        barContainer.updateVisibleItems();
    }


    /**
     * Reloads drawables and colors from ThemeManager. It runs at the end of initItems and again on
     * every theme change, because initItems registers this bar as a theme listener.
     */
    @Override
    public final void onThemeChanged() {
        applyStrings();
    }

    /**
     * Despite the name, sets drawables and colours, not text: the strip background and selection,
     * each item's icon, the window-count colour and every item's label colours.
     * ViewMainBarMainPage overrides it, calls this first, and then themes its own strip.
     */
    public void applyStrings() {

        ThemeManager src = ThemeManager.getInstance();
        barContainer.setBackground(src.getDrawable(10386));
        barContainer.setSelectedDrawable(src.getDrawable(10069));

        backItem.setIcon(src.getDrawable(10059));
        historyItem.setIcon(src.getDrawable(10070));
        favoriteItem.setIcon(src.getDrawable(10060));
        // The menu item gets a pair of icons rather than one, and updateIcon follows so it
        // refreshes from the new pair.
        menuItem.setIcons(ThemeManager.getInstance().getDrawable(10061), ThemeManager.getInstance().getDrawable(
                10068));
        menuItem.updateIcon();
        settingsItem.setIcon(src.getDrawable(10067));
        winNumView.setIcon(src.getDrawable(10071));
        winNumView.setNumberColor(ThemeManager.getColor(18));
        shortcutButton.setIcon(src.getDrawable(10066));
        // The labels' colours, as ViewMainBarMainPage gives its own items.
        for (Iterator i = barContainer.getItems().iterator(); i.hasNext();) {
            StripItem item = (StripItem) i.next();
            item.setTextColor(ThemeManager.getColor(16));
            item.setDisabledColor(ThemeManager.getColor(17));
        }
    }


    /**
     * Builds the strip and its seven items in display order, each with the shared text size and
     * top padding, and registers the bar for theme changes. It ends by applying themed drawables
     * and installing the click listener. It is protected so ViewMainBarMainPage can build its own
     * strip first and then call this.
     */
    protected void initItems() {
        ThemeManager src = ThemeManager.getInstance();
        // Registering here makes onThemeChanged, and so applyStrings, run for this bar on every
        // later theme change.
        src.addListener(this);

        int controlButtonWidth = src.getDimension(R.dimen.controlbar_item_width_5);
        int height = src.getDimension(R.dimen.controlbar_height);

        this.barContainer = new ItemStrip();
        // The strip calls back into this view, whose requestRepaint invalidates it, until
        // setRepaintListener swaps in another listener.
        this.barContainer.setActionListener(this);
        this.barContainer.setItemSize(controlButtonWidth, height);
        // Labels under the icons (align 0): the icons are placeholder shapes.
        this.barContainer.setItemState(0);

        src.getDimension(R.dimen.controlbar_button_image_height);
        src.getDimension(R.dimen.controlbar_button_image_width);
        int textSize = src.getDimension(R.dimen.controlbar_text_size);
        int verticalOffset = src.getDimension(R.dimen.controlbar_item_paddingTop);

        // The ids given here are the ones BarItemClickListener switches on.
        this.favoriteItem = new StripItem(10060, 0, 0);
        this.favoriteItem.setTextSize(textSize);
        this.favoriteItem.setText(ThemeManager.getInstance().getString(115));
        this.favoriteItem.setVerticalOffset(verticalOffset);
        // Starts disabled; refreshItemStates or setBookmarkState enable it later from the bookmark
        // state.
        favoriteItem.setEnabled(false);
        this.barContainer.addItem(this.favoriteItem);

        this.backItem = new StripItem(10059, 0, 0);
        this.backItem.setTextSize(textSize);
        this.backItem.setText(ThemeManager.getInstance().getString(114));
        this.backItem.setVerticalOffset(verticalOffset);
        this.backItem.setType(2);
        this.barContainer.addItem(this.backItem);

        historyItem = new StripItem(10070, 0, 0);
        historyItem.setTextSize(textSize);
        historyItem.setText(ThemeManager.getInstance().getString(125));
        historyItem.setVerticalOffset(verticalOffset);
        historyItem.setType(2);
        this.barContainer.addItem(historyItem);

        menuItem = new StateItem();
        menuItem.setTextSize(textSize);
        menuItem.setText(ThemeManager.getInstance().getString(119));
        menuItem.setVerticalOffset(verticalOffset);
        // Disabled until setMenuState turns it on.
        menuItem.setEnabled(false);
        menuItem.setIcons(ThemeManager.getInstance().getDrawable(10061), ThemeManager.getInstance().getDrawable(
                10068));
        this.barContainer.addItem(menuItem);

        this.shortcutButton = new StripItem(10066, 0, 0);
        this.shortcutButton.setTextSize(textSize);
        this.shortcutButton.setText(ThemeManager.getInstance().getString(120));
        this.shortcutButton.setVerticalOffset(verticalOffset);
        this.barContainer.addItem(this.shortcutButton);

        winNumView = new WinNumItem(controlButtonWidth, height);
        winNumView.setTextSize(textSize);
        winNumView.setText(ThemeManager.getInstance().getString(127));
        winNumView.setVerticalOffset(verticalOffset);
        winNumView.setNumberMarginLeft(src.getDimension(R.dimen.controlbar_winnum_margin_left));
        winNumView.setNumberMarginTop(src.getDimension(R.dimen.controlbar_winnum_margin_top));
        winNumView.setNumberTextSize(src.getDimension(R.dimen.controlbar_winnum_text_size));
        // For the first bar this returns at once, because bars is still null. For later bars it
        // refreshes winNumIndex and the bars already registered, and refreshItemStates then copies
        // the count into this bar.
        refreshWinNum();
        barContainer.addItem(winNumView);
        // The count item reports changes to this bar; ViewMainBarMainPage can redirect it to its
        // repaint listener.
        winNumView.setChangeListener(this);

        this.settingsItem = new StripItem(10067, 0, 0);
        this.settingsItem.setTextSize(textSize);
        this.settingsItem.setText(ThemeManager.getInstance().getString(122));
        this.settingsItem.setVerticalOffset(verticalOffset);
        this.barContainer.addItem(this.settingsItem);
        // Theme drawables are applied only after every item exists, since applyStrings touches
        // each one.
        this.applyStrings();
        this.barContainer.updateVisibleItems();
        // Installed last, after the strip's items are in place.
        this.barContainer.setItemListener(itemClickListener);
    }

    /**
     * Stores the flag only when at least one bar exists. It then enables each bar's shortcutButton
     * when home is not hidden and redraws that bar with invalidate, so it must run on the UI
     * thread.
     */
    public static void setHomeHidden(boolean isHidden) {
        if (bars == null)
            return;

        isHomeHidden = isHidden;
        ViewMainBar bd;
        for (Iterator itr = bars.iterator(); itr.hasNext();) {
            bd = (ViewMainBar) itr.next();
            bd.shortcutButton.setEnabled(!isHomeHidden);
            bd.invalidate();
        }
    }

    /**
     * Takes bookmark state from the controller, not from its argument: isBookmarkOn comes from
     * hasSavedBookmarks and isNavOn from hasBookmarkBar. The argument only chooses the branch.
     * When it is false, each bar resets history to type 2 and favorite to 0, and then every bar's
     * favorite and back items are set from hasBookmarkBar, as in refreshItemStates. When it is
     * true, the bars are only refreshed and posted for redraw.
     */
    public static void setBookmarkState(boolean hasBookmarks) {
        
        if (BrowserController.getInstance() == null) {
            return;
        }

        boolean noSavedBookmarks = !BrowserController.getInstance().hasSavedBookmarks();
        boolean hasBookmarkBar = BrowserController.getInstance().hasBookmarkBar();

        // The flags have been read but not yet stored, so with no bars registered the static state
        // is left unchanged.
        if (bars == null) {
            return;
        }

        isBookmarkOn = !noSavedBookmarks;
        isNavOn = hasBookmarkBar;

        for (Iterator x = bars.iterator(); x.hasNext();) {
            ViewMainBar bar = (ViewMainBar) x.next();
            if (!hasBookmarks) {
                bar.historyItem.setType(2);
                bar.favoriteItem.setType(0);

                if (BrowserController.getInstance() != null && bars != null) {

                    Iterator iter;
                    for (iter = bars.iterator(); iter.hasNext();) {
                        ViewMainBar bd = (ViewMainBar) iter.next();
                        if (true == hasBookmarkBar) {
                            if (bd.favoriteItem != null) {
                                bd.favoriteItem.setType(2);
                            }
                            if (bd.backItem != null) {
                                bd.backItem.setType(0);
                            }
                        } else {

                            if (bd.backItem != null) {
                                bd.backItem.setType(2);
                            }
                            if (bd.favoriteItem != null) {
                                bd.favoriteItem.setEnabled(!noSavedBookmarks);
                            }
                        }

                        bd.barContainer.updateVisibleItems();
                        // postInvalidate rather than invalidate, so this redraw request may be
                        // made off the UI thread.
                        bd.postInvalidate();
                    }
                }
            }

            bar.barContainer.updateVisibleItems();
            bar.postInvalidate();
        }
    }


    /**
     * Puts every registered bar back to its starting look: history and back type 2, favorite and
     * menu type 0, menu state 0, favorite, menu and shortcut disabled, window count 1. Only the
     * items change; the static flags keep their values, so a bar built afterwards follows those
     * flags instead. No redraw is requested here.
     */
    public static void resetItemStates() {
        for (Iterator x = bars.iterator(); x.hasNext();) {

            ViewMainBar bar = (ViewMainBar) x.next();
            bar.historyItem.setType(2);
            bar.backItem.setType(2);
            bar.favoriteItem.setType(0);
            bar.menuItem.setType(0);
            bar.menuItem.setState(0);
            bar.menuItem.updateIcon();
            bar.barContainer.updateVisibleItems();

            bar.favoriteItem.setEnabled(false);
            bar.menuItem.setEnabled(false);
            bar.shortcutButton.setEnabled(false);
            // Sets the item only; winNumIndex keeps its previous value.
            bar.winNumView.setNumber(1);
        }
    }


    /**
     * Records the menu-on and main-page flags and updates every bar. In main-page mode only the
     * item types change, so isOpen has no effect there. Otherwise each bar's menu item is enabled
     * from isOn and its state set to 1 when isOpen is true, else 0, before the strip is refreshed.
     */
    public static void setMenuState(boolean mainPage, boolean isOn, boolean isOpen) {
        if (bars == null) {
            return;
        }

        isMenuOn = isOn;
        mainPageMode = mainPage;

        for (Iterator iterator = bars.iterator(); iterator.hasNext();) {
            ViewMainBar bar = (ViewMainBar) iterator.next();

            if (mainPage) {
                bar.menuItem.setType(2);
                bar.historyItem.setType(0);
            } else {
                bar.historyItem.setType(2);
                bar.menuItem.setType(0);
                if (BrowserController.getInstance() != null && bars != null) {
                    isMenuOn = isOn;

                    Iterator it;
                    for (it = bars.iterator(); it.hasNext();) {

                        ViewMainBar bd = (ViewMainBar) it.next();
                        bd.menuItem.setEnabled(isOn);
                        if (!isOpen) {
                            bd.menuItem.setState(0);
                        } else {
                            bd.menuItem.setState(1);
                        }
                        bd.postInvalidate();
                    }
                }
            }

            bar.barContainer.updateVisibleItems();
            bar.postInvalidate();
        }
    }


    /**
     * Reads the window count from the controller, or 1 when there is no window list, stores it in
     * winNumIndex and pushes it to every bar. Only bars whose setNumber returns true are
     * invalidated. It stops at the first bar without a count item, leaving later bars as they
     * were.
     */
    public static void refreshWinNum() {
        if (bars == null) {
            return;
        }

        WebWindowManager controller = BrowserController.getInstance().getWindowList();
        winNumIndex = controller == null ? 1 : controller.getWindowCount();
        Iterator iterator = bars.iterator();
        while (iterator.hasNext()) {

            ViewMainBar bar = (ViewMainBar) iterator.next();
            if (bar.winNumView != null) {
                if (bar.winNumView.setNumber(winNumIndex)) {
                    bar.invalidate();
                }
            } else {
                return;
            }
        }
    }


    /**
     * Despite the name, swaps the window-count icon rather than text: drawable 10072 while editing
     * and 10071 otherwise, the same one applyStrings sets. Like refreshWinNum, it stops at the
     * first bar lacking a count item.
     */
    public static void setWinNumText(boolean isEditing) {
        if (bars == null) {
            return;
        }

        ThemeManager src = ThemeManager.getInstance();
        for (Iterator iterator = bars.iterator(); iterator.hasNext();) {

            ViewMainBar bar = (ViewMainBar) iterator.next();
            if (bar.winNumView != null) {
                if (isEditing) {
                    bar.winNumView.setIcon(src.getDrawable(10072));
                } else {
                    bar.winNumView.setIcon(src.getDrawable(10071));
                }
                bar.invalidate();
            } else {
                return;
            }
        }
    }


    /**
     * Consumes BACK only while the toolbar is shown, sending bar command 0. With the toolbar
     * hidden, BACK falls through to the default branch and returns false, so other handlers see
     * it; every other key also returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (true == BrowserController.getInstance().isToolbarShown()) {
                    sendBarCommand(0);
                    break;
                }
                // not handled while the toolbar is hidden

            default:
                result = false;
                break;
        }

        return result;
    }


    /**
     * MENU toggles the toolbar, calling showToolbar when it is hidden and sending bar command 0
     * when it is shown, the same pair the settings item uses, and is always consumed. Other keys
     * return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean result = true;

        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
                if (!BrowserController.getInstance().isToolbarShown()) {
                    showToolbar();
                } else {
                    sendBarCommand(0);
                }
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Replaces the BarItemClickListener that initItems installed; later taps go only to the new
     * listener.
     */
    public void setOnBarItemClickListener(ItemClickListener itemClickListener) {
        barContainer.setItemListener(itemClickListener);
    }
    
    /**
     * All drawing is delegated to the strip; View's own onDraw is not called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        barContainer.onDraw(canvas);
    }


    /**
     * The strip gets the view's size from the layout bounds; for example, l=0, r=480, t=0, b=96
     * gives a 480 by 96 strip.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        barContainer.setSize(r - l, b - t);
    }


    /**
     * A null listener restores this bar as the strip's listener, as initItems set it.
     */
    public void setRepaintListener(ChangeListener listener) {
        if (listener != null) {
            barContainer.setActionListener(listener);
        } else {
            barContainer.setActionListener(this);
        }
    }


    /**
     * Invalidates synchronously, so calls must come from the UI thread.
     */
    @Override
    public final void requestRepaint() {
        invalidate();
    }


    /**
     * View handles the event first and the strip second, and the event counts as handled if either
     * claims it, so the strip sees every event even when View consumed it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = super.onTouchEvent(event);

        if (barContainer.handleTouch(event)) {
            handled = true;
        }

        return handled;
    }


    /**
     * Forwards i to the strip's setItemState. initItems starts it at 0.
     */
    public void setTextVisilibity(int i) {
        barContainer.setItemState(i);
    }


    /**
     * Compares this bar's shown count with the window list's count. With no window list, or when
     * the two differ, it writes the new count (1 with no list) into every bar and starts
     * winnum_anim on this bar's count item only. For example, with 2 shown and 3 reported, every
     * bar gets 3 and this one animates. When they match it falls back to refreshWinNum. If a bar
     * lacks a count item, the loop returns before the animation starts.
     */
    public final void refreshWinNumAnimated() {

        int windowCount = 1;
        boolean needUpdate = true;
        WebWindowManager windowManager = BrowserController.getInstance().getWindowList();

        if (windowManager != null) {
            int currentCount = windowManager.getWindowCount();
            if (winNumView.getNumber() == currentCount) {
                needUpdate = false;
            }
        }

        if (needUpdate) {
            if (windowManager != null) {
                windowCount = windowManager.getWindowCount();
            }

            for (Iterator iterator = bars.iterator(); iterator.hasNext();) {

                ViewMainBar bar = (ViewMainBar) iterator.next();
                if (bar.winNumView != null) {
                    bar.winNumView.setNumber(windowCount);
                } else {
                    return;
                }
            }

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.winnum_anim);
            anim.setAnimationListener(new WinNumAnimationListener());

            this.winNumView.startAnimation(anim);
        } else {
            refreshWinNum();
        }
    }


    /**
     * Ignored before the strip exists; ViewMainBarMainPage also applies the offset to its own
     * strip.
     */
    public void setOrigin(int x, int y) {
        if (barContainer != null) {
            barContainer.setOffset(x, y);
        }
    }


    /**
     * Calls the strip's getOffset with pos rather than setting an offset.
     */
    public void setPosition(Point pos) {
        if (barContainer != null) {
            barContainer.getOffset(pos);
        }
    }

    /**
     * Applies the software-layer helper on the first measure pass only, tracked by hasMeasured,
     * before measuring normally.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasMeasured) {

            HardwareAccelHelper.applySoftwareLayerIfAccelerated(this);
            hasMeasured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
