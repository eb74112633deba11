/*
 * Timer task that sends EXIT_TIMER on the app message bus on each run.
 */
package com.uc.browser.homepage;

import java.util.TimerTask;

import unnamed.AppContext;
import unnamed.MessageIds;

final class ExitTimerTask extends TimerTask {

    @Override
    public final void run() {
        AppContext.messageBus.send(MessageIds.EXIT_TIMER);
    }
}
