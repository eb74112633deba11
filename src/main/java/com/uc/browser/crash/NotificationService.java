/*
 * Sticky Android service that, once enable() has run in the same process, starts a
 * ForegroundNotifier for ForegroundAssistServiceMain and stops it in onDestroy. If it is created
 * before enable(), it stops itself and kills its own process.
 */
package com.uc.browser.crash;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.uc.browser.crash.oomadj.ForegroundAssistServiceMain;
import com.uc.browser.crash.oomadj.ForegroundNotifier;

public class NotificationService extends Service {
	private static boolean initialized = false;
	private static ActivityManager activityManager = null;

	private ForegroundNotifier oomAdjuster;

	@Override
	public void onCreate() {
		if (!initialized) {
			stopSelf();
			// Killing the current process ends everything running in it, not only this service.
			Process.killProcess(Process.myPid());
		} else {
			try {

				oomAdjuster = new ForegroundNotifier(this);
				oomAdjuster.startForegroundService(ForegroundAssistServiceMain.class);

				if (activityManager == null) {
					activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				}
			} catch (Throwable e) {
			}
		}
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startid) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// START_STICKY asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	@Override
	public void onDestroy() {
		if (oomAdjuster != null) {
			oomAdjuster.stopForegroundService();
		}

		super.onDestroy();
	}

	public static void enable() {
		initialized = true;
	}
}
