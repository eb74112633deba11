/*
 * Draws a strip tabHeight pixels high, split into equal-width tabs, and under it the BaseWidget of
 * the selected tab, translated and clipped to the rest of the view. Touches that start below the
 * strip go to that widget until the gesture ends, in the widget's own coordinates; a release on
 * the strip picks a tab. New tab data and size changes go through layoutContents, which sizes
 * every widget to the view's width and its height minus tabHeight; initStyle runs the same layout,
 * and the style setters only redraw.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser1042.handler400.R;
import com.uc.widget.BaseWidget;
import com.uc.widget.ChangeListener;

import unnamed.ThemeManager;

/**
 * A bar of equal tabs over the content of the selected tab. The contents are BaseWidgets drawn and
 * touched through this view; they ask it to repaint through ChangeListener. A tap on the bar
 * selects that tab and tells the tab-changed listener.
 */
public class TabContainer extends View implements ChangeListener {
    private TabInfo[] tabs;
    /**
     * -1 means no tab is selected: no content is drawn or touched, and every tab gets the default
     * drawable.
     */
    private int selectedIndex = -1;
    private int tabHeight;
    private int tabBgColor;
    private int defaultTextColor = 0xFF000000;
    private int selectedTextColor = 0xFF000000;
    /** Behind every tab but the selected one. */
    private Drawable tabDefaultDrawable;
    /** The bar's bottom line left and right of the selected tab. */
    private Drawable leftBottom;
    private Drawable rightBottom;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This listener hears only about selections made by tapping the strip, before selectedIndex
     * changes; setSelectedIndex does not call it.
     */
    private OnIndexSelectedListener tabChangedListener;
    /** The content widget that took the touch down, until the gesture ends. */
    private BaseWidget touchTarget;

    public TabContainer(Context context) {
        super(context);
        init();
    }

