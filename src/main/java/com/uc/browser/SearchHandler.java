/*
 * Search-variant listener: each event records a statistic sample and opens a dialog on the
 * BrowserController. The passed text is ignored.
 */
package com.uc.browser;

import unnamed.StatCollector;

final class SearchHandler implements WebSchListener {
   @Override
   public final void onUrlSelected(String text) {
      StatCollector.recordSample("h08");
      if(BrowserController.getInstance() != null) {
         // A selected URL opens the address dialog with null rather than the selected text.
         BrowserController.getInstance().showAddressDialog((String)null);
      }

   }

   @Override
   public final void onQueryChanged(String text) {
      StatCollector.recordSample("h07");
      if(BrowserController.getInstance() != null) {
         BrowserController.getInstance().showSearchDialog(null, false);
      }

   }

   @Override
   public final void onSchChanged(ViewWebSch view, boolean enabled) {
      ActionHandlerRegistry.applySchChange(enabled);
   }
}
