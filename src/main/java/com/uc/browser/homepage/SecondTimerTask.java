/*
 * Timer task that sends SECOND_TIMER on the app message bus each time the timer runs it.
 */
package com.uc.browser.homepage;

import java.util.TimerTask;

import unnamed.AppContext;
import unnamed.MessageIds;

final class SecondTimerTask extends TimerTask {

    @Override
    public final void run() {
        AppContext.messageBus.send(MessageIds.SECOND_TIMER);
    }

}
