/*
 * Search callback that records how the last search ended in AppState and tells the
 * BrowserController. Nothing happens when no controller exists.
 */
package com.uc.browser;

import unnamed.AppState;
import unnamed.MessageIds;

final class ResetHandler implements SearchCallback {
   @Override
   public final void onEmptyQuery() {
      // An empty query stores 2 in AppState.searchEntry and posts SEARCH_STATE_CHANGED without
      // navigating.
      if(BrowserController.getInstance() != null) {
         AppState.searchEntry = 2;
         AppState.update();
         BrowserController.getInstance();
         BrowserController.postMessageNoArgs(MessageIds.SEARCH_STATE_CHANGED);
      }
   }

   @Override
   public final void onSearch(String query) {
      if(BrowserController.getInstance() != null) {
         // A real query stores 1, then posts in order: the state change, a NAVIGATE message
         // carrying a NavCommand built from the query and 5, and SEARCH_QUERY_SUBMITTED with the
         // raw query.
         AppState.searchEntry = 1;
         AppState.update();
         BrowserController.getInstance();
         BrowserController.postMessageNoArgs(MessageIds.SEARCH_STATE_CHANGED);
         BrowserController.getInstance();
         BrowserController.postMessage(MessageIds.NAVIGATE, 0, 0, new NavCommand(query, 5));
         BrowserController.getInstance();
         BrowserController.postMessage(MessageIds.SEARCH_QUERY_SUBMITTED, (Object)query);
      }

   }
}
