/*
 * Timer callback that starts a background worker thread, fires two scheduled hooks, and then
 * cancels and clears the controller's timer, so after one run it does not fire again.
 */
package com.uc.browser;

import java.util.TimerTask;

import unnamed.ScheduledCleanup;
import unnamed.ScheduledWork;

final class BackgroundTimerTask extends TimerTask
{
	private BrowserController instance;
	
	BackgroundTimerTask(BrowserController bc)
	{
		instance = bc;
	}
	
	@Override
	public final void run()
	{
		(new Thread(new BackgroundTask(1))).start();
		ScheduledWork.onTimer();
		ScheduledCleanup.onTimer();
		if (instance.timer != null)
		{
			instance.timer.cancel();
			instance.clearTimer();
		}
	}
}