    public TabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.tabHeight = ThemeManager.getInstance().getDimension(R.dimen.download_tab_height);
        this.textPaint.setTextSize(ThemeManager.getInstance().getDimension(R.dimen.download_tab_text_size));
        // Centred alignment lets onDraw pass the middle x of each tab as the text position.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTabData(TabInfo[] tabInfos) {
        this.tabs = tabInfos;
        // The contents are sized at once; before the first layout, getWidth and getHeight are
        // zero, so each content gets size 0 until onSizeChanged runs.
        layoutContents();
        invalidate();
    }

    /** Adds a tab after the others. */
    public final void addTab(TabInfo tab) {
        // The array is replaced, not grown in place, so an array returned earlier by getTabs keeps
        // its old length.
        int count = this.tabs != null ? this.tabs.length : 0;
        TabInfo[] grown = new TabInfo[count + 1];
        if (count > 0) {
            System.arraycopy(this.tabs, 0, grown, 0, count);
        }
        grown[count] = tab;
        setTabData(grown);
    }

    /** Applies the colours and drawables set so far: lays the contents out again and redraws. */
    public final void initStyle() {
        layoutContents();
        invalidate();
    }

    public final TabInfo[] getTabs() {
        return this.tabs;
    }

    /** The id of the tab at the index, or -1 when there is none. */
    public final int getTabId(int index) {
        return this.tabs != null && index >= 0 && index < this.tabs.length ? this.tabs[index].getId() : -1;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Clearing touchTarget means a gesture still under way no longer reaches the old content;
        // its later events fall through to the strip-tap logic.
        this.touchTarget = null;
        invalidate();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setOnTabChangedListener(OnIndexSelectedListener listener) {
        this.tabChangedListener = listener;
    }

    public final void setTabBGColor(int color) {
        this.tabBgColor = color;
        invalidate();
    }

    public final void setTabDefaultTextColor(int color) {
        this.defaultTextColor = color;
        invalidate();
    }

    public final void setTabSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }

    public final void setTabDefaultDrawable(Drawable drawable) {
        this.tabDefaultDrawable = drawable;
        invalidate();
    }

    public final void setLeftBottom(Drawable drawable) {
        this.leftBottom = drawable;
        invalidate();
    }

    public final void setRightBottom(Drawable drawable) {
        this.rightBottom = drawable;
        invalidate();
    }

    private BaseWidget getSelectedContent() {
        return this.tabs != null && this.selectedIndex >= 0 && this.selectedIndex < this.tabs.length
                ? this.tabs[this.selectedIndex].view : null;
    }

    private void layoutContents() {
        if (this.tabs == null) {
            return;
        }
        // Example: a 480x800 view with a 60-pixel strip gives each content 480x740; a view shorter
        // than the strip gives 0, not a negative height.
        int contentHeight = Math.max(0, getHeight() - this.tabHeight);
        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].view.setSize(getWidth(), contentHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutContents();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = this.tabs != null ? this.tabs.length : 0;
        canvas.drawColor(this.tabBgColor);
        if (count > 0) {
            int width = getWidth();
            // The bottom line is a twentieth of the bar, at least one pixel.
            int lineHeight = Math.max(1, this.tabHeight / 20);
            for (int i = 0; i < count; i++) {
                // Edges come from integer division of width*i, so the tabs cover the whole width
                // with no gaps: 480 over 3 tabs gives 0-160, 160-320 and 320-480; 100 over 3 gives
                // 0-33, 33-66 and 66-100.
                int left = width * i / count;
                int right = width * (i + 1) / count;
                boolean selected = i == this.selectedIndex;
                if (!selected && this.tabDefaultDrawable != null) {
                    this.tabDefaultDrawable.setBounds(left, 0, right, this.tabHeight);
                    this.tabDefaultDrawable.draw(canvas);
                }
                // The selected tab gets no background of its own, and the bottom line is drawn
                // only to its left and right, so the tab stays open towards the content.
                if (selected) {
                    if (this.leftBottom != null) {
                        this.leftBottom.setBounds(0, this.tabHeight - lineHeight, left, this.tabHeight);
                        this.leftBottom.draw(canvas);
                    }
                    if (this.rightBottom != null) {
                        this.rightBottom.setBounds(right, this.tabHeight - lineHeight, width, this.tabHeight);
                        this.rightBottom.draw(canvas);
                    }
                }
                this.textPaint.setColor(selected ? this.selectedTextColor : this.defaultTextColor);
                // Places the text's vertical centre at the strip's middle: ascent is negative, so
                // subtracting half of ascent plus descent moves the baseline down from
                // tabHeight/2.
                float y = this.tabHeight / 2 - (this.textPaint.ascent() + this.textPaint.descent()) / 2;
                canvas.drawText(this.tabs[i].title, (left + right) / 2, y, this.textPaint);
            }
        }
        BaseWidget content = getSelectedContent();
        if (content != null) {
            // save and restore keep the translate and clip from affecting any later drawing on
            // this canvas.
            canvas.save();
            canvas.translate(0, this.tabHeight);
            canvas.clipRect(0, 0, getWidth(), getHeight() - this.tabHeight);
            content.draw2(canvas);
            canvas.restore();
        }
    }

    @Override
    public void requestRepaint() {
        // This redraws the whole view, strip included, not just the content area.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down picks the target; a down on the strip, or with no selected content,
            // leaves it null, so the rest of the gesture is treated as a possible strip tap.
            this.touchTarget = y >= this.tabHeight ? getSelectedContent() : null;
        }
        if (this.touchTarget != null) {
            // Only down, up and move (0, 1, 2) reach the widget; a cancel arrives as an up.
            byte widgetAction = (byte) (action == MotionEvent.ACTION_CANCEL ? MotionEvent.ACTION_UP : action);
            if (widgetAction <= MotionEvent.ACTION_MOVE) {
                // y is shifted by tabHeight so the widget measures from its own top; x stays as it
                // is because the content starts at the left edge.
                this.touchTarget.handleTouchAction(widgetAction, x, y - this.tabHeight);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                this.touchTarget = null;
            }
            invalidate();
            // Gestures taken by the content never select a tab, even when they are released over
            // the strip.
            return true;
        }
        // A tab is chosen on release, not on down. The getWidth() > 0 check keeps the division
        // below from dividing by zero.
        if (action == MotionEvent.ACTION_UP && y < this.tabHeight && this.tabs != null && this.tabs.length > 0 && getWidth() > 0) {
            // Example: width 480 with 3 tabs and x 250 gives 250*3/480 = 1; min holds x at or past
            // the right edge, so x 480 gives 3, held to 2.
            int index = Math.min(this.tabs.length - 1, x * this.tabs.length / getWidth());
            // Tapping the tab that is already selected does nothing, so the listener hears only
            // about real changes.
            if (index != this.selectedIndex) {
                if (this.tabChangedListener != null) {
                    this.tabChangedListener.onSelected(index);
                }
                setSelectedIndex(index);
            }
        }
        // Returning true for every event, the down included, keeps the rest of each gesture coming
        // to this view.
        return true;
    }
}
