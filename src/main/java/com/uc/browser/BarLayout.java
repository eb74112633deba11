/*
 * Hosts a single ItemStrip, kept in the public field bar, that is drawn and touched through this
 * view rather than added as a child view. Each constructor runs initViews, which creates the
 * strip, sizes its items from the control bar dimensions and registers this view for theme
 * changes. Drawing, layout size and touch events are forwarded to the strip, and the strip asks
 * for a repaint through requestRepaint. applyTheme pushes the theme's background, selection
 * drawable and text colors onto the strip and every item it holds at that moment.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser1042.handler400.R;

import java.util.Iterator;
import java.util.Vector;

import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class BarLayout extends View implements com.uc.widget.ChangeListener,
        ThemeListener {

    public BarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public BarLayout(Context context) {
        super(context);
        initViews();
        
    }

    @Override
    public final void onThemeChanged() {
        applyTheme();
    }

    /**
     * Items added after this call keep their current text colors until the next theme change runs
     * this again.
     */
    public final void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager != null) {
            bar.setBackground(themeManager
                    .getDrawable(10386));
            bar.setSelectedDrawable(themeManager
                    .getDrawable(10069));
            int textColor = ThemeManager.getColor(16);
            int disabledColor = ThemeManager.getColor(17);
            Vector<?> items = bar.getItems();
            if (items != null) {
                Iterator<?> iter = items.iterator();
                while (iter.hasNext()) {
                    // The strip's item vector is untyped, so each entry is cast; anything in it
                    // that is not a StripItem would throw here.
                    com.uc.widget.StripItem item = (com.uc.widget.StripItem)iter.next();
                    item.setTextColor(textColor);
                    item.setDisabledColor(disabledColor);
                }
            }
        }
    }

    private void initViews() {
        // The strip must exist before the listener registration and applyTheme below, because both
        // lead to code that reads bar.
        bar = new com.uc.widget.ItemStrip();
        bar.setActionListener(this);
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.addListener(this);
        int itemWidth = themeManager.getDimension(R.dimen.controlbar_item_width);
        int itemHeight = themeManager.getDimension(R.dimen.controlbar_height);
        bar.setItemSize(itemWidth, itemHeight);
        applyTheme();
    }

    public final void addItem(com.uc.widget.StripItem item) {
        bar.addItem(item);
    }

    public void setOnBarItemClickListener(com.uc.widget.ItemClickListener listener) {
        bar.setItemListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bar.onDraw(canvas);
    }
    
    private boolean measured = false;
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The software layer is applied only on the first measure pass; the flag stops it
        // repeating on later passes.
        if (!measured) {
            HardwareAccelHelper.applySoftwareLayerIfAccelerated(this);
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The strip is not a child view, so it learns its size only from this call; drawing or
        // touch before the first layout works with whatever size it had.
        bar.setSize(right - left, bottom - top);
    }

    @Override
    public final void requestRepaint() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both the default handling and the strip see every event; the event counts as consumed if
        // either of them consumed it.
        boolean ret = super.onTouchEvent(event);
        if (bar.handleTouch(event)) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Does the same as setItemTextVisibility; both pass the state straight to the strip.
     */
    public void setTextVisilibity(int state){
    	 bar.setItemState(state);
    }
    
    public void setItemSize(int width, int height){
    	 bar.setItemSize(width, height);
    }
    
    public void setItemTextVisibility(int state) {
        bar.setItemState(state);
    }
    
    public void setItemBGPress(Drawable drawable) {
        bar.setSelectedDrawable(drawable);
    }
    
    public void setBarBackground(Drawable drawable) {
        bar.setBackground(drawable);
    }
    
    public com.uc.widget.ItemStrip bar;  
}
