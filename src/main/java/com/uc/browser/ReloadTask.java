/*
 * Task whose onEnter posts the RELOAD message to the browser controller.
 */
package com.uc.browser;

import unnamed.LifecycleHooks;
import unnamed.MessageIds;

final class ReloadTask extends LifecycleHooks {
    @Override
    public final void onEnter() {
        BrowserController.postMessageNoArgs(MessageIds.RELOAD);
    }
}
