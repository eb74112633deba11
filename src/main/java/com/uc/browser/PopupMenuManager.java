/*
 * Shows the shortcut popup menu as a ShortcutDialog anchored at the top right of the activity,
 * just below the toolbar. show() rebuilds four ShortcutItems from current settings, styles them
 * from theme resources and positions the window. getItem and findItemByView find an item by
 * position or by its view. The showing flag blocks a second popup: show() sets it and only
 * markDismissed clears it, so markDismissed has to run after a dismissal before show() works
 * again. One static instance exists, created when the class loads.
 */
package com.uc.browser;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlphaLayerDrawable;
import unnamed.BrowserSettings;
import unnamed.MessageIds;
import unnamed.Settings3;
import unnamed.ThemeManager;

public final class PopupMenuManager {
   private static PopupMenuManager instance = new PopupMenuManager();
   private List items;
   private ShortcutDialog dialog;
   /**
    * Set by show(); dismiss() leaves it set.
    */
   private boolean showing = false;

   private PopupMenuManager() {
   }

   public static PopupMenuManager getInstance() {
      return instance;
   }

   public final List getItems() {
      return this.items;
   }

   /**
    * Items are rebuilt on each call in a fixed order that getItem relies on: 0 mode toggle, 1
    * setting-flag toggle, 2 primary action, 3 secondary action. Bit 1 of flags is set on the mode
    * item when getBrowserMode() returns 0, and on the flag item when no-image mode is set.
    */
   public final void initItems() {
      this.items = new ArrayList(3);
      ShortcutItem modeItem = new ShortcutItem();
      modeItem.type = 1;
      modeItem.actionId = MessageIds.TOGGLE_BROWSER_MODE;
      BrowserSettings settings = Settings3.getSettings();
      if(settings.getBrowserMode() == 0) {
         modeItem.flags |= 1;
      }

      modeItem.label = ThemeManager.getInstance().getString(631);
      ShortcutItem flagItem = new ShortcutItem();
      flagItem.type = 1;
      flagItem.actionId = MessageIds.TOGGLE_SETTING_FLAG;
      if(settings.isNoImageMode()) {
         flagItem.flags |= 1;
      }

      flagItem.label = ThemeManager.getInstance().getString(481);
      ShortcutItem primaryItem = new ShortcutItem();
      primaryItem.type = 0;
      primaryItem.actionId = MessageIds.SHORTCUT_ACTION_PRIMARY;
      primaryItem.label = ThemeManager.getInstance().getString(630);
      ShortcutItem secondaryItem = new ShortcutItem();
      secondaryItem.type = 0;
      secondaryItem.actionId = MessageIds.SHORTCUT_ACTION_SECONDARY;
      secondaryItem.label = ThemeManager.getInstance().getString(444);
      this.items.add(modeItem);
      this.items.add(flagItem);
      this.items.add(primaryItem);
      this.items.add(secondaryItem);
   }

   /**
    * Returns null before initItems has run. An index outside 0 to 3 throws from List.get.
    */
   public final ShortcutItem getItem(int index) {
      return this.items == null?null:(ShortcutItem)this.items.get(index);
   }

   /**
    * Matches by reference against each item's view. Returns null when no item has that view or the
    * items were never built.
    */
   public final ShortcutItem findItemByView(View view) {
      if(this.items != null) {
         Iterator iterator = this.items.iterator();

         ShortcutItem item;
         do {
            if(!iterator.hasNext()) {
               return null;
            }

            item = (ShortcutItem)iterator.next();
         } while(item.view != view);

         return item;
      } else {
         return null;
      }
   }

   public final void show(Activity activity) {
      int top = 0;
      // Repeated calls while a popup is showing are ignored.
      if(!this.showing) {
         this.showing = true;
         this.initItems();
         this.dialog = new ShortcutDialog(activity);
         ShortcutItem modeItem = this.getItem(0);
         ShortcutItem flagItem = this.getItem(1);
         ShortcutItem primaryItem = this.getItem(2);
         ShortcutItem secondaryItem = this.getItem(3);
         ThemeManager theme = ThemeManager.getInstance();
         // Only the two type 1 items get on and off icons, and all four share the same background
         // drawable.
         modeItem.background = theme.getDrawable(10304);
         modeItem.iconOff = theme.getDrawable(10309);
         modeItem.iconOn = theme.getDrawable(10310);
         flagItem.background = theme.getDrawable(10304);
         flagItem.iconOff = theme.getDrawable(10309);
         flagItem.iconOn = theme.getDrawable(10310);
         primaryItem.background = theme.getDrawable(10304);
         secondaryItem.background = theme.getDrawable(10304);
         // The panel background stacks three theme drawables and is drawn at about 90 percent
         // opacity.
         AlphaLayerDrawable panelBackground = new AlphaLayerDrawable(new Drawable[]{theme.getDrawable(10306), theme.getDrawable(10307), theme.getDrawable(10308)});
         panelBackground.setAlpha(0.905F);
         this.dialog.textColor = ThemeManager.getColor(286);
         this.dialog.setPanelBackground(panelBackground);
         this.dialog.refreshDividers();
         ShortcutDialog shortcutDialog = this.dialog;
         Window window = shortcutDialog.getWindow();
         WindowManager.LayoutParams attributes = window.getAttributes();
         // The window wraps its content and uses gravity 53, top and right, so y is measured down
         // from the top edge.
         attributes.width = -2;
         attributes.height = -2;
         attributes.verticalMargin = 0.0F;
         attributes.gravity = 53;
         // In full screen, top stays 0. Otherwise frame.top adds the space above the visible
         // frame, so the popup sits directly below the toolbar in both cases.
         if(!ActivityBrowser.fullScreen) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            top = frame.top;
         }

         attributes.y = top + BrowserController.getInstance().getToolbarHeight();
         // Sets the window flag 262144 and routes window callbacks to the dialog before the
         // attributes are applied and the dialog is shown.
         window.addFlags(262144);
         window.setCallback(shortcutDialog);
         window.setAttributes(attributes);
         this.dialog.showAnimated();
      }
   }

   public final void markDismissed() {
      this.showing = false;
   }

   /**
    * Does nothing when no popup was shown. It drops the reference to the dialog, but showing stays
    * true until markDismissed.
    */
   public final void dismiss() {
      if(this.dialog != null && this.showing) {
         this.dialog.dismiss();
         this.dialog = null;
      }
   }

   public final boolean isShowing() {
      return this.showing;
   }
}
