/*
 * Click handler that either sends the current browser URL or starts download mode, chosen by a
 * platform preference, and records a statistic and an event on every click.
 */
package com.uc.browser;

import android.view.View;

import unnamed.AppState;
import unnamed.StatCollector;

final class BrowserButtonListener implements android.view.View.OnClickListener
{
	private BrowserController browser;

	BrowserButtonListener(BrowserController bc)
	{
		browser = bc;
	}

	@Override
	public final void onClick(View view)
	{
		// A preference value of 2 sends the URL, and any other value starts download mode.
		if (com.uc.platform.PlatformPrefs.getDownloadModeTryItFree() == 2)
		{
			browser.sendBrowserUrl();
		} else
		{
			browser.startDownloadMode();
		}
		StatCollector.addStat("kly24");
		AppState.markEvent("dl_24");
	}
}
