/*
 * Adds no menu items of its own when a context menu is requested; it only records a statistics
 * sample under StatCollector.keyC22.
 */
package com.uc.browser;

import android.view.ContextMenu;
import android.view.View;

import unnamed.StatCollector;

final class EmptyContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{

    EmptyContextMenuListener()
    {
    }

    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        StatCollector.recordSample(StatCollector.keyC22);
    }
}
