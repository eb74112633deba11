/*
 * Home-page version of the control bar: it keeps the inherited seven-item strip and adds a second
 * strip, mainBar, with two item lists of its own. barState picks which strip draws and takes
 * touches, 0 for the inherited one and 1 for mainBar. setBookmarkBarState fills mainBar from
 * either the three-item bookmark list or the two-item default list. Theme, layout and offset calls
 * are applied to both strips. Its initItems runs inside the superclass constructor, building
 * mainBar before calling the inherited initItems.
 */
package com.uc.browser.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uc.browser1042.handler400.R;
import com.uc.widget.ChangeListener;
import com.uc.widget.ItemClickListener;
import com.uc.widget.ItemStrip;
import com.uc.widget.StripItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.HistoryManager;
import unnamed.ThemeManager;

public class ViewMainBarMainPage extends ViewMainBar {

    private ItemStrip mainBar;
    /**
     * setBarState only ever stores 0 or 1, and onDraw and onTouchEvent branch on it.
     */
    private byte barState = 0;
    /**
     * History and collect items. The history item must stay first, because onEditModeExit reads
     * index 0.
     */
    private List defaultItems;
    private List bookmarkItems;
    /**
     * Stored only when setRepaintListener gets a non-null listener, so postInvalidate can also ask
     * it to repaint.
     */
    private ChangeListener repaintListener;

    public ViewMainBarMainPage(Context context) {
        super(context);
    }

    public ViewMainBarMainPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor before this class's field initializers, so barState's
     * initializer runs afterwards. Fields assigned here that have no initializer, such as mainBar
     * and both lists, keep their values.
     */
    @Override
    protected final void initItems() {

        ThemeManager src = ThemeManager.getInstance();

        int buttonWidth = src.getDimension(R.dimen.controlbar_item_width_3);
        int height = src.getDimension(R.dimen.controlbar_height);
        int textSize = src.getDimension(R.dimen.controlbar_text_size);
        int offset = src.getDimension(R.dimen.controlbar_item_paddingTop);

        mainBar = new ItemStrip();
        mainBar.setActionListener(this);
        mainBar.setItemSize(buttonWidth, height);

        ThemeManager itemSource = ThemeManager.getInstance();
        bookmarkItems = new ArrayList();
        // These item ids (2 to 6) are separate from the ids of the inherited bar's items.
        StripItem addButton = new StripItem(2, 0, 0);
        addButton.setText(itemSource.getString(126));
        addButton.setTextSize(textSize);
        addButton.setVerticalOffset(offset);
        bookmarkItems.add(addButton);
        // The bar is sized for three items: the cloud bookmarks page (item 6) goes between.
        StripItem cloudButton = new StripItem(6, 0, 0);
        cloudButton.setText(itemSource.getString(683));
        cloudButton.setTextSize(textSize);
        cloudButton.setVerticalOffset(offset);
        bookmarkItems.add(cloudButton);
        StripItem backButton = new StripItem(4, 0, 0);
        backButton.setText(itemSource.getString(114));
        backButton.setTextSize(textSize);
        backButton.setVerticalOffset(offset);
        bookmarkItems.add(backButton);
        defaultItems = new ArrayList();
        StripItem historyButton = new StripItem(3, 0, 0);
        historyButton.setText(itemSource.getString(116));
        historyButton.setTextSize(textSize);
        historyButton.setVerticalOffset(offset);
        StripItem collectButton = new StripItem(5, 0, 0);
        collectButton.setText(itemSource.getString(114));
        collectButton.setTextSize(textSize);
        collectButton.setVerticalOffset(offset);

        // The history item starts disabled when the history list is null or empty; onEditModeExit
        // checks again later.
        ArrayList historyList = HistoryManager.getInstance().getHistory();
        if (historyList == null || historyList.size() <= 0) {
            historyButton.setEnabled(false);
        }
        defaultItems.add(historyButton);
        defaultItems.add(collectButton);
        // mainBar starts with the bookmark list; setBookmarkBarState swaps the lists later.
        populateBar(bookmarkItems);

        // Called last because the inherited initItems ends in the overridden applyStrings, which
        // needs mainBar and both lists in place.
        super.initItems();
    }


    /**
     * Re-derives the history item's enabled flag from the current history, then has mainBar notify
     * its parent so the change shows.
     */
    public final void onEditModeExit() {
        ArrayList v = HistoryManager.getInstance().getHistory();
        if (v != null && v.size() > 0) {
            ((StripItem) defaultItems.get(0)).setEnabled(true);
        } else {
            ((StripItem) defaultItems.get(0)).setEnabled(false);
        }

        mainBar.notifyParent();
    }

