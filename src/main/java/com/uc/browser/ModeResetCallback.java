/*
 * Action callback that sets AppState.searchSource to 5 and does nothing else.
 */
package com.uc.browser;

import unnamed.AppState;

final class ModeResetCallback
    implements OnActionListener
{

    ModeResetCallback()
    {
    }

    @Override
    public final void onAction()
    {
        AppState.searchSource = 5;
    }
}
