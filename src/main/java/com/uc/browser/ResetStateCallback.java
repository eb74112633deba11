/*
 * On each action, sets the shared input-source code to 1.
 */
package com.uc.browser;

import unnamed.AppState;

final class ResetStateCallback
  implements OnActionListener
{
  @Override
  public final void onAction()
  {
    AppState.inputSource = 1;
  }
}