    /**
     * Replaces mainBar's contents with the given list in order. The same item objects are reused
     * each time, so switching lists back and forth keeps their enabled flags.
     */
    private void populateBar(List items) {
        mainBar.clearItems();
        StripItem item;
        for (Iterator i = items.iterator(); i.hasNext();) {
            item = (StripItem) i.next();
            mainBar.addItem(item);
        }

        mainBar.updateVisibleItems();
        mainBar.notifyParent();
    }


    /**
     * Redirects both strips and the window-count item to the listener. With null, both strips
     * return to this view, while the count item and repaintListener keep their earlier values.
     */
    @Override
    public void setRepaintListener(ChangeListener listener) {
        super.setRepaintListener(listener);
        if (listener != null) {

            mainBar.setActionListener(listener);
            winNumView.setChangeListener(listener);
            repaintListener = listener;
        } else {
            mainBar.setActionListener(this);
        }
    }


    /**
     * Besides the normal posted redraw, forwards to the stored repaint listener. The static
     * setters in ViewMainBar call postInvalidate on each bar, so they reach it too.
     */
    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (repaintListener != null)
            repaintListener.requestRepaint();
    }


    /**
     * Switches the active strip and has the newly chosen one notify its parent; values other than
     * 0 and 1 are ignored.
     */
    public void setBarState(int state) {
        if (state == 0) {
            barState = 0;
            getBarContainer().notifyParent();

        } else if (state == 1) {
            barState = 1;
            mainBar.notifyParent();
        }
    }


    /**
     * Taps on mainBar go to this listener, separate from the inherited strip's listener.
     */
    public void setBookmarkBarItemClickListener(ItemClickListener itemClickListener) {
        mainBar.setItemListener(itemClickListener);
    }


    /**
     * 1 loads the bookmark list and 2 the default list; any other value leaves mainBar as it is.
     * These codes differ from setBarState's 0 and 1.
     */
    public void setBookmarkBarState(int state) {
        if (state == 1) {
            populateBar(bookmarkItems);
        } else if (state == 2) {
            populateBar(defaultItems);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (barState == 0) {
            super.onDraw(canvas);

        } else if (barState == 1) {
            mainBar.onDraw(canvas);
        }
    }


    /**
     * In state 1, mainBar alone decides the result and View's own touch handling is skipped; in
     * state 0 the inherited path runs both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (barState == 0) {
            handled = super.onTouchEvent(event);

        } else if (barState == 1) {
            handled = mainBar.handleTouch(event);
        }
        return handled;
    }


    /**
     * Runs during the inherited initItems and on each theme change. It colours both lists, whether
     * or not their items are currently in mainBar.
     */
    @Override
    public final void applyStrings() {
        super.applyStrings();

        ThemeManager src = ThemeManager.getInstance();
        mainBar.setBackground(src.getDrawable(10386));
        mainBar.setSelectedDrawable(src.getDrawable(10069));

        int textColor = ThemeManager.getColor(16);
        int disabledColor = ThemeManager.getColor(17);
        StripItem item;
        if (defaultItems != null) {
            for (Iterator i = defaultItems.iterator(); i.hasNext(); ) {
                item = (StripItem)i.next();
                item.setTextColor(textColor);
                item.setDisabledColor(disabledColor);
            }
        }
        
        if (bookmarkItems != null) {
            for (Iterator i = bookmarkItems.iterator(); i.hasNext(); ) {
                item = (StripItem)i.next();
                item.setTextColor(textColor);
                item.setDisabledColor(disabledColor);
            }
        }
    }


    /**
     * Both strips get the same size, since either may be shown.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mainBar.setSize(r - l, b - t);
    }


    /**
     * Both strips get the same offset.
     */
    @Override
    public void setOrigin(int x, int y) {
        super.setOrigin(x, y);
        if (mainBar != null) {
            mainBar.setOffset(x, y);
        }
    }


    /**
     * mainBar's getOffset is called second, with the same pos.
     */
    @Override
    public final void setPosition(Point pos) {
        super.setPosition(pos);
        if (mainBar != null) {
            mainBar.getOffset(pos);
        }
    }


    /**
     * After initItems, mainBar is non-null, so this reports mainBar's item points regardless of
     * barState.
     */
    @Override
    public final Point getItemPoint(int index) {
        return mainBar != null ? mainBar.getItemPoint(index) : super.getItemPoint(index);
    }
}
