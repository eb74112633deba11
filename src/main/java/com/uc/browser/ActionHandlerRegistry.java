/*
 * Holds one shared set of listener objects that the search bar and address entry hand their events
 * to, and offers two static helpers those listeners call. getInstance creates the single registry
 * lazily on first use, and the getters return the same handler objects on every call.
 * applySchChange turns an enabled flag into one of two controller messages and then refreshes the
 * view. isValidDomain checks a URL's last host label against two resource string arrays.
 */
package com.uc.browser;

import com.uc.browser1042.handler400.R;

import java.util.Arrays;
import java.util.List;

import unnamed.MessageIds;
import unnamed.StringUtil;
import unnamed.UrlCodec;

public final class ActionHandlerRegistry {
   private static ActionHandlerRegistry instance = null;
   private WebSchListener navigationHandler = new NavigationHandler();
   private WebSchListener searchHandler = new SearchHandler();
   private SearchCallback resetHandler = new ResetHandler();
   private BrowserActions shareHandler = new BrowserActions();

   /**
    * Does nothing when no BrowserController exists yet. Otherwise the message is posted before
    * refreshCurrentView, so the refresh follows the state change.
    */
   static void applySchChange(boolean enabled) {
      if(BrowserController.getInstance() != null) {
         if(enabled) {
            BrowserController.getInstance();
            BrowserController.postMessageNoArgs(MessageIds.SCH_ENABLED);
         } else {
            BrowserController.getInstance();
            BrowserController.postMessageNoArgs(MessageIds.SCH_DISABLED);
         }

         BrowserController.getInstance().refreshCurrentView();
      }

   }

   private ActionHandlerRegistry() {
   }

   public static ActionHandlerRegistry getInstance() {
      if(instance == null) {
         instance = new ActionHandlerRegistry();
      }

      return instance;
   }

   // True when the host's last label is a known generic or country top-level domain.
   static boolean isValidDomain(String url) {
      boolean valid = false;
      if(!StringUtil.isEmpty(url)) {
         try {
            String host = UrlCodec.getHost(url);
            if(StringUtil.isNotEmpty(host)) {
               String[] labels = host.split("\\.");
               if(labels != null && labels.length > 1) {
                  String[] genericDomains = com.google.android.gcm.AppUtils.appContext.getResources().getStringArray(R.array.generic_domains);
                  String[] countryCodes = com.google.android.gcm.AppUtils.appContext.getResources().getStringArray(R.array.country_codes);
                  String topLevel = labels[labels.length - 1];
                  List genericList = Arrays.asList(genericDomains);
                  List countryList = Arrays.asList(countryCodes);
                  if(genericList == null || !genericList.contains(topLevel)) {
                     if(countryList == null) {
                        return valid;
                     }

                     if(!countryList.contains(topLevel)) {
                        return valid;
                     }
                  }

                  valid = true;
               }
            }
         } catch (Exception e) {
         }
      }

      return valid;
   }

   public final WebSchListener getNavigationHandler() {
      return this.navigationHandler;
   }

   public final WebSchListener getSearchHandler() {
      return this.searchHandler;
   }

   public final SearchCallback getResetHandler() {
      return this.resetHandler;
   }
}
