/*
 * Progress callback that attaches a custom progress bar to the toolbar for the current window when
 * the bar is bound and detaches it when onReady fires. When the toolbar dialog is showing, its
 * progress display is shown on bind and hidden on onReady.
 */
package com.uc.browser;

import com.uc.widget.ProgressCallback;
import com.uc.widget.UCCustomProgressBar;

final class ProgressBarListener implements ProgressCallback
{
	private BrowserController browser;

	ProgressBarListener(BrowserController bc)
	{
		browser = bc;
	}

	@Override
	public final void onReady()
	{
		browser.toolbarController.detachProgressBar(browser.getCurrentWindow());
		if (browser.toolbarDialog != null && browser.toolbarDialog.isShowing())
			browser.toolbarDialog.setProgressVisible(false);
	}

	@Override
	public final void bind(UCCustomProgressBar progressbar)
	{
		browser.toolbarController.attachProgressBar(progressbar, browser.getCurrentWindow());

		if (browser.toolbarDialog != null && browser.toolbarDialog.isShowing())
			browser.toolbarDialog.setProgressVisible(true);
	}
}
