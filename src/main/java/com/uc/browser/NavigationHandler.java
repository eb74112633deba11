/*
 * Navigation listener kept by the registry: each event records a statistic sample and then posts
 * OPEN_URL with the text to the BrowserController.
 */
package com.uc.browser;

import unnamed.MessageIds;
import unnamed.StatCollector;

final class NavigationHandler implements WebSchListener {
   @Override
   public final void onQueryChanged(String text) {
      StatCollector.recordSample("f02");
      BrowserController.getInstance();
      // The query path posts one int argument and the selection path two, under the same message
      // id.
      BrowserController.postMessage(MessageIds.OPEN_URL, 1, text);
   }

   @Override
   public final void onUrlSelected(String text) {
      StatCollector.recordSample("f08");
      BrowserController.getInstance();
      BrowserController.postMessage(MessageIds.OPEN_URL, 1, 1, text);
   }

   /**
    * Uses the same registry helper as SearchHandler, so both react to the toggle the same way.
    */
   @Override
   public final void onSchChanged(ViewWebSch view, boolean enabled) {
      ActionHandlerRegistry.applySchChange(enabled);
   }
}
