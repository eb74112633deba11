/*
 * Records exit type 2, commits the app state and hides the search dialog, but only once a
 * BrowserController instance exists.
 */
package com.uc.browser;

import unnamed.AppState;

public final class BrowserActions
{
  public static void resetState()
  {
    if (BrowserController.getInstance() != null)
    {
      AppState.exitType = 2;
      AppState.commit();
      BrowserController.getInstance().hideSearchDialog();
    }
  }

  BrowserActions()
  {
  }
}
