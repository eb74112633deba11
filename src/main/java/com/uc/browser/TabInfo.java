/*
 * Record of one tab: an id, a title and its widget. The constructor makes the tab's container the
 * widget's action listener, so view must not be null.
 */
package com.uc.browser;

import com.uc.widget.BaseWidget;

public final class TabInfo {
   int id;
   String title;
   BaseWidget view;

   public TabInfo(int id, String title, BaseWidget view, TabContainer container) {
      this.id = id;
      this.title = title;
      this.view = view;
      view.setActionListener(container);
   }

   public final int getId() {
      return this.id;
   }
}
