/*
 * A horizontal strip of fixed-size items, drawn left to right or right to left after
 * setRightToLeft, with its own size and background kept apart from the base widget's. addItem
 * collects items; updateVisibleItems then keeps those of type 0 or 1, and recalculateSpacing
 * spreads them to fill width2. Drawing, hit testing and the point lookups all read that list and
 * step by itemWidth plus itemSpacing. handleTouch shifts each touch by the offset, maps it to an
 * index and, on release, reports the item's id.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Vector;

import unnamed.ChangeObserver;

public final class ItemStrip extends BaseWidget {
    /**
     * Indexes into stateDrawables for the background drawn behind each item.
     */
    private static final int STATE_NORMAL = 0, STATE_FOCUSED = 1,
            STATE_PRESSED = 2;
    /**
     * items holds every added item; visibleItems is rebuilt from it and is the list that is drawn
     * and hit-tested, so index arguments refer to it.
     */
    private Vector items, visibleItems = null;
    /**
     * 0 lays items out from the left, 1 from the right.
     */
    private byte mode = 0;
    /**
     * Index in visibleItems of the item under an active press, or -1; that item is drawn with the
     * pressed drawable.
     */
    private int pressedIndex = -1;
    private int focusedIndex = -1;
    private Vector observers;
    /**
     * Set through setSize and used for spacing and drawing in place of the base width and height.
     */
    private int width2;
    private int height2;
    private int itemHeight, itemWidth;
    /**
     * Passed to each item's setAlign in addItem, so it affects only items added after it is set.
     */
    private int itemState = 0;
    private int backgroundMode = 1;
    /**
     * Drawn as a fill only when positive, so the default -1 draws nothing.
     */
    private int backgroundColor = -1;
    private Drawable[] stateDrawables = new Drawable[3];
    private Drawable background2;
    private ItemClickListener clickListener;
    /**
     * Subtracted from touch coordinates before hit testing.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int itemSpacing = 0;

    public final void addObserver(ChangeObserver observer) {
        if (observers == null) {
            observers = new Vector();
        }
        observers.add(observer);
    }

    private void notifyObservers() {
        if (observers == null) {
            return;
        }
        // the observers are walked through without being called
        for (Iterator it = observers.iterator(); it.hasNext(); it.next())
                ;
    }

    /**
     * Returns the Vector.add result; the item is not shown until updateVisibleItems runs.
     */
    public final boolean addItem(StripItem stripitem) {
        if (items == null) {
            items = new Vector();
        }
        stripitem.setAlign(itemState);
        return items.add(stripitem);
    }

    public final Vector getItems() {
        return items;
    }

    public final void clearItems() {
        if (items != null) {
            items.clear();
        }
        if (visibleItems != null) {
            visibleItems.clear();
        }
    }

    /**
     * Does nothing if no item was ever added. Otherwise it rebuilds the list in insertion order,
     * keeps types 0 and 1, and recomputes spacing for the new count. A type 1 item still takes a
     * slot, although StripItem draws nothing for it.
     */
    public final void updateVisibleItems() {
        if (items == null) {
            return;
        }
        if (visibleItems == null) {
            visibleItems = new Vector();
        } else {
            visibleItems.clear();
        }
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            StripItem stripitem = (StripItem) iterator.next();
            if (stripitem.type == 0
                    || stripitem.type == 1) {
                visibleItems.add(stripitem);
            }
        }
        recalculateSpacing();
    }

    /**
     * Example: width2 300, itemWidth 60 and 4 items give (300 - 240) / 3 = 20. A single item gets
     * all the free width, and an empty list keeps the old spacing. Integer division drops the
     * remainder, so a few pixels may be left over at the end.
     */
    private void recalculateSpacing() {
        int i = itemSpacing;
        if (visibleItems == null) {
            itemSpacing = 0;
        } else {
            int j = visibleItems.size();
            if (j > 1) {
                itemSpacing = (width2 - itemWidth * j) / (j - 1);
            } else if (j == 1) {
                itemSpacing = width2 - itemWidth;
            }
        }
        if (itemSpacing != i) {
            notifyObservers();
        }
    }

    /**
     * Reads visibleItems directly, so updateVisibleItems must have run. Returns (-1,-1) when no
     * item has id 10071. Otherwise x is the centre of that slot, so index 2 with itemWidth 60 and
     * spacing 20 gives 2 * 80 + 30 = 190, and y is halfway between iconTop + itemHeight and
     * textBottom.
     */
    public final Point getPointOfSpecialItem() {
        StripItem stripitem = null;
        Point point = new Point(-1, -1);
        int j = visibleItems.size();
        int i = 0;
        do {
            if (i >= j) {
                stripitem = null;
                break;
            }
            stripitem = (StripItem) visibleItems.get(i);
            if (stripitem.getId() == 10071) {
                break;
            }
            i++;
        } while (true);
        if (stripitem != null) {
            i = i * (itemWidth + itemSpacing) + itemWidth / 2;
            j = stripitem.iconTop + itemHeight;
            point.set(i, (j + stripitem.textBottom) / 2);
        }
        return point;
    }

    /**
     * Same search by the given id, but x is the slot's left edge rather than its centre; the id
     * parameter is reused to hold part of the y value.
     */
    public final Point getItemPoint(int i) {
        StripItem stripitem = null;
        Point point = new Point(-1, -1);
        int k = visibleItems.size();
        int j = 0;
        do {
            if (j >= k) {
                stripitem = null;
                break;
            }
            stripitem = (StripItem) visibleItems.get(j);
            if (stripitem.getId() == i) {
                break;
            }
            j++;
        } while (true);
        if (stripitem != null) {
            j = j * (itemWidth + itemSpacing);
            i = stripitem.iconTop + itemHeight;
            point.set(j, (i + stripitem.textBottom) / 2);
        }
        return point;
    }

    /**
     * Maps a strip-relative x to a visibleItems index, or -1 for a gap or an empty list. Left to
     * right with itemWidth 40 and spacing 10, x 75 gives slot 75 / 50 = 1 with remainder 25, which
     * lies inside (0, 40), so the result is 1; x 95 leaves remainder 45 and falls in a gap. Right
     * to left, the remainder must lie in (itemSpacing, itemSpacing + itemWidth) and the slot is
     * counted from the end of the list.
     */
    private int indexAt(int i) {
        int j;
        if (visibleItems == null || visibleItems.size() == 0) {
            j = -1;
        } else {
            j = 0;
            // Without a positive step, every x maps to slot 0 and x itself is tested as the
            // remainder.
            if (itemWidth + itemSpacing > 0) {
                int k = i % (itemWidth + itemSpacing);
                j = i / (itemWidth + itemSpacing);
                i = k;
            }
            if (mode != 0 || i <= 0 || i >= itemWidth) {
                if (mode == 1 && i > itemSpacing
                        && i < itemSpacing + itemWidth) {
                    j = visibleItems.size() - j - 1;
                } else {
                    j = -1;
                }
            }
        }
        return j;
    }

    /**
     * Reports the item's id, not its index; the index must be valid for visibleItems.
     */
    @Override
    public final boolean performItemClick(int i) {
        if (clickListener != null) {
            clickListener.onItemClick2(((StripItem) visibleItems.get(i)).getId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for the down, up, move, cancel and outside actions and false for any other, so
     * the strip keeps the whole gesture. Each change to pressedIndex asks the root to repaint.
     */
    public final boolean handleTouch(MotionEvent motionevent) {
        int i = ((int) motionevent.getX()) - offsetX;
        int j = ((int) motionevent.getY()) - offsetY;
        switch (motionevent.getAction()) {
            case 0:
                // An index greater than the item count, or a valid index that points at a disabled
                // item, is dropped to -1 without a repaint.
                pressedIndex = indexAt(i);
                if (pressedIndex > visibleItems.size()
                        || pressedIndex >= 0
                        && pressedIndex < visibleItems.size()
                        && !((StripItem) visibleItems.get(pressedIndex))
                                .isEnabled()) {
                    pressedIndex = -1;
                } else {
                    notifyParent();
                }
                return true;

            case 1:
                if (pressedIndex >= 0 && pressedIndex < visibleItems.size()) {
                    notifyParent();
                    // The click fires only when the release is within the strip's height; a
                    // release above or below only clears the highlight.
                    if (j >= 0 && j < height2) {
                        performItemClick(pressedIndex);
                    }
                }
                pressedIndex = -1;
                return true;

            case 2:
                // Moving onto another slot or a gap ends the press for good; moving back does not
                // restore it.
                if (pressedIndex != -1 && pressedIndex != indexAt(i)) {
                    notifyParent();
                    pressedIndex = -1;
                }
                return true;

            case 3:
                if (pressedIndex != -1) {
                    notifyParent();
                    pressedIndex = -1;
                }
                return true;

            case 4:
                if (pressedIndex != -1) {
                    notifyParent();
                    pressedIndex = -1;
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * Draws the fill colour and the background, then each visible item at a cursor that starts at
     * paddingLeft, or at width2 - paddingRight when right to left, and moves by itemWidth +
     * itemSpacing. Right to left with width2 300, no padding, itemWidth 60 and spacing 20, items
     * start at 240, 160 and 80.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint2;
        Drawable drawable;
        int i;
        int i2;
        int j;
        paint2 = new Paint();
        if (backgroundColor > 0) {
            paint2.setColor(backgroundColor);
            canvas.drawRect(0.0F, 0.0F, width2, height2, paint2);
        }
        if (background2 != null) {
            switch (backgroundMode) {
            case 0:
            case 1:
                background2.setBounds(0, 0, width2, height2);
                background2.draw(canvas);
                break;
            }
        }
        if (visibleItems == null) {
            return;
        }
        j = visibleItems.size();
        i2 = paddingLeft;
        if (mode == 1) {
            i2 = width2 - paddingRight;
        }
        // Shifts the whole row down by paddingTop.
        canvas.translate(0.0F, paddingTop);
        int k = 0;
        for (i = i2; k < j; k++) {
            StripItem stripitem = (StripItem) visibleItems.get(k);
            i2 = i;
            if (mode == 1) {
                i2 = i - itemWidth;
            }
            canvas.translate(i2, 0.0F);
            // When the same item is both pressed and focused, the pressed drawable is used.
            if (k == pressedIndex) {
                drawable = stateDrawables[STATE_PRESSED];
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            } else if (k == focusedIndex) {
                drawable = stateDrawables[STATE_FOCUSED];
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            } else {
                drawable = stateDrawables[STATE_NORMAL];
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }
            // save and restore keep the item's own translations from carrying over to the next
            // slot.
            canvas.save();
            stripitem.drawContent(canvas, itemWidth, itemHeight);
            canvas.restore();
            // Undoing the slot translation puts the canvas back at the row origin before the
            // cursor moves.
            canvas.translate(-i2, 0.0F);
            if (mode == 1) {
                i = i2 - itemSpacing;
            } else {
                i = i2 + (itemSpacing + itemWidth);
            }
        }
    }

    /**
     * Stores the size apart from BaseWidget's width and height and spreads the items again;
     * onSizeChanged is not called.
     */
    @Override
    public final void setSize(int i, int j) {
        width2 = i;
        height2 = j;
        recalculateSpacing();
    }

    @Override
    public final void setBackground(Drawable drawable) {
        background2 = drawable;
    }

    /**
     * The height is reduced by the vertical padding when that padding is positive, so h 60 with
     * top and bottom 5 gives 50. The state drawables are resized to the new item size, and
     * notifyObservers runs only when the size changes.
     */
    public final void setItemSize(int w, int h) {
        int oldw = itemWidth;
        int oldh = itemHeight;
        itemWidth = w;
        int i = h - paddingTop - paddingBottom;
        if (h > i) {
            h = i;
        }
        itemHeight = h;
        if (stateDrawables[STATE_NORMAL] != null) {
            stateDrawables[STATE_NORMAL].setBounds(0, 0, itemWidth, itemHeight);
        }
        if (stateDrawables[STATE_FOCUSED] != null) {
            stateDrawables[STATE_FOCUSED].setBounds(0, 0, itemWidth,
                    itemHeight);
        }
        if (stateDrawables[STATE_PRESSED] != null) {
            stateDrawables[STATE_PRESSED].setBounds(0, 0, itemWidth, itemHeight);
        }
        if (itemWidth != oldw || itemHeight != oldh) {
            notifyObservers();
        }
    }

    public final void setItemState(int i) {
        itemState = i;
    }

    /**
     * Replaces only the pressed-state drawable; null is ignored.
     */
    public final void setSelectedDrawable(Drawable drawable) {
        if (drawable != null) {
            stateDrawables[STATE_PRESSED] = drawable;
            stateDrawables[STATE_PRESSED].setBounds(0, 0, itemWidth,
                    itemHeight);
        }
    }

    @Override
    public final void setActionListener(ChangeListener actionlistener) {
        actionListener = actionlistener;
    }

    @Override
    public final void setItemListener(ItemClickListener itemclicklistener) {
        clickListener = itemclicklistener;
    }

    @Override
    public final void setPadding(int m, int i, int k, int j) {
        paddingLeft = m;
        paddingTop = i;
        paddingRight = k;
        paddingBottom = j;
    }

    public final void setRightToLeft() {
        mode = 1;
    }

    public final void setOffset(int i, int j) {
        offsetX = i;
        offsetY = j;
    }

    /**
     * Copies the offset into the given point; null is ignored.
     */
    public final void getOffset(Point point) {
        if (point != null) {
            point.set(offsetX, offsetY);
        }
    }

    public final int getViewHeight() {
        return height2;
    }

}
