/*
 * Receives an item click: a raw index from BaseWidget, an item id from ItemStrip.
 */
package com.uc.widget;

public interface ItemClickListener {
    public abstract void onItemClick2(int i);
}
