/*
 * A strip item with id 10061 that swaps between two icons: state 0 shows the normal icon, state 1
 * the active one, and any other state keeps the current icon.
 */
package com.uc.widget;

import android.graphics.drawable.Drawable;

public final class StateItem extends StripItem {
    private Drawable normalIcon;
    private Drawable activeIcon;
    private byte state;

    public StateItem() {
        super(10061, 0, 0);
    }

    /**
     * The first argument is the normal icon and the second the active one.
     */
    public final void setIcons(Drawable drawable, Drawable drawable1) {
        activeIcon = drawable1;
        normalIcon = drawable;
    }

    public final void setState(int i) {
        state = (byte) i;
        updateIcon();
    }

    public final void updateIcon() {
        if (state == 0) {
            setIcon(normalIcon);
        } else if (state == 1) {
            setIcon(activeIcon);
        }
    }
}
