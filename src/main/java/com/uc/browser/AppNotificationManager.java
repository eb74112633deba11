/*
 * Keeps one lazily created holder of the system NotificationManager, fetched through the browser
 * activity's application context, so ActivityBrowser must already exist before the first
 * getInstance call. When cancelAppNotification is given a launch intent that carries the
 * "app_notification" marker, it cancels the posted notification and posts an OPEN_URL message with
 * the URL stored in that intent.
 */
package com.uc.browser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.uc.browser1042.handler400.R;

import unnamed.MessageIds;

public final class AppNotificationManager
{
	private static AppNotificationManager instance = null;
	private NotificationManager notificationManager;
	
	public static AppNotificationManager getInstance()
	{
		if (instance == null)
			instance = new AppNotificationManager();
		return instance;
	}
	
	private AppNotificationManager()
	{
		notificationManager = (NotificationManager) (
				ActivityBrowser.getInstance().getApplicationContext()).getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public final void cancelAppNotification(Intent intent)
	{
		// An intent that Android replays when the user relaunches from the recent-tasks list
		// carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, so this check stops such a relaunch from
		// reopening the notification's URL.
		if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 &&
				"app_notification".equals(intent.getStringExtra("intent_param_key")) && ActivityBrowser.getInstance() != null)
		{
			try
			{
				if (notificationManager != null)
				{
					// Below API level 5 the notification is cancelled by id alone; from level 5
					// on, both the tag and the id must match the values used to post it.
					if (Build.VERSION.SDK_INT < 5)
						notificationManager.cancel(R.drawable.bcmsg);
					else
						notificationManager.cancel("tag_app_notification", R.drawable.bcmsg);
				}
			}
			catch (Exception e)
			{}
			// If the extra is absent, str is null and the OPEN_URL message is still posted with
			// it.
			String str = intent.getStringExtra("app_notification_url");
			BrowserController.getInstance();
			BrowserController.postMessage(MessageIds.OPEN_URL, 0, 0, str);
		}
	}
}
