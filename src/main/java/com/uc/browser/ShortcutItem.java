/*
 * Data for one shortcut in the popup panel: label, the icons for on, off and pressed, its type and
 * action id, and the view it is bound to. In flags, bit 1 holds the toggle state and bit 2 the
 * pressed state.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ShortcutItem
{
    public String label;
    public Drawable iconOn;
    public Drawable iconOff;
    public Drawable background;
    public byte type;
    public byte flags;
    public int actionId;
    public View view;

    public final boolean isPressed()
    {
        return com.google.android.gcm.AppUtils.hasAnyFlag(this.flags, 2);
    }

    public final void clearPressed()
    {
        // Clears only bit 2, so flags 3 become 1 and the toggle state is kept.
        this.flags = (byte)(this.flags & 0xFFFFFFFD);
    }
}
